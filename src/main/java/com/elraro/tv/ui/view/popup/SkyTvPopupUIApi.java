/*
 * Thin facade that hands popup-side search, region, CA operator and popup-window requests to the
 * sub-APIs of LogicApiForUI (the DVB-C, DTMB, ATV and system APIs) and returns their results
 * unchanged. Only startDVBCAutoSearch, startDVBCNitSearch and startDTMBAutoSearch check for a
 * missing API first; every other method calls straight through.
 */
package com.elraro.tv.ui.view.popup;

import android.view.View;
import android.widget.FrameLayout;

import com.elraro.system.data.TCEnumSetData;
import com.elraro.tv.framework.logicapi.LogicApiForUI;
import com.elraro.tv.framework.ui.uidata.dtv.CASettingUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;
import com.elraro.tv.ui.util.TVUIDebug;

import java.util.List;

public class SkyTvPopupUIApi {
    
/**
 * Created on the first call of getSkyTvUIApi; the constructor is public, so further instances can
 * exist, and each fetches LogicApiForUI.getInstance() when it is constructed.
 */
private static SkyTvPopupUIApi api = null;
	
	private LogicApiForUI logicApiForUI = null;
	
	public SkyTvPopupUIApi() {
		
		logicApiForUI = LogicApiForUI.getInstance();
	}
	
	public static SkyTvPopupUIApi getSkyTvUIApi() {
		
		if (api == null) {
			
			api = new SkyTvPopupUIApi();
		}
		return api;
	}
	
	/**
	 * Returns true without starting anything when either LogicApiForUI or its DVB-C sub-API is
	 * null, so a true result does not by itself mean a search began; otherwise the sub-API's own
	 * result is returned.
	 */
	public boolean startDVBCAutoSearch() {
		
		if (logicApiForUI == null) {
			
			TVUIDebug.debug("logic api for ui =null");
			return true;
		} else {
			
			if (logicApiForUI.getDVBCLogicApi() == null) {
				
				TVUIDebug.debug("dvbc api for ui =null");
				return true;
			}
		}
		return logicApiForUI.getDVBCLogicApi().startAutoSearch();
	}
	
	
	
	/**
	 * Same null guard as startDVBCAutoSearch: a missing API yields a debug log and true instead of
	 * a NIT search.
	 */
	public boolean startDVBCNitSearch() {
		
		if (logicApiForUI == null) {
			
			TVUIDebug.debug("logic api for ui =null");
			return true;
		} else {
			
			if (logicApiForUI.getDVBCLogicApi() == null) {
				
				TVUIDebug.debug("dvbc api for ui =null");
				return true;
			}
		}
		return logicApiForUI.getDVBCLogicApi().startDVBCNitSearch();
	}
	
    /**
     * No null guard here: if LogicApiForUI or its DVB-C sub-API is null, this throws
     * NullPointerException, and the same holds for the unguarded methods below.
     */
    public boolean startDVBCManualSearch() {
		
		return logicApiForUI.getDVBCLogicApi().startDVBCManualSearch();
	}
    
    public boolean showDVBCFrequncySetUI() {
    	
    	return logicApiForUI.getDVBCLogicApi().showFrequencySetMenu();
    }
    
    public boolean startDVBCManualSearchFromUi(float start_frequency, float end_frequency, float symbol_rate, DTVChannelUIData.ModuleMode modeEnuMode) {
    	
    	return logicApiForUI.getDVBCLogicApi().startDVBCManualSearchFromUi(start_frequency, end_frequency, symbol_rate, modeEnuMode);
    }
    
    public boolean dvbcFrequdvbcFrequencySet(float video_vod, float main_frequency, float loader_frequency, float symbol_rate, String modeInput) {
    	
    	return logicApiForUI.getDVBCLogicApi().dvbcFrequencySet(video_vod, main_frequency, loader_frequency, symbol_rate, modeInput);
    }
    
  	/**
  	 * Guarded like the DVB-C starters, so it returns true when LogicApiForUI or its DTMB sub-API
  	 * is null.
  	 */
  	public boolean startDTMBAutoSearch() {
  		
  		if (logicApiForUI == null) {
  			
			TVUIDebug.debug("logic api for ui =null");
			return true;
		} else {
			
			if (logicApiForUI.getDTMBLogicApi() == null) {
				
				TVUIDebug.debug("dvbc api for ui =null");
				return true;
			}
		}
  		return logicApiForUI.getDTMBLogicApi().startAutoSearch();
  	}
  	
  	public boolean startDTMBManualSearch() {
  		
  		return logicApiForUI.getDTMBLogicApi().startManualSearch();
  	}
  	
  	public boolean startDTMBManualSearchFromUi(float start_frequency, float end_frequency, float symbol_rate) {
	    	
    	return logicApiForUI.getDTMBLogicApi().startDTMBManualSearchFromUi(start_frequency, end_frequency, symbol_rate);
    }
  	
  	/**
  	 * The selected title goes straight to the DTMB API; dvbcExitSearch and atvExitSearch do the
  	 * same but also pass a fixed true flag.
  	 */
  	public boolean dtmbExitSearch(String selectTitle) {
  		
  		return logicApiForUI.getDTMBLogicApi().dtmbExitSearch(selectTitle);
  	}

  	public boolean dvbcExitSearch(String selectTitle) {
	  		
	  		return logicApiForUI.getDVBCLogicApi().dvbcExitSearch(selectTitle, true);
	}

    /**
     * seekFlag is forwarded untouched, and its meaning is set by the ATV logic API.
     */
    public boolean atvProcessManualSearch(int seekFlag) {
		
		return logicApiForUI.getATVLogicApi().processManualSearch(seekFlag);
	}
	
	public boolean atvProcessFreqFine(int seekFlag) {
		
		return logicApiForUI.getATVLogicApi().processFreqFine(seekFlag);
	}
	
	public boolean atvStartAutoSearch() {
		
		return logicApiForUI.getATVLogicApi().startAutoSearch();
	}
	
	public boolean atvStartManualSearch() {
		
		return logicApiForUI.getATVLogicApi().startManualSearch();
	}
	
	public boolean atvStartFreqFine() {
		
		return logicApiForUI.getATVLogicApi().startFreqFine();
	}
	
	public TCEnumSetData atvMenuGetColorSystem() {
		
		return logicApiForUI.getATVLogicApi().atvMenuGetColorSystem();
	}
	
	public boolean atvMenuSetColorSystem(int input) {
		
		return logicApiForUI.getATVLogicApi().atvMenuSetColorSystem(input);
	}
	
	public boolean atvMenuSetSoundSystem(int ninput) {
		
		return logicApiForUI.getATVLogicApi().atvMenuSetSoundSystem(ninput);
	}
	
	public boolean atvExitSearch(String selectTitle) {
		return logicApiForUI.getATVLogicApi().atvExitSearch(selectTitle,true );
	}
	
	public boolean setLocation(String locationStr) {
		
		return logicApiForUI.getSystemLogicApi().setLocation(locationStr, true);
	}
	
	public CASettingUIData getCaOperatorList(List<String> locationlist) {
		
		return logicApiForUI.getDVBCLogicApi().getCaOperatorList(locationlist);
	}
	
	public String getLocation(String locationStr) {
		
		return logicApiForUI.getSystemLogicApi().getLocation();
	}
	
	/**
	 * selectIndex is passed with a fixed true flag, and no index check is done at this layer.
	 */
	public boolean setCaOperator(int selectIndex) {
		
		return logicApiForUI.getDVBCLogicApi().setCaOperator(selectIndex, true);
	}

	public boolean startSelectRegion() {
		
		return logicApiForUI.getDVBCLogicApi().startSelectRegion();
	}
	
	/**
	 * startSelectCityRegion takes a province string and startSelectDistrictRegion a city string,
	 * the latter going to the DVB-C API's startSelectDistictRegion.
	 */
	public boolean startSelectCityRegion(String province) {
		
		return logicApiForUI.getDVBCLogicApi().startSelectCityRegion( province);
	}
	
	public boolean startSelectDistrictRegion(String city) {
		
		return logicApiForUI.getDVBCLogicApi().startSelectDistictRegion(city);
	}

	/**
	 * Popup window handling is delegated to the system API; this overload passes explicit
	 * FrameLayout layout parameters, while the next one leaves them to that API.
	 */
	public boolean addPopUp(View popupView, FrameLayout.LayoutParams params) {
		
		return logicApiForUI.getSystemLogicApi().addPopUp(popupView, params);
	}
	
	public boolean addPopUp(View popupView) {
		
		return logicApiForUI.getSystemLogicApi().addPopUp(popupView);
	}
	
	/**
	 * removePopUp and dismissPopUp both forward needHideBg unchanged, and how they differ is
	 * decided by the system API.
	 */
	public boolean removePopUp(View popupView, boolean needHideBg) {
		
		return logicApiForUI.getSystemLogicApi().removePopUp(popupView, needHideBg);
	}
	
	public boolean dismissPopUp(View popupView, boolean needHideBg) {
		
		return logicApiForUI.getSystemLogicApi().dismissPopUp(popupView, needHideBg);
	}
}
