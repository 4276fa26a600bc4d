/*
 * Turns DTMB digital search events into DTVChannelSearchUIData or DTVManualSearchConfigData
 * objects and passes them to the popup manager. The auto search dialog opens with placeholder
 * values. updateSearchDialog then parses the string fields of each search result into numbers.
 * Manual search and config dialogs map a 1-based mode number onto a ModuleMode ordinal. Hide calls
 * carry only the type, which tells the popup manager which dialog to close.
 */
package com.elraro.tv.ui.forlogic;

import com.elraro.tv.api.dtmb.DTMBApiParamsSearchResult;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData.SEARCH_TYPE;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData.ModuleMode;
import com.elraro.tv.framework.ui.uidata.dtv.DTVManualSearchConfigData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVManualSearchConfigData.DTV_TYPE;
import com.elraro.tv.ui.view.popup.SkyTVPopupUIManager;
import com.elraro.tv.utils.SkyTVDebug;

public class DTMBUI implements ISkyTvDTMBUI {

    private static final String TAG = "DTMBUI";

    private static final String UNIT = " MHZ";

    private static DTMBUI instance = null;

    public static DTMBUI getInstance() {
        if (instance == null) {
            instance = new DTMBUI();
        }
        return instance;
    }


    @Override
    public void showAutoSearchDialog(ModuleMode mode) {
        SkyTVDebug.debug("showAutoSearchDialog in DTMBUI");
        DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DTMB_AUTO_SEARCH);
        uidata.searchType = SEARCH_TYPE.DTMB_AUTO_SEARCH;
        uidata.crtFrequency = "";
        // Rate 8 and QAM32 are starting values; they stay on screen until the first
        // updateSearchDialog replaces them with parsed results.
        uidata.rate = 8;
        uidata.mode = ModuleMode.QAM32;
        uidata.progress = 0;
        uidata.signalQuality = 0;
        uidata.signalIntensity = 0;
        uidata.tvChannelCount = 0;
        uidata.radioChannelCount = 0;
        uidata.otherChannelCount = 0;
        uidata.searchType = SEARCH_TYPE.DTMB_AUTO_SEARCH;
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().show(uidata);
        }
    }

    @Override
    public void updateSearchDialog(DTMBApiParamsSearchResult params,SEARCH_TYPE searchType) {
        SkyTVDebug.debug("updateSearchDialog  in DTMBUI,searchType:"+searchType);
        // A null result sends nothing, so the dialog keeps showing the values it already has.
        if (params != null) {
            SkyTVDebug.debug("  frequency:" + params.Frequency);
            SkyTVDebug.debug("  rate:" + params.band);
            SkyTVDebug.debug("  mode:" + params.mode);
            SkyTVDebug.debug("  percent:" + params.percent);
            SkyTVDebug.debug("  signalQuality:" + params.signalQuality);
            SkyTVDebug.debug("  signalStrength:" + params.signalStrength);
            SkyTVDebug.debug("  tvCount:" + params.tvCount);
            SkyTVDebug.debug("  radioCount:" + params.radioCount);
            SkyTVDebug.debug("  otherCount:" + params.otherCount);
            // The constructor argument is overwritten by the searchType set on the next line, so
            // the same object serves both auto and manual updates.
            DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DTMB_AUTO_SEARCH);
            uidata.searchType = searchType;
            // Unlike ATVUI, there is no division by 1000; the parsed value gets the MHz suffix as
            // it is. A null or non-numeric Frequency throws here, outside the try, so no update is
            // sent.
            float freqFloat = Float.parseFloat(params.Frequency);
            String freqStr = UiUtil.decimal2(freqFloat);
            uidata.crtFrequency = freqStr + UNIT;
            uidata.rate = Integer.parseInt(params.band);
            // The mode is 1-based. For example, "3" becomes 2, which selects the third ModuleMode,
            // while "0" stays 0. A negative value, a value past the end of values(), or
            // non-numeric text is caught and falls back to QAM32.
            try {
                int modeInt = Integer.parseInt(params.mode);
                if (modeInt >= 1) {
                    modeInt = modeInt - 1;
                }
                uidata.mode = ModuleMode.values()[modeInt];
            } catch (Exception e) {
                SkyTVDebug.debug("updateSearchDialog in DTMBUI Exception");
                uidata.mode = ModuleMode.QAM32;
            }
            // These parses are not guarded. Bad text in any count or signal field throws out of
            // the method before updata is called.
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

    @Override
    public void showManualSearchDialog(int startFrequency, int endFrequency, int rate, int mode) {
        SkyTVDebug.debug("showManualSearchDialog in DTMBUI");
        DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(SEARCH_TYPE.DTMB_MANUAL_SEARCH);
        uidata.searchType = SEARCH_TYPE.DTMB_MANUAL_SEARCH;
        // The integer start frequency is used without conversion. For example, 474 becomes "474
        // MHZ".
        uidata.crtFrequency = startFrequency + UNIT;
        uidata.rate = rate;

        // This is the same 1-based to ordinal mapping as in updateSearchDialog; an index out of
        // range is caught and gives QAM32.
        int i = mode >= 1 ? mode - 1 : mode;
        try {
            uidata.mode = DTVChannelUIData.ModuleMode.values()[i];
        } catch (Exception e) {
            SkyTVDebug.debug("showManualSearchDialog in DTMBUI Exception");
            uidata.mode = DTVChannelUIData.ModuleMode.QAM32;
        }

        uidata.progress = 0;
        uidata.signalQuality = 0;
        uidata.signalIntensity = 0;
        uidata.tvChannelCount = 0;
        uidata.radioChannelCount = 0;
        uidata.otherChannelCount = 0;
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().show(uidata);
        }
    }

    @Override
    public void hideSearchDialog(DTVChannelSearchUIData.SEARCH_TYPE searchType) {
        SkyTVDebug.debug("hideSearchDialog in DVBUI searchType:"+searchType);
        // The AUTO constructor argument is replaced by the given searchType, so one method can
        // hide both auto and manual search dialogs.
        DTVChannelSearchUIData uidata = new DTVChannelSearchUIData(DTVChannelSearchUIData.SEARCH_TYPE.DTMB_AUTO_SEARCH);
        uidata.searchType = searchType;
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().hide(uidata);
        }
    }

    @Override
    public void showManualSearchConfigDialog(int startFrequency, int endFrequency, int rate, int mode) {
        SkyTVDebug.debug("showManualSearchConfigDialog in DTMBUI");
        DTVManualSearchConfigData uidata = new DTVManualSearchConfigData();
        uidata.dtvType = DTV_TYPE.DTMB;
        uidata.startFrequency = startFrequency;
        uidata.endFrequency = endFrequency;
        uidata.rate = rate;
        // The same mapping is used here, but without a try: a mode outside the enum throws out of
        // the method and no config dialog is shown.
        int i = mode >= 1 ? mode - 1 : mode;
        uidata.currentMode = DTVChannelUIData.ModuleMode.values()[i];
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().show(uidata);
        }
    }

    @Override
    public void hideManualSearchConfigDialog() {
        SkyTVDebug.debug("hideManualSearchConfigDialog in DTMB");
        DTVManualSearchConfigData uidata = new DTVManualSearchConfigData();
        // Only dtvType is set, which is enough to identify the DTMB config dialog to hide.
        uidata.dtvType = DTV_TYPE.DTMB;
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().hide(uidata);
        }
    }


}
