/*
 * Holds a title and a list of rows, where each row is itself Serializable so the whole view
 * serializes together.
 */
package com.elraro.tv.api.system;

import java.io.Serializable;
import java.util.List;

/** An info view: a title and its rows of (title, value). */
public class SystemApiParamShowInfoView implements Serializable {
	public String title;
	public List<InfoViewData> infoViewList;

	public SystemApiParamShowInfoView(String title, List<InfoViewData> infoViewList) {
		this.title = title;
		this.infoViewList = infoViewList;
	}

	/**
	 * Must stay Serializable, because serializing infoViewList requires every element to be
	 * Serializable.
	 */
	public static class InfoViewData implements Serializable {
		public String title;
		public String info;

		public InfoViewData(String title, String info) {
			this.title = title;
			this.info = info;
		}
	}
}
