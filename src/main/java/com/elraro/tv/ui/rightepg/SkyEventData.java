package com.elraro.tv.ui.rightepg;

/**
 * One row of the right EPG list: programme name and its time text.
 */
public class SkyEventData {
	private String itemTitle = null;
	private String itemSecondTitle = null;

	public SkyEventData() {
	}

	public void setItemTitle(String title) {
		itemTitle = title;
	}

	public void setItemSecondTitleTitle(String title) {
		itemSecondTitle = title;
	}
}
