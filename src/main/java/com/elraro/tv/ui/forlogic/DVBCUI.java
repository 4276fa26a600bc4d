/*
 * Turns DVB-C search and setup events into UI data objects and passes them to the popup manager to
 * show, update or hide. Each show method fills a fresh data object with starting values.
 * updateSearchDialog converts the string fields of a search result into the typed fields of a
 * DTVChannelSearchUIData. Each hide method sends a new, mostly empty data object of the matching
 * kind. No state is kept between calls apart from the lazily created shared instance, and the
 * popup calls are skipped whenever SkyTVPopupUIManager.getInstance() returns null.
 */
package com.elraro.tv.ui.forlogic;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.api.dvbc.DVBCApiParamsSearchResult;
import com.elraro.tv.framework.ui.uidata.dtv.CASettingUIData;
import com.elraro.tv.framework.ui.uidata.dtv.CityLocationUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData.SEARCH_TYPE;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData.ModuleMode;
import com.elraro.tv.framework.ui.uidata.dtv.DTVManualSearchConfigData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVManualSearchConfigData.DTV_TYPE;
import com.elraro.tv.framework.ui.uidata.dtv.DVBCFrequencyPtConfigData;
import com.elraro.tv.framework.ui.uidata.dtv.DistrictLocationUIData;
import com.elraro.tv.framework.ui.uidata.dtv.LocationUIData;
import com.elraro.tv.framework.ui.uidata.dtv.LocationUIData.LocationType;
import com.elraro.tv.ui.view.popup.SkyTVPopupUIManager;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class DVBCUI implements ISkyTvDVBCUI {
    private final static String TAG = "DVBCUI";

    /**
     * Shared instance, created by the first getInstance call and returned by every later one; the
     * public constructor still lets other code create separate instances.
     */
    private static DVBCUI instance;
    
    /**
     * Appended to every frequency shown in the search dialogs, with a leading space, so a
     * frequency string "474" becomes "474 MHZ".
     */
    private final static String UNIT = " MHZ";

    public DVBCUI() {

    }
    
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DVBCUI getInstance() {
        if (instance == null) {
            instance = new DVBCUI();
        }
        return instance;
    }

    /**
     * Opens the auto-search popup with the caller's rate and modulation and every progress, signal
     * and channel counter at zero, so it starts blank; the frequency text stays empty until the
     * first updateSearchDialog call fills it.
     */
    @Override
    public void showAutoSearchDialog(ModuleMode modeModuleMode, int rate) {
        SkyTVDebug.debug("showAutoSearchDialog" + " in " + TAG + " modeModuleMode:" + modeModuleMode + "  rate:" + rate);
        DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DVBC_AUTO_SEARCH);
        uidata.searchType = SEARCH_TYPE.DVBC_AUTO_SEARCH;
        uidata.crtFrequency = "";
        uidata.rate = rate;
        uidata.mode = modeModuleMode;
        uidata.progress = 0;

        uidata.signalQuality = 0;
        uidata.signalIntensity = 0;

        uidata.tvChannelCount = 0;
        uidata.radioChannelCount = 0;
        uidata.otherChannelCount = 0;
        uidata.searchType = SEARCH_TYPE.DVBC_AUTO_SEARCH;
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().show(uidata);
        }
    }

    /**
     * Refreshes an open search popup from a search result whose fields are all strings. A null
     * params, or a search type other than the three DVB-C types, is ignored. Only the mode parse
     * is guarded, so a null or non-numeric frequency, rate, percent, signal or count field throws
     * out of this method before the popup is updated.
     */
    @Override
    public void updateSearchDialog(DVBCApiParamsSearchResult params, SEARCH_TYPE searchType) {

        SkyTVDebug.debug("updateSearchDialog " + " in " + TAG + ",searchType:" + searchType);
        SkyLogger.d("lwr", "updateSearchDialog " + " in " + TAG + ",searchType:" + searchType);

        if (params != null) {
            SkyTVDebug.debug("  frequency:" + params.Frequency);
            SkyTVDebug.debug("  rate:" + params.rate);
            SkyTVDebug.debug("  mode:" + params.mode);
            SkyTVDebug.debug("  percent:" + params.percent);
            SkyTVDebug.debug("  signalQuality:" + params.signalQuality);
            SkyTVDebug.debug("  signalStrength:" + params.signalStrength);
            SkyTVDebug.debug("  tvCount:" + params.tvCount);
            SkyTVDebug.debug("  radioCount:" + params.radioCount);
            SkyTVDebug.debug("  otherCount:" + params.otherCount);
            
            // The three branches differ only in the search type given to the data object; each
            // builds a fresh object and sends it with updata rather than show.
            if (SEARCH_TYPE.DVBC_AUTO_SEARCH == searchType) {
                DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DVBC_AUTO_SEARCH);
                uidata.searchType = searchType;

                // The frequency string is parsed to a float and reformatted by UiUtil.decimal2
                // before the unit is added, so the text shown follows that helper's format rather
                // than the raw string received.
                float freqFloat = Float.parseFloat(params.Frequency);
                String freqStr = UiUtil.decimal2(freqFloat);
                uidata.crtFrequency = freqStr+UNIT;

                uidata.rate = Integer.parseInt(params.rate);
                
                // Mode codes are treated as one-based, so "3" picks index 2 of
                // ModuleMode.values(), while "0" and "1" both pick index 0. A non-numeric code,
                // "-1", or a code past the end of the enum throws inside this try and falls back
                // to QAM32, so the popup always gets a mode.
                try {
                    int modeInt = Integer.parseInt(params.mode);
                    if(modeInt >= 1) {
                        modeInt = modeInt - 1;
                    }
                    uidata.mode = ModuleMode.values()[modeInt];
                } catch (Exception e) {
                    SkyTVDebug.debug("updateSearchDialog" + " in " + TAG + " Exception");
                    uidata.mode = ModuleMode.QAM32;
                }
                // Percent and signal values are copied as parsed, so "45" becomes progress 45.
                uidata.progress = Integer.parseInt(params.percent);

                uidata.signalQuality = Integer.parseInt(params.signalQuality);
                uidata.signalIntensity = Integer.parseInt(params.signalStrength);

                uidata.tvChannelCount = Integer.parseInt(params.tvCount);
                uidata.radioChannelCount = Integer.parseInt(params.radioCount);
                uidata.otherChannelCount = Integer.parseInt(params.otherCount);
                if (SkyTVPopupUIManager.getInstance() != null) {
                    SkyTVPopupUIManager.getInstance().updata(uidata);
                }
            } else if(SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH == searchType) {
                DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH);
                uidata.searchType = searchType;

                float freqFloat = Float.parseFloat(params.Frequency);
                String freqStr = UiUtil.decimal2(freqFloat);
                uidata.crtFrequency = freqStr+UNIT;;

                uidata.rate = Integer.parseInt(params.rate);
                
                // Same one-based mode mapping and QAM32 fallback as the auto-search branch.
                try {
                    int modeInt = Integer.parseInt(params.mode);
                    if(modeInt >= 1) {
                        modeInt = modeInt - 1;
                    }
                    uidata.mode = ModuleMode.values()[modeInt];
                } catch (Exception e) {
                    SkyTVDebug.debug("updateSearchDialog" + " in " + TAG + " Exception");
                    uidata.mode = ModuleMode.QAM32;
                }
                
                uidata.progress = Integer.parseInt(params.percent);

                uidata.signalQuality = Integer.parseInt(params.signalQuality);
                uidata.signalIntensity = Integer.parseInt(params.signalStrength);

                uidata.tvChannelCount = Integer.parseInt(params.tvCount);
                uidata.radioChannelCount = Integer.parseInt(params.radioCount);
                uidata.otherChannelCount = Integer.parseInt(params.otherCount);
                if (SkyTVPopupUIManager.getInstance() != null) {
                    SkyTVPopupUIManager.getInstance().updata(uidata);
                }
            } else if(SEARCH_TYPE.DVBC_MANUAL_SEARCH == searchType) {
                DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DVBC_MANUAL_SEARCH);
                uidata.searchType = searchType;

                float freqFloat = Float.parseFloat(params.Frequency);
                String freqStr = UiUtil.decimal2(freqFloat);

                uidata.crtFrequency = freqStr+UNIT;;

                uidata.rate = Integer.parseInt(params.rate);
                
                // Same one-based mode mapping and QAM32 fallback as the auto-search branch.
                try {
                    int modeInt = Integer.parseInt(params.mode);
                    if(modeInt >= 1) {
                        modeInt = modeInt - 1;
                    }
                    uidata.mode = ModuleMode.values()[modeInt];
                } catch (Exception e) {
                    SkyTVDebug.debug("updateSearchDialog" + " in " + TAG + " Exception");
                    uidata.mode = ModuleMode.QAM32;
                }
                
                uidata.progress = Integer.parseInt(params.percent);

                uidata.signalQuality = Integer.parseInt(params.signalQuality);
                uidata.signalIntensity = Integer.parseInt(params.signalStrength);

                uidata.tvChannelCount = Integer.parseInt(params.tvCount);
                uidata.radioChannelCount = Integer.parseInt(params.radioCount);
                uidata.otherChannelCount = Integer.parseInt(params.otherCount);
                if (SkyTVPopupUIManager.getInstance() != null) {
                    SkyTVPopupUIManager.getInstance().updata(uidata);
                }
            }
        }
    }

    /**
     * Opens the manual-search popup at the start frequency with all counters at zero.
     */
    @Override
    public void showManualSearchDialog(float startFrequency, float endFrequency, int rate, ModuleMode modeModuleMode) {
    	
        SkyTVDebug.debug("showManualSearchDialog" + " in " + TAG);
        DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DVBC_MANUAL_SEARCH);
        uidata.searchType = SEARCH_TYPE.DVBC_MANUAL_SEARCH;
        // Unlike updateSearchDialog, the float is concatenated directly without decimal2, so 474f
        // is shown as "474.0 MHZ".
        uidata.crtFrequency = startFrequency+UNIT;

        uidata.rate = rate;
        uidata.mode = modeModuleMode;
        uidata.progress = 0;

        uidata.signalQuality = 0;
        uidata.signalIntensity = 0;

        uidata.tvChannelCount = 0;
        uidata.radioChannelCount = 0;
        uidata.otherChannelCount = 0;
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyLogger.d("lwr", "showManualSearchDialog" + " in " + TAG +": "+uidata.getType());
            SkyTVPopupUIManager.getInstance().show(uidata);
        }
    }

    /**
     * Opens the popup used for all-channel search with fixed starting values: frequency text "0",
     * rate 0 and QAM32.
     */
    @Override
    public void showNitSearchDialog(ModuleMode modeModuleMode, int rate) {
        SkyTVDebug.debug("showNitSearchDialog" + " in " + TAG);
        DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH);
        uidata.searchType = SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH;
        uidata.crtFrequency = "0";

        uidata.rate = 0;
        uidata.mode = ModuleMode.QAM32;
        uidata.progress = 0;

        uidata.signalQuality = 0;
        uidata.signalIntensity = 0;

        uidata.tvChannelCount = 0;
        uidata.radioChannelCount = 0;
        uidata.otherChannelCount = 0;
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyLogger.d("lwr", "showNitSearchDialog" + " in " + TAG +": "+uidata.getType());
            SkyTVPopupUIManager.getInstance().show(uidata);
        }
    }

    /**
     * Hides the search popup of the given DVB-C type by sending an otherwise empty data object of
     * that type. Any other type, including null, does nothing, because the comparisons are
     * reference checks against the enum constants.
     */
    @Override
    public void hideSearchDialog(SEARCH_TYPE searchType) {
        SkyTVDebug.debug("hideSearchDialog" + " in " + "DVBUI searchType:" + searchType);
        SkyLogger.d("lwr", "hideSearchDialog" + " in " + "DVBUI searchType:" + searchType);
        if (SEARCH_TYPE.DVBC_AUTO_SEARCH == searchType) {
            DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DVBC_AUTO_SEARCH);
            uidata.searchType = searchType;
            if (SkyTVPopupUIManager.getInstance() != null) {
                SkyTVPopupUIManager.getInstance().hide(uidata);
            }
        } else if (SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH == searchType) {
            DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH);
            uidata.searchType = searchType;
            if (SkyTVPopupUIManager.getInstance() != null) {
                SkyTVPopupUIManager.getInstance().hide(uidata);
            }
        } else if (SEARCH_TYPE.DVBC_MANUAL_SEARCH == searchType) {
            DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DVBC_MANUAL_SEARCH);
            uidata.searchType = searchType;
            if (SkyTVPopupUIManager.getInstance() != null) {
                SkyTVPopupUIManager.getInstance().hide(uidata);
            }
        }
    }

	/**
	 * Opens the manual-search settings popup, pre-filled with the given frequency range, rate and
	 * modulation and marked with DTV_TYPE.DVBC.
	 */
	@Override
	public void showManualSearchConfigDialog(float startFrequency,
			float endFrequency, int rate, ModuleMode modeModuleMode) {
      SkyTVDebug.debug("showManualSearchConfigDialog" + " in " + TAG);
      DTVManualSearchConfigData uidata = new DTVManualSearchConfigData();
      uidata.dtvType = DTV_TYPE.DVBC;
      uidata.startFrequency = startFrequency;
      uidata.endFrequency = endFrequency;
      uidata.rate = rate;
      uidata.currentMode = modeModuleMode;
      
      if (SkyTVPopupUIManager.getInstance() != null) {
          SkyTVPopupUIManager.getInstance().show(uidata);
      }
	}
	
	/**
	 * Copies the three frequency points, the rate and the mode into a new config object and shows
	 * it, with no formatting or checks on the values.
	 */
	@Override
	public void showFrequencyPtConfig(float videoPoint, float mainPoint,float loaderPoint,int rate,ModuleMode mode){
		DVBCFrequencyPtConfigData data = new DVBCFrequencyPtConfigData();
		data.videoPoint = videoPoint;
		data.mainPoint = mainPoint;
		data.loaderPoint = loaderPoint;
		data.rate = rate;
		data.currentMode = mode;
		if(SkyTVPopupUIManager.getInstance() != null){
			SkyTVPopupUIManager.getInstance().show(data);
		}
	}
	
	/**
	 * Hides the frequency-point popup with a blank DVBCFrequencyPtConfigData; none of its fields
	 * are set.
	 */
	@Override
	public void hideFrequencyPtConfig(){
		DVBCFrequencyPtConfigData data = new DVBCFrequencyPtConfigData();
		if(SkyTVPopupUIManager.getInstance() != null){
			SkyTVPopupUIManager.getInstance().hide(data);
		}
	}

	
	/**
	 * When flag is true, shows the CA setting popup. When flag is false, hides it with an empty
	 * CASettingUIData, and the lists and the index are not read.
	 */
	@Override
	public void showCaOperatorList(List<String> caoperator,
			List<String> location, int curIndex,boolean flag) {
		SkyTVDebug.debug("!@# showCaOperatorList flag = "+flag);
		CASettingUIData tempData = new CASettingUIData();
		if(flag){
			// Joins the location entries with no separator, so "A", "B", "C" gives "ABC". An empty
			// list gives an empty string, and a null list throws at size().
			String mStr = "";
			for(int index = 0;index < location.size();index++){
				mStr = mStr+location.get(index);
			}
			tempData.setCityStr(mStr);
			tempData.setLocationList(location);
			tempData.setCaOperatorList(caoperator);
			tempData.setCurrentCaIndex(curIndex);
			if(SkyTVPopupUIManager.getInstance() != null){
				SkyTVPopupUIManager.getInstance().show(tempData);
			}
		}else{
			if(SkyTVPopupUIManager.getInstance() != null){
				SkyTVPopupUIManager.getInstance().hide(tempData);
			}
		}
	}

	
	/**
	 * When flag is true, shows the region popup; when it is false, hides it with a blank
	 * LocationUIData.
	 */
	@Override
	public void showCaRegion(List<String> location,boolean flag) {
		LocationUIData tempData = new LocationUIData();
		if(flag){
			// The list length picks the location kind: zero to two entries give IP_LOCATION, and
			// three or more give LAST_CONFIG_LOCATION.
			if(location.size() < 3){
				tempData.locationType = LocationType.IP_LOCATION;
			}else{
				tempData.locationType = LocationType.LAST_CONFIG_LOCATION;
			}
			
			// The caller's list object itself is stored, so the popup data and the caller share
			// the same list.
			tempData.locationStrList = location;
			if(SkyTVPopupUIManager.getInstance() != null){
				SkyTVPopupUIManager.getInstance().show(tempData);
			}
		}else{
			if(SkyTVPopupUIManager.getInstance() != null){
				SkyTVPopupUIManager.getInstance().hide(tempData);
			}
		}
	}

	@Override
	public void hideToastFocus() {
		
	}
	
	/**
	 * Hides the manual-search settings popup with a blank config object tagged DTV_TYPE.DVBC, the
	 * same type set when the popup is shown.
	 */
	@Override
	public void hideManualSearchConfigDialog(){
        SkyTVDebug.debug("hideManualSearchConfigDialog" + " in " + "DVBUI");
	    DTVManualSearchConfigData uidata = new DTVManualSearchConfigData();
	    uidata.dtvType = DTV_TYPE.DVBC;
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().hide(uidata);
        }
	}

	/**
	 * Shows the city-selection popup with a one-item list holding the given province, marked
	 * IP_LOCATION.
	 */
	@Override
	public void showCityRegion(String province) {
		CityLocationUIData tempData = new CityLocationUIData();
		tempData.locationType = LocationUIData.LocationType.IP_LOCATION;
		List<String> list1 = new ArrayList<String>();
		list1.add(province);
		tempData.locationStrList = list1;
		if(SkyTVPopupUIManager.getInstance() != null){
			SkyTVPopupUIManager.getInstance().show(tempData);
		}
	}

    /**
     * Shows the district-selection popup with a one-item list holding the given city, marked
     * IP_LOCATION.
     */
    @Override
    public void showDistrictRegion(String city) {
	    DistrictLocationUIData tempData = new DistrictLocationUIData();
        tempData.locationType = LocationUIData.LocationType.IP_LOCATION;
        List<String> list1 = new ArrayList<String>();
        list1.add(city);
        tempData.locationStrList = list1;
        if(SkyTVPopupUIManager.getInstance() != null){
            SkyTVPopupUIManager.getInstance().show(tempData);
        }
    }

}
