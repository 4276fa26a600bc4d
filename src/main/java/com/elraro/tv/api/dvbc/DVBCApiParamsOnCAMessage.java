package com.elraro.tv.api.dvbc;

import java.io.Serializable;

/** A CA message: title, type code and text. */
public class DVBCApiParamsOnCAMessage implements Serializable {
	public String title;
	public int type;
	public String message;

	public DVBCApiParamsOnCAMessage(String title, int type, String message) {
		this.title = title;
		this.type = type;
		this.message = message;
	}
}
