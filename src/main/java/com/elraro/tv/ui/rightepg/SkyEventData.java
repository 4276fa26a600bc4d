package com.elraro.tv.ui.rightepg;

/**
 * One row of the right EPG list (programme name and its time text); SkyDataCache keeps no rows, so
 * the texts are not stored.
 */
public class SkyEventData {
	public SkyEventData() {
	}

	public void setItemTitle(String title) {
	}

	public void setItemSecondTitleTitle(String title) {
	}
}
