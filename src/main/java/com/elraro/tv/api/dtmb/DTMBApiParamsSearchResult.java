/*
 * Bundles one DTMB search report into nine Strings for transport as a Serializable object, and
 * each listener method receives it whole.
 */
package com.elraro.tv.api.dtmb;

import java.io.Serializable;

/** One DTMB search progress report; every value is decimal text. */
public class DTMBApiParamsSearchResult implements Serializable {
	/**
	 * Nothing here checks that a value is numeric or non-null, so each receiver must parse and
	 * validate the text itself; Frequency keeps its capital letter as it stands.
	 */
	public String Frequency, band, mode, percent, signalStrength, signalQuality, tvCount, radioCount, otherCount;

	public DTMBApiParamsSearchResult(String Frequency, String band, String mode, String percent,
			String signalStrength, String signalQuality, String tvCount, String radioCount, String otherCount) {
		this.Frequency = Frequency;
		this.band = band;
		this.mode = mode;
		this.percent = percent;
		this.signalStrength = signalStrength;
		this.signalQuality = signalQuality;
		this.tvCount = tvCount;
		this.radioCount = radioCount;
		this.otherCount = otherCount;
	}
}
