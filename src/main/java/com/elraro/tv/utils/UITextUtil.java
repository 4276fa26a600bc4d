package com.elraro.tv.utils;

import com.elraro.system.data.TCSetData;

/**
 * Texts and menu data for the TV UI.
 */
public interface UITextUtil {
	String getTextByKey(String key);

	String getTextByResId(int resid);

	TCSetData getMenuDataByCommand(String target, String getCmd);
}
