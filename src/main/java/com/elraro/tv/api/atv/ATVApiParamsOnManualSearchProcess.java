package com.elraro.tv.api.atv;

import java.io.Serializable;

/** Body of TV_CMD_ATV_ON_MANUALSEARCH_PROCESS: channel number, percent, frequency in kHz. */
public class ATVApiParamsOnManualSearchProcess implements Serializable {
	public int count;
	public int progress;
	public float freq;

	public ATVApiParamsOnManualSearchProcess(int count, int progress, float freq) {
		this.count = count;
		this.progress = progress;
		this.freq = freq;
	}
}
