/*
 * Routes EPG requests from the UI to whichever left list EPGLeftListManager reports as current.
 * Showing, paging and key handling all delegate to that list, and channel search goes to
 * EPGChannelSearcher. init must run before use, because it attaches the listeners for EPG updates,
 * async loading and booking callbacks to the external EPG API. When the current list does not
 * consume a key, onKeyEvent tries to switch to the previous list. It checks the network first
 * where that list needs it, and restores the manager's position if the switch cannot happen.
 */
package com.elraro.tv.logic.epg;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.api.epg.EPGApiParamsEpgBookProgramme;
import com.elraro.tv.api.epg.EpgBookProgrammerListener;
import com.elraro.tv.api.epg.SkyTvEPGListener;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.uilogic.params.EPGOnKeyEventTVViewParmas;
import com.elraro.tv.define.uilogic.params.EPGRequestPageTVViewParmas;
import com.elraro.tv.framework.logicapi.framework.EPGLogicApi;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.TvLogicManager;
import com.elraro.tv.logic.framework.TvLogic;
import com.elraro.tv.logic.utils.EPGLoader;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.List;

public class EPGLogic extends TvLogic implements EPGLogicApi{
	/**
	 * Lazily created by getInstance.
	 */
	private static EPGLogic instance = null;


	public static EPGLogic getInstance() {
		if (instance == null)
			instance = new EPGLogic();
		return instance;
	}

	public EPGLogic(){
	}


	@Override
	public void init(Context context, SkyApplication.SkyCmdConnectorListener cbListener) {
		super.init(context, cbListener);

		ExternalApi.getInstance().epgApi.registerListener(epgListener);//Handle EPG updates
		ExternalApi.getInstance().epgApi.registerAyncloadListener(EPGLoader.getInstance());//Handle Loading Epg Information

		ExternalApi.getInstance().epgApi.registerBookListener(epgBookProgrammerListener);//Handle Schedule Push
	}



	/**
	 * On an EPG update for a source, drops EPGLoader's cached data for that source and
	 * acknowledges with the bytes of the string "true".
	 */
	private SkyTvEPGListener epgListener = new SkyTvEPGListener() {

		@Override
		public byte[] onSkyTvEPGUpdate(Source source) {
			EPGLoader.getInstance().clear(source);

			switch(source.getSourceNameEnum()) {
			case IPLIVE:
				if(source.equals(TvLogicManager.getInstance().getCurrentSource())) {
				}
				break;
			}

			return Boolean.TRUE.toString().getBytes();
		}
	};


	/**
	 * Only logs each booked entry's channel and programme fields; a null list is skipped and the
	 * callback always returns null.
	 */
	private EpgBookProgrammerListener epgBookProgrammerListener = new EpgBookProgrammerListener() {
		/**
		 * 预约到时时回调
		 */
		@Override
		public byte[] onBookProgrammerCallBack(List<EPGApiParamsEpgBookProgramme> para) {
			SkyTVDebug.debug("onBookProgrammerCallBack para:" + para);
			if (null != para) {
				SkyTVDebug.debug("onBookProgrammerCallBack para size:" + para.size());
				for (EPGApiParamsEpgBookProgramme bookProgrammeTmp : para) {
					SkyTVDebug.debug("bookProgrammeTmp channel id:" + bookProgrammeTmp.channel.id + "  bookProgrammeTmp.channel name:" + bookProgrammeTmp.channel.name);
					// Each entry must carry non-null channel, programme and programme.startTime,
					// since their fields are read directly.
					SkyTVDebug.debug("bookProgrammeTmp programme id:" + bookProgrammeTmp.programme.id + "  bookProgrammeTmp.programme name:" + bookProgrammeTmp.programme.name + "  bookProgrammeTmp.programme startTime:" + bookProgrammeTmp.programme.startTime.name);
				}
			}
			return null;
		}
	};



	//==========================================
	//enter epg
	@Override
	public boolean showEPG() {
		//Index position to zero
		EPGLeftListManager.getInstance().resetIndex();

		//Get Interface according to current EPG
		EPGLeftList leftlist = EPGLeftListManager.getInstance().currentEPG();

		//Show EPG
		boolean ret = leftlist.show();

		// Because the index is reset first, entering the EPG shows the list at position zero, and
		// the result is that list's show() outcome.
		return ret;
	}



	//==========================================
	//paging
	@Override
	public boolean requestPage(EPGRequestPageTVViewParmas params) {
		// params.type selects the column and params.page the page index; both are handed unchanged
		// to the current list.
		SkyTVDebug.debug("epg request page:" + params.page + " type:" + params.type);

		//Get Interface according to current EPG
		EPGLeftList leftlist = EPGLeftListManager.getInstance().currentEPG();

		//paging
		boolean ret = leftlist.requestPage(params.type, params.page);

		return ret;
	}



	//========================================
	//handle key
	@Override
	public boolean onKeyEvent(EPGOnKeyEventTVViewParmas params) {

		//Get Interface according to current EPG
		EPGLeftList leftlist = EPGLeftListManager.getInstance().currentEPG();

		//handle key
		boolean ret = leftlist.onKeyDown(params.type, params.keyCode, params.obj);

		//Key not handled by the current list: switch to the previous EPG list
		if(!ret) {
			// Reached only when the current list returned false, for example DtvCollectEPG on
			// DPAD_LEFT.
			Source currentSource = TvLogicManager.getInstance().getCurrentSource();
			if((currentSource != null) && currentSource.equals(Source.ATV())) {
				//ATV does not switch to another list
				ret = false;
			} else {
				EPGLeftList tmp = EPGLeftListManager.getInstance().prevEPG();
				// prevEPG moves the manager's position; both failure paths below call nextEPG to
				// move it back, so the current list stays unchanged.
				if(tmp.needNetConnect()) {

					boolean isNetConnect = ExternalApi.getInstance().netCommonApi.isConnect();
					SkyTVDebug.debug("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!isNetConnect:" + isNetConnect);

					// Without network the key is reported unhandled and no list is hidden.
					if(!isNetConnect) {
						EPGLeftListManager.getInstance().nextEPG();
						return false;
					}
				}


				//Hide the current epg
				leftlist.hide();
				//show prevEPG
				ret = tmp.show();
				// If the previous list cannot show (for example LiveRelationEPG with no current
				// channel), the position is restored; the old list has already been hidden at this
				// point.
				if(!ret) {
					EPGLeftListManager.getInstance().nextEPG();
				}
			}

		}


		return ret;
	}



	//===========================================
	//search
	@Override
	public boolean onEPGChannelSearcherReturnKey(String selectTitle) {
		SkyTVDebug.debug("&&&&&&&&&&&" + "TC_UILOGIC_SEARCHLETTER");
		String key = selectTitle;
		// The selected title is passed as the search key, and the key is reported handled
		// regardless of the search result.
		EPGChannelSearcher.getInstance().search(key);
		return true;
	}

	@Override
	public boolean onEPGChannelSearcherSelect(String selectTitle) {
		SkyTVDebug.debug("&&&&&&&&&&&" + "TC_UILOGIC_SEARCH");
		String key = selectTitle;
		// A title that matches no channel yields null and nothing is switched; either way the key
		// counts as handled.
		Channel channel = EPGChannelSearcher.getInstance().selectChannel(key);
		if(null != channel) {
			ExternalApi.getInstance().systemApi.switchChannel(channel);
		}
		return true;
	}
}
