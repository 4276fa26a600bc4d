package com.elraro.tv.api.atv;

import java.io.Serializable;

/** Body of TV_CMD_ATV_ON_AUTOSEARCH_PROCESS: channels found so far, percent done, frequency in kHz. */
public class ATVApiParamsOnAutoSearchProcess implements Serializable {
	public int numOfProgram;
	public int curProcess;
	public float curFrequency;

	public ATVApiParamsOnAutoSearchProcess(int numOfProgram, int curProcess, float curFrequency) {
		this.numOfProgram = numOfProgram;
		this.curProcess = curProcess;
		this.curFrequency = curFrequency;
	}
}
