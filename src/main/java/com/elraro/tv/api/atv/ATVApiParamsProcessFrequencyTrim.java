package com.elraro.tv.api.atv;

import java.io.Serializable;

/** One fine-tune step: direction and step in kHz. */
public class ATVApiParamsProcessFrequencyTrim implements Serializable {
	public boolean forward;
	public float step;

	public ATVApiParamsProcessFrequencyTrim(boolean forward, float step) {
		this.forward = forward;
		this.step = step;
	}
}
