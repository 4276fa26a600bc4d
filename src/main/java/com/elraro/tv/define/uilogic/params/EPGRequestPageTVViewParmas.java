package com.elraro.tv.define.uilogic.params;

import java.io.Serializable;

/**
 * A page request of an EPG list: list type and page number.
 */
public class EPGRequestPageTVViewParmas implements Serializable {
	private static final long serialVersionUID = 1L;

	public String type;
	public int page;

	public EPGRequestPageTVViewParmas(String type, int page) {
		this.type = type;
		this.page = page;
	}
}
