package com.elraro.tv.api.atv;

/** In-process listener of an ATV fine tune; the returned bytes are ignored. */
public interface ATVFrequencyTrimListener {
	byte[] onATVFrequencyTrimStart();

	byte[] onATVFrequencyTrimStart(int progress, float freq);

	byte[] onATVFrequencyTrimProcess(int progress, float freq);

	byte[] onATVFrequencyTrimEnd();
}
