package com.elraro.tv.ui.leftepg;

/**
 * One row of the left EPG list: its title and the object behind it (a Channel for channel rows).
 */
public class SkyEPGData {
	private final String title;
	private final Object data;

	public SkyEPGData(String title, Object data) {
		this.title = title;
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
