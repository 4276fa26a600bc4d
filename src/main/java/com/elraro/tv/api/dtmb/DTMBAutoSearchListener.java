package com.elraro.tv.api.dtmb;

/** In-process listener of a DTMB auto search; the returned bytes are ignored. */
public interface DTMBAutoSearchListener {
	byte[] onDTMBAutoSearchStart();

	byte[] onDTMBAutoSearchProcess(DTMBApiParamsSearchResult result);

	byte[] onDTMBAutoSearchEnd();
}
