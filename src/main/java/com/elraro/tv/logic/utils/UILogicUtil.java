package com.elraro.tv.logic.utils;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.system.data.TCSetData;
import com.elraro.tv.SkyLauncher;
import com.elraro.tv.utils.LogicTextAddon;
import com.elraro.tv.utils.UITextUtil;

public class UILogicUtil implements UITextUtil {

	private static UILogicUtil instance = null;

	public synchronized static UILogicUtil getInstance() {
		if (instance == null) {
			instance = new UILogicUtil();	
		}
		return instance;
	}

	private UILogicUtil() {
	}

	/**
	 * When we get text by Key, we first read from the text addon; if the text
	 * exists return it, otherwise we get the text from the internal text
	 * resource.
	 */
	@Override
	public String getTextByKey(String key) {
		String text = null;
		// Addon failures are printed and fall through to the internal text resource, so lookup
		// always reaches it when the addon has no text.
		try {
			text = LogicTextAddon.getInstance().getText(key);
			if (text != null) {
				return text;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return LogicTextResource.getInstance(SkyLauncher.getInstance())
				.getText(key);
	}

	@Override
	public String getTextByResId(int resid) {
		return LogicTextResource.getInstance(SkyContext.context).getText(resid);
	}
	@Override
	public TCSetData getMenuDataByCommand(String target, String getCmd) {
		// This implementation supplies no menu data and always returns null.
		return null;
	}
}
