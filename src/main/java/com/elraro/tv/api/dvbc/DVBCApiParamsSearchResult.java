package com.elraro.tv.api.dvbc;

import java.io.Serializable;

/** One DVBC search progress report; every value is decimal text (MHz, kS/s, QAM code, percent, counts). */
public class DVBCApiParamsSearchResult implements Serializable {
	public String Frequency, rate, mode, percent, signalStrength, signalQuality, tvCount, radioCount, otherCount;

	public DVBCApiParamsSearchResult(String Frequency, String rate, String mode, String percent,
			String signalStrength, String signalQuality, String tvCount, String radioCount, String otherCount) {
		this.Frequency = Frequency;
		this.rate = rate;
		this.mode = mode;
		this.percent = percent;
		this.signalStrength = signalStrength;
		this.signalQuality = signalQuality;
		this.tvCount = tvCount;
		this.radioCount = radioCount;
		this.otherCount = otherCount;
	}
}
