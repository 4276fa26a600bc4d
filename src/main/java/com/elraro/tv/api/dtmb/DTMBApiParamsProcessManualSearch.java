package com.elraro.tv.api.dtmb;

import java.io.Serializable;

/** Manual search range: start and end in MHz, band width, mode code. */
public class DTMBApiParamsProcessManualSearch implements Serializable {
	public int startFrequency;
	public int endFrequency;
	public int rate;
	public int mode;

	public DTMBApiParamsProcessManualSearch(int startFrequency, int endFrequency, int rate, int mode) {
		this.startFrequency = startFrequency;
		this.endFrequency = endFrequency;
		this.rate = rate;
		this.mode = mode;
	}
}
