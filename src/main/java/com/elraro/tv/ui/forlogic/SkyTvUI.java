/*
 * Acts as one lazily created entry point that hands out the system, ATV, EPG, DVB-C and DTMB UI
 * interfaces. Each getter returns that type's own getInstance.
 */
package com.elraro.tv.ui.forlogic;

public class SkyTvUI {

	private static SkyTvUI instance = null;

	public static SkyTvUI getInstance() {
		if (instance == null) {
			instance = new SkyTvUI();
		}
		return instance;
	}

	public ISkyTvSystemUI getSystemUI() {
		return SystemUI.getInstance();
	}

	public ISkyTvATVUI getATVUI() {
		return ATVUI.getInstance();
	}

	public ISkyTvEPGUI getEPGUI() {
		return EPGUI.getInstance();
	}

	public ISkyTvDVBCUI getDVBCUI() {
		return DVBCUI.getInstance();
	}

	public ISkyTvDTMBUI getDTMBUI() {
		return DTMBUI.getInstance();
	}

}
