package com.elraro.tv.framework.ui.uidata.epg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Programme rows of one day (SkyEPGCurProgItemData items); fill through getEventListData(). */
public class SkyEPGListDataBase implements Serializable {
	private List<Object> eventListData = new ArrayList<Object>();

	public List<Object> getEventListData() {
		return eventListData;
	}
}
