package com.elraro.tv.api.dvbc;

import java.io.Serializable;

/** Manual search range: start and end in MHz, symbol rate in kS/s, QAM code 1..5. */
public class DVBCApiParamsProcessManualSearch implements Serializable {
	public int startFrequency;
	public int endFrequency;
	public int rate;
	public int mode;

	public DVBCApiParamsProcessManualSearch(int startFrequency, int endFrequency, int rate, int mode) {
		this.startFrequency = startFrequency;
		this.endFrequency = endFrequency;
		this.rate = rate;
		this.mode = mode;
	}
}
