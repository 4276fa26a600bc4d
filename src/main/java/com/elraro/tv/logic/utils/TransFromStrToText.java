/*
 * Turns the entries of an enum setting into display text by looking each up as a key through
 * UILogicUtil, replacing the list in place and returning the same object; a null argument gives
 * null.
 */
package com.elraro.tv.logic.utils;

import com.elraro.system.data.TCEnumSetData;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class TransFromStrToText {

	public static TCEnumSetData forTCEnumSetData(TCEnumSetData enumSetData) {
		if(enumSetData == null) {
			return null;
		}
		final List<String> enumListInput = enumSetData.getEnumList();
		List<String> enumListOut = new ArrayList<String>();
		for(String itemStr : enumListInput) {
			enumListOut.add(UILogicUtil.getInstance().getTextByKey(itemStr));
		}
		enumSetData.setEnumList(enumListOut);
		SkyTVDebug.debug(" enumSetData"+enumSetData.getCurrentIndex());
		SkyTVDebug.debug(" enumSetData current:"+enumSetData.getCurrent());
		return enumSetData;
	}
	
}
