/*
 * Holds three signal readings as text in one Serializable object that can be refilled in place.
 */
package com.elraro.tv.api.dvbc;

import java.io.Serializable;

/** Tuner signal values as text. */
public class DVBCApiParamsSignal implements Serializable {
	public String signalQuality, signalStrength, signalBer;

	public DVBCApiParamsSignal(String signalQuality, String signalStrength, String signalBer) {
		// Delegates to setParams, so construction and later refills assign the three fields in the
		// same way.
		setParams(signalQuality, signalStrength, signalBer);
	}

	public void setParams(String signalQuality, String signalStrength, String signalBer) {
		this.signalQuality = signalQuality;
		this.signalStrength = signalStrength;
		this.signalBer = signalBer;
	}
}
