package com.elraro.tv.api.dvbc;

import com.elraro.tv.framework.plugin.interfaces.IDVBC;

import java.io.Serializable;

/** Stored frequency points (MHz, as text), symbol rate (Sym/s, as text) and modulation. */
public class DVBCApiParamsDtvFrequencySetting implements Serializable {
	public String mainFrequency, demandFrequency, loaderFrequency, rate;
	public IDVBC.ModulationMode mode;

	public DVBCApiParamsDtvFrequencySetting(String mainFrequency, String demandFrequency, String loaderFrequency,
			String rate, IDVBC.ModulationMode mode) {
		this.mainFrequency = mainFrequency;
		this.demandFrequency = demandFrequency;
		this.loaderFrequency = loaderFrequency;
		this.rate = rate;
		this.mode = mode;
	}
}
