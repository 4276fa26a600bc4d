/*
 * Reads and sets the color system of a source through the AV api that SkyTvController returns for
 * that source. Every call is wrapped so that an exception is printed and replaced by a fallback
 * value instead of reaching the caller. getColorSystemValues falls back to an empty list and
 * setColorSystem falls back to false.
 */
package com.elraro.tv.service.logiccmdhandler.av;

import com.elraro.tv.api.av.AVApiParamsSetColorSystem;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.base.SkyTvController;

import java.util.ArrayList;
import java.util.List;

public class AVApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap {

    public List<SkyTvDefine.COLORSYSTEM> getColorSystemValues(Source source) {
    	List<SkyTvDefine.COLORSYSTEM> list;
		try {
			// The api is looked up again for the given source on each call, and nothing is cached
			// here.
			list = SkyTvController.getInstance().getAVApi(source).getColorSystemValues();
		} catch (Exception e) {
			e.printStackTrace();
			// A new empty list replaces the result on any exception, so a failure reaches the
			// caller as an empty list and not as a throw.
			list = new ArrayList<SkyTvDefine.COLORSYSTEM>();
		}
    	return list;
    }

	public SkyTvDefine.COLORSYSTEM getColorSystem(Source source) {
		SkyTvDefine.COLORSYSTEM ret;
		try {
			ret = SkyTvController.getInstance().getAVApi(source).getColorSystem();
		} catch (Exception e) {
			ret = SkyTvDefine.COLORSYSTEM.NTSC; // TODO TMP
			e.printStackTrace();
		}
		return ret;
	}

	public SkyTvDefine.COLORSYSTEM getRealColorSystem(Source source) {
		SkyTvDefine.COLORSYSTEM ret;
		try {
			// This asks the api for the real color system instead of the set one, and it uses the
			// same exception handling as getColorSystem.
			ret = SkyTvController.getInstance().getAVApi(source).getRealColorSystem();
		} catch (Exception e) {
			e.printStackTrace();
			ret = SkyTvDefine.COLORSYSTEM.NTSC; // TODO TMP
		}
		return ret;
	}

    public boolean setColorSystem(AVApiParamsSetColorSystem params) {
        // ret starts as false, so if setColorSystem throws, the caller receives false.
        boolean ret = false;
		try {
			ret = SkyTvController.getInstance().getAVApi(params.source).setColorSystem(params.color);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return ret;
    }
}
