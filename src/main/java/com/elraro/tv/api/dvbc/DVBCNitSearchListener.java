package com.elraro.tv.api.dvbc;

/** In-process listener of a DVBC NIT search (method case as the callers spell it). */
public interface DVBCNitSearchListener {
	byte[] onDvbcNitSearchStart();

	byte[] onDvbcNitSearchProcess(DVBCApiParamsSearchResult params);

	byte[] onDVBCNitSearchEnd();
}
