package com.elraro.tv.api.atv;

/** In-process listener of an ATV manual search; the returned bytes are ignored. */
public interface ATVManualSearchListener {
	byte[] onATVManualSearchStart();

	byte[] onATVManualSearchStart(int progress, float freq);

	byte[] onATVManualSearchProcess(int count, int progress, float freq);

	byte[] onATVManualSearchEnd();
}
