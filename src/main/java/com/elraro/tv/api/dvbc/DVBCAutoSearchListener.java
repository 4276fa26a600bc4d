package com.elraro.tv.api.dvbc;

/** In-process listener of a DVBC auto search; the returned bytes are ignored. */
public interface DVBCAutoSearchListener {
	byte[] onDVBCAutoSearchStart();

	byte[] onDVBCAutoSearchProcess(DVBCApiParamsSearchResult params);

	byte[] onDVBCAutoSearchEnd();
}
