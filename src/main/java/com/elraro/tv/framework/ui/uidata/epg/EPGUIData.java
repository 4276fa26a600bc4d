/*
 * One EPG list column: three item lists for the previous, current and next page, plus focus and
 * paging numbers and arrow visibility. The popup type comes from the caller, and each add method
 * appends to its list in call order.
 */
package com.elraro.tv.framework.ui.uidata.epg;

import com.elraro.tv.define.object.SkyTvObject;
import com.elraro.tv.framework.ui.uidata.TvUIData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One column of the left EPG list: previous, current and next page of items plus paging state. */
public class EPGUIData<T> extends TvUIData {
	public String title;
	public SkyTvObject parentTvObject;
	public int focusItemIndex, total, currentPageIndex, totolPageSize;
	public boolean leftArrow_visible, rightArrow_visible;
	public List<EPGUIItemData<T>> prevList = new ArrayList<EPGUIItemData<T>>();
	public List<EPGUIItemData<T>> currentList = new ArrayList<EPGUIItemData<T>>();
	public List<EPGUIItemData<T>> nextList = new ArrayList<EPGUIItemData<T>>();

	public EPGUIData(String type) {
		super(type);
	}

	public void addPrevItemData(EPGUIItemData<T> d) {
		prevList.add(d);
	}

	public void addCurrentItemData(EPGUIItemData<T> d) {
		currentList.add(d);
	}

	public void addNextItemData(EPGUIItemData<T> d) {
		nextList.add(d);
	}

	/**
	 * An item pairing a title with a payload of type T. Its index stays 0 until a caller sets it.
	 * The item is Serializable, but T must be serializable too for the item to serialize.
	 */
	public static class EPGUIItemData<T> implements Serializable {
		public int index;
		public String title;
		public T data;

		public EPGUIItemData(String title, T data) {
			this.title = title;
			this.data = data;
		}
	}
}
