package com.elraro.tv.framework.ui.uidata;

import java.io.Serializable;

/** Base of every popup data; getType() is the key the float UIs route on. */
public class TvUIData implements Serializable {
	private String type;
	public String cmd;
	public String param;
	public String target;

	public TvUIData(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/** Command, parameter and target component of the data, kept for the receiver. */
	public void setCmd(String cmd, String param, String target) {
		this.cmd = cmd;
		this.param = param;
		this.target = target;
	}
}
