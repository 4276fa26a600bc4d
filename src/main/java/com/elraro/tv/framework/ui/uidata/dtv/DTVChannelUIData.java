package com.elraro.tv.framework.ui.uidata.dtv;

/** Holder of the DTV modulation names; ordinal = QAM code - 1. */
public class DTVChannelUIData {
	public enum ModuleMode {
		QAM16, QAM32, QAM64, QAM128, QAM256
	}
}
