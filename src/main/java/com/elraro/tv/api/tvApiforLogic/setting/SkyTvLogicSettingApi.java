/*
 * Forwards boot-source and display-mode reads and writes to the setting function map, fetched from
 * the command handler singleton on every call. Exceptions are printed and swallowed, so callers
 * get the method's initial default instead: false, null, or an empty list.
 */
package com.elraro.tv.api.tvApiforLogic.setting;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.define.SkyTvConfigDefs;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.service.SkyTvLogicCmdHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting API
 *
 */
public class SkyTvLogicSettingApi extends SkyTvApi {

	public SkyTvLogicSettingApi(SkyApplication.SkyCmdConnectorListener listener) {
		super(listener);
	}

	// ===================================================================
	// 用于实现开机默认源
	// ===================================================================
	public boolean setBootsource(Source s) {
		boolean ret = false;
		try {
			// If the handler, its map or the call throws, ret stays false, so false means either
			// refused or failed and callers cannot tell which.
			ret = SkyTvLogicCmdHandler.getInstance().getSettingApiFunctionMapForLogic().setBootSource(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public Source getBootsource() {
		Source s = null;
		try {
			// Null comes back both on failure and whenever the map itself returns null, so callers
			// must null-check.
			s = SkyTvLogicCmdHandler.getInstance().getSettingApiFunctionMapForLogic().getBootSource();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}


	public List<Source> getBootsourceList() {
		// Starts as an empty list so a thrown exception yields an empty list rather than null; a
		// null from the map would still replace it.
		List<Source> v = new ArrayList<Source>();
		try {
			v = SkyTvLogicCmdHandler.getInstance().getSettingApiFunctionMapForLogic().getBootSourceList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	// /////////////////////////////////////////////////////////////////////
	// 以下APIs用于图像设置和管理
	// /////////////////////////////////////////////////////////////////////
	
	// ===================================================================
	// 用于实现显示模式
	// ===================================================================
	public boolean setDisplayMode(SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE dm) {
		boolean ret = false;
		try {
			ret = SkyTvLogicCmdHandler.getInstance().getSettingApiFunctionMapForLogic().setDisplayMode(dm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE getDisplayMode() {
		SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE dm = null;
		try {
			// Same fallback as the boot-source methods: null on failure here, and an empty list
			// for getDisplayModeValues.
			dm = SkyTvLogicCmdHandler.getInstance().getSettingApiFunctionMapForLogic().getDisplayMode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dm;
	}

	public List<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE> getDisplayModeValues() {
		List<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE> v = new ArrayList<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE>();
		try {
			v = SkyTvLogicCmdHandler.getInstance().getSettingApiFunctionMapForLogic().getDisplayModes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

}
