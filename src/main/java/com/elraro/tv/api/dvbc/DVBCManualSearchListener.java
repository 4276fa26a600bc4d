package com.elraro.tv.api.dvbc;

/** In-process listener of a DVBC manual search; the returned bytes are ignored. */
public interface DVBCManualSearchListener {
	byte[] onDVBCManualSearchStart();

	byte[] onDVBCManualSearchProcess(DVBCApiParamsSearchResult params);

	byte[] onDVBCManualSearchEnd();
}
