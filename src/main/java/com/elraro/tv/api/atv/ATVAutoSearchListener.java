package com.elraro.tv.api.atv;

/** In-process listener of an ATV auto search; the returned bytes are ignored. */
public interface ATVAutoSearchListener {
	byte[] onATVAutoSearchStart();

	byte[] onATVAutoSearchProcess(int numOfProgram, int curProcess, float curFrequency);

	byte[] onATVAutoSearchEnd();
}
