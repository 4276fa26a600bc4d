package com.elraro.tv.ui.leftepg;

/**
 * One row of the left EPG list: the object behind it (a Channel for channel rows).
 */
public class SkyEPGData {
	private final Object data;

	public SkyEPGData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
