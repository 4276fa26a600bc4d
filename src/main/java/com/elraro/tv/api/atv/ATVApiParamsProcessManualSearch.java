package com.elraro.tv.api.atv;

import java.io.Serializable;

/** One manual search step: direction and step in kHz. */
public class ATVApiParamsProcessManualSearch implements Serializable {
	public boolean forward;
	public float step;

	public ATVApiParamsProcessManualSearch(boolean forward, float step) {
		this.forward = forward;
		this.step = step;
	}
}
