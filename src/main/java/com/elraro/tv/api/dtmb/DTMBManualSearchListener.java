package com.elraro.tv.api.dtmb;

/** In-process listener of a DTMB manual search; the returned bytes are ignored. */
public interface DTMBManualSearchListener {
	byte[] onDTMBManualSearchStart();

	byte[] onDTMBManualSearchProcess(DTMBApiParamsSearchResult result);

	byte[] onDTMBManualSearchEnd();
}
