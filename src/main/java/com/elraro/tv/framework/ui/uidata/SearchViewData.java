package com.elraro.tv.framework.ui.uidata;

import com.elraro.tv.ui.view.popup.UIDataTypeDef;

import java.util.List;

/** Entries of the EPG channel searcher; insideType 2 marks ATV. */
public class SearchViewData extends TvUIData {
	public List<String> list;
	public int insideType;

	public SearchViewData(List<String> list) {
		super(UIDataTypeDef.TYPE_SEARCHVIEW);
		this.list = list;
	}

	public void setInsideType(int insideType) {
		this.insideType = insideType;
	}
}
