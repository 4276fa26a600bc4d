package com.elraro.tv.define.uilogic.params;

import java.io.Serializable;

/**
 * A key on the EPG list: key code, action/list type and the item it applies to.
 */
public class EPGOnKeyEventTVViewParmas implements Serializable {
	private static final long serialVersionUID = 1L;

	public int keyCode;
	public String type;
	public Object obj;

	public EPGOnKeyEventTVViewParmas(int keyCode, String type, Object obj) {
		this.keyCode = keyCode;
		this.type = type;
		this.obj = obj;
	}
}
