/*
 * Relays ATV auto search, manual search and fine-tuning requests from the logic command layer to
 * the ATV api held by SkyTvController, and returns the api's boolean result. Each start method
 * does the same steps. It pauses the no-signal monitor and removes recognized-channel records when
 * the ATV source is marked recognized. It then stores the caller's listener on a callback handler
 * looked up by name in SkyTvCmdHandler and hands that handler to the api. The process and stop
 * methods take no listener and act on the search or trim begun by the matching start call.
 */
package com.elraro.tv.service.logiccmdhandler.atv;

import com.elraro.tv.api.atv.ATVApiParamsProcessFrequencyTrim;
import com.elraro.tv.api.atv.ATVApiParamsProcessManualSearch;
import com.elraro.tv.api.atv.ATVAutoSearchListener;
import com.elraro.tv.api.atv.ATVFrequencyTrimListener;
import com.elraro.tv.api.atv.ATVManualSearchListener;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.smart.SmartTVManager;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.base.NoSignalMonitor;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.atv.ATVAutoSearchCallbackHandler;
import com.elraro.tv.service.cmdhandler.atv.ATVFrequencyTrimCallbackHandler;
import com.elraro.tv.service.cmdhandler.atv.ATVManualSearchCallbackHandler;

public class ATVApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap {
	/**
	 * Holds the lazily created shared instance and stays null until getInstance is first called.
	 */
	private static ATVApiFunctionMapForLogic instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ATVApiFunctionMapForLogic getInstance() {
		if (null == instance) {
			instance = new ATVApiFunctionMapForLogic();
		}
		return instance;
	}

	/**
	 * 开始 ATV 自动搜台
	 * @param aTVAutoSearchListener
	 * @return
	 */
	public boolean atvStartAutoSearch(ATVAutoSearchListener aTVAutoSearchListener) {
        // An auto search deletes recognized-channel records for the whole ATV source and clears
        // its channel edit values. Manual search and fine-tuning delete only the current channel's
        // record.
        SkyTvController.getInstance().pauseNoSignalMonitor();
        if (Source.ATV().bRecognizedSource) {
            SmartTVManager.getInstance().delRecognizedChannels(Source.ATV());
        }
        ExternalApi.getInstance().epgApi.cleanChannelEditValues(Source.ATV());
        ((ATVAutoSearchCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVAutoSearchCallbackHandler.NAME)).aTVAutoSearchListener = aTVAutoSearchListener;
        boolean ret = SkyTvController.getInstance().getATVApi().startAutoSearch((ATVAutoSearchCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVAutoSearchCallbackHandler.NAME));
        return ret;
    }

    /**
     * 停止 ATV 搜台
     * @return
     */
    public boolean atvStopAutoSearch() {
        boolean ret = SkyTvController.getInstance().getATVApi().stopAutoSearch();
        return ret;
    }

	/**
	 * 开始 ATV 手动搜台
	 * @param aTVManualSearchListener
	 * @return
	 */
	public boolean atvStartManualSearch(ATVManualSearchListener aTVManualSearchListener) {
        SkyTvController.getInstance().pauseNoSignalMonitor();
        if (Source.ATV().bRecognizedSource) {
            // Only the record of the channel currently tuned is deleted, not those of the whole
            // source.
            SmartTVManager.getInstance().delRecognizedChannel(SkyTvController.getInstance().getCurrentChannel());
        }
        ((ATVManualSearchCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVManualSearchCallbackHandler.NAME)).aTVManualSearchListener = aTVManualSearchListener;
        boolean ret = SkyTvController.getInstance().getATVApi().startManualSearch((ATVManualSearchCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVManualSearchCallbackHandler.NAME));
        return ret;
	}

	/**
	 * ATV 手动搜台
	 * @param params
	 * @return
	 */
	public boolean processAtvManualSearch(ATVApiParamsProcessManualSearch params){
        // forward and step are passed to the api unchanged, and no range check is made here.
        boolean ret = SkyTvController.getInstance().getATVApi().processManualSearch(params.forward,params.step);
        return ret;
	}

	/**
	 * 停止 ATV 手动搜台
	 * @return
	 */
	public boolean atvStopManualSearch(){
        // Pauses the monitor through NoSignalMonitor directly rather than through SkyTvController
        // as the start methods do.
        NoSignalMonitor.getInstance().pause();
        boolean ret = SkyTvController.getInstance().getATVApi().stopManualSearch();
        return ret;
	}

	/**
	 * 开始ATV微调
	 * @param aTVFrequencyTrimListener
	 * @return
	 */
	public boolean atvStartFrequencyTrim(ATVFrequencyTrimListener aTVFrequencyTrimListener){
        SkyTvController.getInstance().pauseNoSignalMonitor();
        if (Source.ATV().bRecognizedSource) {
            SmartTVManager.getInstance().delRecognizedChannel(SkyTvController.getInstance().getCurrentChannel());
        }
        ((ATVFrequencyTrimCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVFrequencyTrimCallbackHandler.NAME)).aTVFrequencyTrimListener = aTVFrequencyTrimListener;
        boolean ret = SkyTvController.getInstance().getATVApi().startFrequencyTrim((ATVFrequencyTrimCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(ATVFrequencyTrimCallbackHandler.NAME));
        return ret;
	}

	/**
	 * ATV 微调
	 * @param params
	 * @return
	 */
	public boolean atvProcessFrequencyTrim(ATVApiParamsProcessFrequencyTrim params){
        // Moves the frequency of the trim started by atvStartFrequencyTrim by passing forward and
        // step to the api.
        boolean ret = SkyTvController.getInstance().getATVApi().processFrequencyTrim(params.forward,params.step);
		return ret;
	}

	/**
	 * 停止 ATV 微调
	 * @return
	 */
	public boolean atvStopFrequencyTrim(){
        boolean ret = SkyTvController.getInstance().getATVApi().stopFrequencyTrim();
		return ret;
	}
}
