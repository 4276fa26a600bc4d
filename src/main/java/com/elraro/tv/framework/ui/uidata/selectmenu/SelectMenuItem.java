/*
 * One menu row: a display name, a command name and a TCSetData value, all fixed at construction.
 * Only itemCmd is public and can change later.
 */
package com.elraro.tv.framework.ui.uidata.selectmenu;

import com.elraro.system.data.TCSetData;

import java.io.Serializable;

/** One select-menu row: label, SELECTMENU_CMD name and value. */
public class SelectMenuItem implements Serializable {
	private String itemName;
	public String itemCmd;
	private TCSetData itemData;

	public SelectMenuItem(String itemName, String itemCmd, TCSetData itemData) {
		this.itemName = itemName;
		this.itemCmd = itemCmd;
		this.itemData = itemData;
	}

	public String getItemName() {
		return itemName;
	}

	public TCSetData getItemData() {
		return itemData;
	}
}
