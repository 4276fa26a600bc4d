/*
 * Builds analog channel search data for auto search, manual search and fine tuning, and hands it
 * to the popup manager to show, update or hide the search dialog. Each call makes a fresh
 * ATVChannelSearchData, so nothing is kept between calls. Frequencies arrive in kHz and become MHz
 * text with the UNIT suffix. If the popup manager instance is null, the data is built and then
 * dropped.
 */
package com.elraro.tv.ui.forlogic;

import com.elraro.tv.framework.ui.uidata.atv.ATVChannelSearchData;
import com.elraro.tv.framework.ui.uidata.atv.ATVChannelSearchData.SEARCH_TYPE;
import com.elraro.tv.ui.view.popup.SkyTVPopupUIManager;
import com.elraro.tv.utils.SkyTVDebug;

public class ATVUI implements ISkyTvATVUI {

    /**
     * Suffix added to every frequency string; its value is MHz because callers pass kHz and each
     * method divides by 1000 first.
     */
    private final String UNIT = " MHZ";

    /**
     * Created on the first getInstance call and reused after that; every method works only with
     * local data, so the shared instance holds no search state.
     */
    private static ATVUI instance = null;

    public static ATVUI getInstance() {
        if (instance == null) {
            instance = new ATVUI();
        }
        return instance;
    }

    @Override
    public void showAtvAutoSearchDialog(float freqKhz, String segment) {
        SkyTVDebug.debug("showChannelSearchDialog inATVUI");
        ATVChannelSearchData uidata = new ATVChannelSearchData();
        // Count and progress start at zero because an auto search opens before any channel has
        // been found.
        uidata.searchType = SEARCH_TYPE.AUTO_SEARCH;
        uidata.count = 0;
        // Example: freqKhz 49750 becomes 49.75f, is formatted by UiUtil.decimal2, and then gets "
        // MHZ" appended.
        uidata.frequency = UiUtil.decimal2(freqKhz / 1000f) + UNIT;
        uidata.progress = 0;
        uidata.segment = segment;
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().show(uidata);
        }
    }

    @Override
    public void showAtvManualSearchDialog(int currentChannelNum,int progress,float freqKhz,String segment) {
        SkyTVDebug.debug("showAtvManualSearchDialog inATVUI freq:" + freqKhz + "  currentChannelNum:" + currentChannelNum);
        ATVChannelSearchData uidata = new ATVChannelSearchData();
        uidata.searchType = SEARCH_TYPE.MANUAL_SEARCH;
        // For manual search, count carries the current channel number and not a number of channels
        // found.
        uidata.count = currentChannelNum;
        uidata.frequency = UiUtil.decimal2(freqKhz / 1000f) + UNIT;
        uidata.progress = progress;
        uidata.segment = segment;
        SkyTVDebug.debug("showAtvManualSearchDialog inATVUI uidata.frequency:" + uidata.frequency);
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().show(uidata);
        }
    }

    @Override
    public void updateAtvChannelSearchDialog(int count,int progress,float freqKhz, String segment, SEARCH_TYPE searchType) {
        // Progress updates use updata rather than show, so they go to the dialog that is already
        // open; searchType tells the popup manager which kind of search the values belong to.
        ATVChannelSearchData uidata = new ATVChannelSearchData();
        uidata.searchType = searchType;
        uidata.count = count;
        uidata.frequency = UiUtil.decimal2(freqKhz / 1000f) + UNIT;
        uidata.progress = progress;
        uidata.segment = segment;
        SkyTVDebug.debug("updateChannelSearchDialog inATVUI uidata.count:" + uidata.count + "  uidata.frequency:" + uidata.frequency);
        SkyTVDebug.debug("uidata.progress:" + uidata.progress + "  uidata.segment:" + uidata.segment+"  searchType:"+searchType);
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().updata(uidata);
        }
    }

    @Override
    public void hideAtvChannelSearchDialog(SEARCH_TYPE searchType) {
        SkyTVDebug.debug("hideChannelSearchDialog inATVUI");
        ATVChannelSearchData uidata = new ATVChannelSearchData();
        // Only searchType is set, because hiding needs just the type to pick which dialog to
        // close.
        uidata.searchType = searchType;
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().hide(uidata);
        }
    }

    @Override
    public void showAtvFrequencyFineDialog(int currentChannelNum,int progress,float freq,String segment) {
        ATVChannelSearchData uidata = new ATVChannelSearchData();
        uidata.searchType = SEARCH_TYPE.FREQUENCY_ADJUST;
        uidata.count = currentChannelNum;
        // The parameter is named freq but is treated as kHz, the same as the other methods, so it
        // is divided by 1000 before formatting.
        uidata.frequency = UiUtil.decimal2(freq / 1000f) + UNIT;
        uidata.progress = progress;
        uidata.segment = segment;
        SkyTVDebug.debug("showAtvFrequencyFineDialog inATVUI freq:" + freq + "  currentChannelNum:" + currentChannelNum+"  progress:"+progress+"  segment:"+segment);
        if (SkyTVPopupUIManager.getInstance() != null) {
            SkyTVPopupUIManager.getInstance().show(uidata);
        }
    }

}
