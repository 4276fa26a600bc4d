// Stand-in for the system settings service's choice-list setting.
package com.elraro.system.data;

import java.util.ArrayList;
import java.util.List;

public class TCEnumSetData extends TCSetData {
	private String current;
	private List<String> enumList = new ArrayList<String>();
	private int enumCount;
	private int currentIndex;

	public TCEnumSetData() {
		super(SkyConfigType.SKY_CONFIG_ENUM);
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
		updateIndex();
	}

	public List<String> getEnumList() {
		return enumList;
	}

	/** Also sets the count. The index is kept when current is not in the new list (e.g. keys replaced by display texts). */
	public void setEnumList(List<String> list) {
		enumList = list == null ? new ArrayList<String>() : list;
		enumCount = enumList.size();
		updateIndex();
	}

	public int getEnumCount() {
		return enumCount;
	}

	public void setEnumCount(int count) {
		enumCount = count;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	private void updateIndex() {
		int i = enumList.indexOf(current);
		if (i >= 0)
			currentIndex = i;
	}
}
