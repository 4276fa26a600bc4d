/*
 * Builds and hands out the per-source and common API function map objects that the TV logic layer
 * uses. Two static tables map source and common-map enum values to function map classes. The
 * private constructor, which getInstance runs once, fills them. initPrior creates every common map
 * plus the maps for eligible sources in the given list, and initRemain later creates any source
 * maps still left in the table. Each map is created by reflection, given the context and listener
 * through init, and cached under its enum's toString text. The typed getters use that same text to
 * fetch the map back, returning null when it was never created.
 */
package com.elraro.tv.service;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.logiccmdhandler.atv.ATVApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.av.AVApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.dtmb.DTMBApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.dvbc.DVBCApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.epg.EpgApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.hdmi.HDMIApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.interactive.InteractiveApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.setting.SettingApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.smart.SmartApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.system.SystemApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.vga.VGAApiFunctionMapForLogic;
import com.elraro.tv.service.logiccmdhandler.yuv.YUVApiFunctionMapForLogic;
import com.elraro.tv.service.plugin.SkyTvSourceManager;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkyTvLogicCmdHandler {

	/**
	 * Keys for the common maps; only five of the seven values get a class in the constructor, so
	 * UIFunctionMap and VODApiFunctionMap never reach the cache and have no getter.
	 */
	public enum COMMONMAP_NAME_ENUM{
		SystemApiFunctionMap,
		EpgApiFunctionMap,
		SettingApiFunctionMap,
		UIFunctionMap,
		VODApiFunctionMap,
		SmartApiFunctionMap,
		InteractiveApiFunctionMap,
	}

	/**
	 * Source enum to function map class; an entry is removed once its map has been created, so the
	 * entries left are the sources still waiting for initRemain.
	 */
	private final static HashMap<Source.SOURCE_NAME_ENUM, Class<?>> sourceMap;
	/**
	 * Common enum to class; entries are never removed, so each call to initPrior creates, inits
	 * and caches all five common maps again.
	 */
	private final static HashMap<COMMONMAP_NAME_ENUM, Class<?>> commonMap;


	private static SkyTvLogicCmdHandler instance = null;
	/**
	 * Created maps keyed by the enum's toString text; filled only by initFunctionMap and read by
	 * the getters with the same key text.
	 */
	private SkyTvCache< String, SkyTvLogicCmdHandlerFunctionMap >
	apiFunctionMapCache = new SkyTvCache<String, SkyTvLogicCmdHandlerFunctionMap >();


	/**
	 * Fills the static tables that the static block created; running it again would put back
	 * source entries that initPrior or initRemain had already removed.
	 */
	private SkyTvLogicCmdHandler() 
	{
		sourceMap.put(Source.SOURCE_NAME_ENUM.ATV, ATVApiFunctionMapForLogic.class);
		sourceMap.put(Source.SOURCE_NAME_ENUM.DVBC, DVBCApiFunctionMapForLogic.class);
		sourceMap.put(Source.SOURCE_NAME_ENUM.DTMB, DTMBApiFunctionMapForLogic.class);
		sourceMap.put(Source.SOURCE_NAME_ENUM.YUV, YUVApiFunctionMapForLogic.class);
		sourceMap.put(Source.SOURCE_NAME_ENUM.AV, AVApiFunctionMapForLogic.class);
		sourceMap.put(Source.SOURCE_NAME_ENUM.HDMI, HDMIApiFunctionMapForLogic.class);
		sourceMap.put(Source.SOURCE_NAME_ENUM.VGA, VGAApiFunctionMapForLogic.class);

		//commonMap
		commonMap.put(SkyTvLogicCmdHandler.COMMONMAP_NAME_ENUM.SystemApiFunctionMap,SystemApiFunctionMapForLogic.class);
		commonMap.put(SkyTvLogicCmdHandler.COMMONMAP_NAME_ENUM.EpgApiFunctionMap,EpgApiFunctionMapForLogic.class);
		commonMap.put(SkyTvLogicCmdHandler.COMMONMAP_NAME_ENUM.SettingApiFunctionMap,SettingApiFunctionMapForLogic.class);
		commonMap.put(SkyTvLogicCmdHandler.COMMONMAP_NAME_ENUM.SmartApiFunctionMap,SmartApiFunctionMapForLogic.class);
		commonMap.put(SkyTvLogicCmdHandler.COMMONMAP_NAME_ENUM.InteractiveApiFunctionMap,InteractiveApiFunctionMapForLogic.class);
	}

	/**
	 * Creates the only instance on first call, which is also when the static tables get their
	 * entries.
	 */
	public static SkyTvLogicCmdHandler getInstance() {
		if (instance == null) {
			instance = new SkyTvLogicCmdHandler();
		}
		return instance;
	}

	/**
	 * Common maps are created first, then source maps; a failed reflective creation is logged or
	 * printed and skipped, and the loop goes on with the other maps.
	 */
	public void initPrior(Context context, SkyApplication.SkyCmdConnectorListener listener, List<Source> sourceList) {
		Iterator<Map.Entry<COMMONMAP_NAME_ENUM, Class<?>>> iter =  commonMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry =  iter.next();
			COMMONMAP_NAME_ENUM commonmapNameenum = (COMMONMAP_NAME_ENUM)entry.getKey();
			Class<?> clazz = (Class)entry.getValue();
			try
			{
				// The key is the enum constant's name, e.g. SystemApiFunctionMap, which is the
				// text getSystemApiFunctionMapForLogic looks up.
				initFunctionMap(context, listener, clazz, commonmapNameenum.toString());
			}catch (InstantiationException e) {
				SkyTVDebug.error("SkyTvLogicCmdHandler initFunctionMap InstantiationException " + 
						"commonmapNameenum.toString():" +commonmapNameenum.toString() );
				e.printStackTrace();
			}catch (IllegalAccessException e) {
				SkyTVDebug.error("SkyTvLogicCmdHandler initFunctionMap IllegalAccessException " + 
						"commonmapNameenum.toString():" +commonmapNameenum.toString() );
				e.printStackTrace();
			}
		}

		for (Source source : sourceList) {
			// The condition reduces to isApk and enabled, so only APK sources that the source
			// manager reports enabled are skipped; getSourceEnable is called only for APK sources
			// because of short-circuiting.
			if (source.isApk && (!source.isApk || SkyTvSourceManager.getInstance().getSourceEnable(source))) {
				continue;
			}
			Source.SOURCE_NAME_ENUM nameenum = source.getSourceNameEnum();
			// Null for sources with no registered class and for sources already created, including
			// a duplicate earlier in the same list, so each source map is built at most once.
			Class<?> clazz = sourceMap.get(nameenum);
			SkyTVDebug.debug("<<<<<<<<<<<<<<<<<<??????????????????SkyTvCmdHandler init:" + nameenum + "   get clazz:" + clazz);
			if (clazz != null) {
				try 
				{
					initFunctionMap(context, listener, clazz, nameenum.toString());
					// Removed only after creation and init succeed; on an exception the entry
					// stays, so initRemain tries that source again.
					sourceMap.remove(nameenum);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same source loop as initPrior without the common maps; it creates maps only for classes
	 * still in sourceMap, e.g. an HDMI source missing from the list given to initPrior but present
	 * in this one.
	 */
	public void initRemain(Context context, SkyApplication.SkyCmdConnectorListener listener, List<Source> sourceList) {
		for (Source source : sourceList) {
			if (source.isApk && (!source.isApk || SkyTvSourceManager.getInstance().getSourceEnable(source))) {
				continue;
			}
			Source.SOURCE_NAME_ENUM nameenum = source.getSourceNameEnum();
			Class<?> clazz = sourceMap.get(nameenum);
			SkyTVDebug.debug("<<<<<<<<<<<<<<<<<<??????????????????SkyTvCmdHandler init:" + nameenum + "   get clazz:" + clazz);
			if (clazz != null) {
				try 
				{
					initFunctionMap(context, listener, clazz, nameenum.toString());
					sourceMap.remove(nameenum);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initFunctionMap(Context context, SkyApplication.SkyCmdConnectorListener listener,
			Class<?> clazz, String nameenum) throws InstantiationException, IllegalAccessException {
		// Needs an accessible no-argument constructor; a class that does not extend
		// SkyTvLogicCmdHandlerFunctionMap throws ClassCastException here, which the callers do not
		// catch.
		SkyTvLogicCmdHandlerFunctionMap map = (SkyTvLogicCmdHandlerFunctionMap) clazz.newInstance();
		map.init(context, listener);
		// Added only after init returns, so a map whose init throws is never cached.
		apiFunctionMapCache.add(nameenum, map);
	}

	/**
	 * get api function maps
	 */
	public ATVApiFunctionMapForLogic getATVApiFunctionMapForLogic(){
		// Null until initPrior or initRemain has created the ATV map; every getter below uses this
		// same lookup and cast.
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(Source.SOURCE_NAME_ENUM.ATV.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (ATVApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (ATVApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public DVBCApiFunctionMapForLogic getDVBCApiFunctionMapForLogic(){
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(Source.SOURCE_NAME_ENUM.DVBC.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (DVBCApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (DVBCApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public DTMBApiFunctionMapForLogic getDTMBApiFunctionMapForLogic(){
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(Source.SOURCE_NAME_ENUM.DTMB.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (DTMBApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (DTMBApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public YUVApiFunctionMapForLogic getYUVApiFunctionMapForLogic(){
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(Source.SOURCE_NAME_ENUM.YUV.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (YUVApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (YUVApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public AVApiFunctionMapForLogic getAVApiFunctionMapForLogic(){
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(Source.SOURCE_NAME_ENUM.AV.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (AVApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (AVApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public HDMIApiFunctionMapForLogic getHDMIApiFunctionMapForLogic(){
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(Source.SOURCE_NAME_ENUM.HDMI.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (HDMIApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (HDMIApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public VGAApiFunctionMapForLogic getVGAApiFunctionMapForLogic(){
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(Source.SOURCE_NAME_ENUM.VGA.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (VGAApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (VGAApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public SystemApiFunctionMapForLogic getSystemApiFunctionMapForLogic(){
		// Common maps are cached only by initPrior, so this and the following common getters
		// return null before initPrior has run.
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(SkyTvLogicCmdHandler.COMMONMAP_NAME_ENUM.SystemApiFunctionMap.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (SystemApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (SystemApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public EpgApiFunctionMapForLogic getEpgApiFunctionMapForLogic(){
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(SkyTvLogicCmdHandler.COMMONMAP_NAME_ENUM.EpgApiFunctionMap.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (EpgApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (EpgApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public SettingApiFunctionMapForLogic getSettingApiFunctionMapForLogic(){
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(SkyTvLogicCmdHandler.COMMONMAP_NAME_ENUM.SettingApiFunctionMap.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (SettingApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (SettingApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public SmartApiFunctionMapForLogic getSmartApiFunctionMapForLogic(){
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(SkyTvLogicCmdHandler.COMMONMAP_NAME_ENUM.SmartApiFunctionMap.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (SmartApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (SmartApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}

	public InteractiveApiFunctionMapForLogic getInteractiveApiFunctionMapForLogic(){
		SkyTvLogicCmdHandlerFunctionMap tvLogicCmdHandlerFunctionMap = apiFunctionMapCache.get(SkyTvLogicCmdHandler.COMMONMAP_NAME_ENUM.InteractiveApiFunctionMap.toString());
		if( tvLogicCmdHandlerFunctionMap != null ){
			tvLogicCmdHandlerFunctionMap = (InteractiveApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
		}else{
			tvLogicCmdHandlerFunctionMap = null;
		}
		return (InteractiveApiFunctionMapForLogic)tvLogicCmdHandlerFunctionMap;
	}


	/**
	 * every api function map extends it and uses this to init the function map
	 */
	public static abstract class SkyTvLogicCmdHandlerFunctionMap {

		/**
		 * Null until init runs; initFunctionMap calls init right after construction, so a subclass
		 * constructor reading this sees null.
		 */
		protected Context mContext = null;

		/**
		 * Stores the context; subclasses may override to set up their function map.
		 */
		public void init(Context context, SkyApplication.SkyCmdConnectorListener listener) {
			SkyTVDebug.debug("SkyTvLogicCmdHandlerFunctionMap init:" + getClass().getName());
			// A subclass overriding init keeps the context here only if it calls super.init.
			mContext = context;
		}
	}

	static {

		// Static initialization completes before getInstance can construct anything, so the
		// constructor always finds both tables present.
		sourceMap = new HashMap<Source.SOURCE_NAME_ENUM, Class<?>>();
		commonMap = new HashMap<COMMONMAP_NAME_ENUM, Class<?>>();
	}
}
