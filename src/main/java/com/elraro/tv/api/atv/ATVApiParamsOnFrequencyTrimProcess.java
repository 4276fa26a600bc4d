package com.elraro.tv.api.atv;

import java.io.Serializable;

/** Body of TV_CMD_ATV_ON_FREQUENCYTRIM_PROCESS: percent and frequency in kHz. */
public class ATVApiParamsOnFrequencyTrimProcess implements Serializable {
	public int progress;
	public float freq;

	public ATVApiParamsOnFrequencyTrimProcess(int progress, float freq) {
		this.progress = progress;
		this.freq = freq;
	}
}
