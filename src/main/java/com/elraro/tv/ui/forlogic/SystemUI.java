/*
 * Turns logic-layer requests into on-screen views: channel banners, info popups and the channel
 * delete dialog. Radio channels go to the radio view with up to two programme lines. Other
 * channels hide the radio view and fill either an EPG-capable DTV data object or a plain one, and
 * both kinds are sent to the screen display view. The currentIsEpgSource flag is shared by the
 * show and update paths, so that showScreenDisplay hides the old banner before the data kind
 * changes. Info-view calls reach the popup manager only when it exists.
 */
package com.elraro.tv.ui.forlogic;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.SkyLauncher;
import com.elraro.tv.api.system.SystemApiParamShowInfoView;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.framework.ui.uidata.TvInfoUIData;
import com.elraro.tv.framework.ui.uidata.common.ScreenDisplayUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVScreenDisplayUIData;
import com.elraro.tv.logic.channeledit.SkyTVDeleteChannelUtils;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.dialog.SkyTVDialog;
import com.elraro.tv.ui.screendisplay.ScreenDisplayRadioView;
import com.elraro.tv.ui.screendisplay.ScreenDisplayViewImple;
import com.elraro.tv.ui.view.popup.SkyTVPopupUIManager;
import com.elraro.tv.utils.ChannelEditApiParamsInfo;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class SystemUI implements ISkyTvSystemUI {
	private static SystemUI instance = null;

	/**
	 * Creates the instance on first call; every later call returns that same object.
	 */
	public static SystemUI getInstance() {
		if (instance == null) {
			instance = new SystemUI();
		}
		return instance;
	}
	/**
	 * Records which data kind the last non-radio banner used. It starts false, so the first EPG
	 * banner shown hides the display before filling it.
	 */
	private boolean currentIsEpgSource = false;
	@Override
	public void showScreenDisplay(Channel.CHANNEL_TYPE type,String displayName, List<String> infos,String channelNameStr,boolean bSkip,boolean isEpgSource, List<Programme> programmes) {
		// With null programmes both lines stay null; with one programme only str1 is set.
		if(type == Channel.CHANNEL_TYPE.RADIO){
			String str1 = null;
			String str2 = null;
			if(programmes != null){
				// at most the first two programmes are shown
				for(int i = 0; i < 2; i++){
					// Stops early on short lists: with size 1, i=1 breaks here and str2 stays
					// null.
					if(i >= programmes.size()){
						break;
					}
					if(i == 0){
						str1 = programmes.get(0).startTime.formatToString("HH:mm");
						String MName	=programmes.get(0).name;
						// Forms "start name", e.g. a 20:30 start and the name "News" give "20:30
						// News".
						str1 = str1+" "+MName;
					}else{
						str2 = programmes.get(i).startTime.formatToString("HH:mm");
						String NName	=programmes.get(i).name;
						str2 = str2+" "+NName;
					}
				}
				SkyLogger.d("tvdev", " epgStr = "+str1+"||"+str2);
			}
			ScreenDisplayRadioView.getInstance(SkyLauncher.getInstance()).showRadioView(displayName, channelNameStr, str1, str2);
		}else{
			// The radio view is hidden first so it does not stay on screen over a TV banner.
			ScreenDisplayRadioView.getInstance(SkyLauncher.getInstance()).hideRadioView();
			if(isEpgSource){
				// The display is hidden only on a switch from plain to EPG data; repeated EPG
				// banners reuse the open view.
				if(!currentIsEpgSource){
					hideScreenDisplay();
					currentIsEpgSource = true;
				}
				DTVScreenDisplayUIData uidata = new DTVScreenDisplayUIData();
				uidata.setSourece(SkyTvController.getInstance().getCurrentSource());
				uidata.setDisplayName(displayName);
				// infos must not be null, since the for-each loop would throw a
				// NullPointerException.
				for (String info:infos) {
					uidata.addInfo(info);
				}
				
				// A null, empty or whitespace-only name gives an empty name with EPG info turned
				// off.
				if(channelNameStr != null && channelNameStr.trim().length() != 0){
					uidata.setChannelNameStr(channelNameStr);
					uidata.setShowEpgInfo(true);
					
				}else{
					uidata.setChannelNameStr("");
					uidata.setShowEpgInfo(false);
				}
				if(programmes != null){
					for (Programme pro:programmes){
						uidata.addEPG(pro);
					}
				}
				uidata.setChannelSkipped(bSkip);
				SkyTVDebug.debug("showScreenDisplay inSystemUI isEpgSource");
				ScreenDisplayViewImple.getInstance(SkyLauncher.getInstance())
				.update(uidata);
			}else{
				// This mirrors the EPG branch: the display is hidden only when switching back from
				// EPG data.
				if(currentIsEpgSource){
					hideScreenDisplay();
					currentIsEpgSource = false;
				}
				ScreenDisplayUIData uidata = new ScreenDisplayUIData();
				uidata.setSourece(SkyTvController.getInstance().getCurrentSource());
				uidata.setDisplayName(displayName);
				uidata.setChannelSkipped(bSkip);
				for (String info:infos) {
					uidata.addInfo(info);
				}
				SkyTVDebug.debug("showScreenDisplay inSystemUI not EpgSource,bSkip:"+bSkip);
				ScreenDisplayViewImple.getInstance(SkyLauncher.getInstance())
				.update(uidata);
			}
		}
	}

	@Override
	public void updateScreenDisplay(Channel.CHANNEL_TYPE type,String displayName, List<String> infos,String channelNameStr,boolean bSkip,boolean isEpgSource, List<Programme> programmes) {
		if(type == Channel.CHANNEL_TYPE.RADIO){
			String str1 = null;
			String str2 = null;
			if(programmes != null){
				// at most the first two programmes are shown
				for(int i = 0; i < 2; i++){
					if(i >= programmes.size()){
						break;
					}
					if(i == 0){
						str1 = programmes.get(0).startTime.formatToString("HH:mm");
						String MName	=programmes.get(0).name;
						str1 = str1+" "+MName;
					}else{
						str2 = programmes.get(i).startTime.formatToString("HH:mm");
						String NName	=programmes.get(i).name;
						str2 = str2+" "+NName;
					}
				}
				SkyLogger.d("tvdev", " epgStr = "+str1+"||"+str2);
			}
			ScreenDisplayRadioView.getInstance(SkyLauncher.getInstance()).updateRadioView(displayName, channelNameStr, str1, str2);
		}else{
			ScreenDisplayRadioView.getInstance(SkyLauncher.getInstance()).hideRadioView();
			if(isEpgSource){
				// The flag is overwritten here, so a later showScreenDisplay sees this kind and
				// does not hide.
				currentIsEpgSource = true;
				DTVScreenDisplayUIData uidata = new DTVScreenDisplayUIData();
				uidata.setSourece(SkyTvController.getInstance().getCurrentSource());
				uidata.setDisplayName(displayName);
				for (String info:infos) {
					uidata.addInfo(info);
				}
				
				if(channelNameStr != null && channelNameStr.trim().length() != 0){
					uidata.setChannelNameStr(channelNameStr);
					uidata.setShowEpgInfo(true);
				}else{
					uidata.setChannelNameStr("");
					uidata.setShowEpgInfo(false);
				}
				if(programmes != null){
					for (Programme pro:programmes){
						uidata.addEPG(pro);
					}
				}
				uidata.setChannelSkipped(bSkip);
				SkyTVDebug.debug("showScreenDisplay inSystemUI isEpgSource");
				ScreenDisplayViewImple.getInstance(SkyLauncher.getInstance())
				.update(uidata);
			}else{
				currentIsEpgSource = false;
				ScreenDisplayUIData uidata = new ScreenDisplayUIData();
				uidata.setSourece(SkyTvController.getInstance().getCurrentSource());
				uidata.setDisplayName(displayName);
				uidata.setChannelSkipped(bSkip);
				for (String info:infos) {
					uidata.addInfo(info);
				}
				SkyTVDebug.debug("showScreenDisplay inSystemUI not EpgSource");
				ScreenDisplayViewImple.getInstance(SkyLauncher.getInstance())
				.update(uidata);
			}
		}
	
	}

	@Override
	public void showScreenNum(int channelNum,boolean isEpgSource) {
		SkyTVDebug.debug("showScreenDisplay showScreenNum:"+channelNum);
		if(isEpgSource){
			DTVScreenDisplayUIData uidata = new DTVScreenDisplayUIData();
			uidata.setSourece(SkyTvController.getInstance().getCurrentSource());
			uidata.setDisplayName(String.valueOf(channelNum));
			// EPG info is turned off so only the number is shown on the DTV layout.
			uidata.setShowEpgInfo(false);
			ScreenDisplayViewImple.getInstance(SkyLauncher.getInstance())
			.update(uidata);
		}else{
			ScreenDisplayUIData uidata = new ScreenDisplayUIData();
			uidata.setSourece(SkyTvController.getInstance().getCurrentSource());
			uidata.setDisplayName(String.valueOf(channelNum));
			ScreenDisplayViewImple.getInstance(SkyLauncher.getInstance())
			.update(uidata);
		}
	}

	@Override
	public void hideScreenDisplay() {
		// Hides only the screen display view; the radio view is hidden by the non-radio branches
		// above.
		ScreenDisplayViewImple.getInstance(SkyLauncher.getInstance()).hideScreenDispalyView();
	}

	@Override
	public void showScreenSaver(String status) {

	}

	@Override
	public void hideScreenSaver() {

	}

	@Override
	public void showInfoView(String title, List<SystemApiParamShowInfoView.InfoViewData> infoViewList,boolean bHandleComKey) {
		// The title and list go into one data object; without a popup manager the call does
		// nothing.
		TvInfoUIData data = new TvInfoUIData(title, infoViewList);
		data.setHandleComKey(bHandleComKey);
		SkyTVDebug.debug("<<<<<<<<<<<<<<<< >>> devuser >>>> show");
		if(SkyTVPopupUIManager.getInstance() != null){
			SkyTVPopupUIManager.getInstance().show(data);
		}	
	}
	

	@Override
	public void updataInfoView(String title, List<SystemApiParamShowInfoView.InfoViewData> infoViewList,
			boolean bHandleComKey) {
		TvInfoUIData data = new TvInfoUIData(title, infoViewList);
		data.setHandleComKey(bHandleComKey);
		SkyTVDebug.debug("<<<<<<<<<<<<<<<< >>> devuser >>>> updata");
		if(SkyTVPopupUIManager.getInstance() != null){
			SkyTVPopupUIManager.getInstance().updata(data);
		}
	}

	@Override
	public void hideInfoView() {
		// The hide call still takes a data object, so an empty title and list are passed.
		List<SystemApiParamShowInfoView.InfoViewData> dd = new ArrayList<SystemApiParamShowInfoView.InfoViewData>();
		TvInfoUIData data = new TvInfoUIData("", dd);
		if (SkyTVPopupUIManager.getInstance() != null) {
			SkyTVPopupUIManager.getInstance().hide(data);
		}
	}

	@Override
	public void showToast(String str) {
		
	}

	@Override
	public void showChannelDeleteDialog(ChannelEditApiParamsInfo info) {
		SkyLogger.d("tvdev", ">>>showChannelDeleteDialog:"+info.channelName);
		String title = SkyLauncher.getInstance().getResources().getString(R.string.deletetitle);
		String deleteTitleStr = title+info.channelName+"】？";
		String subTitle = SkyLauncher.getInstance().getResources().getString(R.string.deletesubtitle);
		String okString = SkyLauncher.getInstance().getResources().getString(R.string.ok);
		String cancelString= SkyLauncher.getInstance().getResources().getString(R.string.cancel);
		// The info is handed to the delete utility before the dialog opens, and that same object
		// supplies the dialog's key listener.
		SkyTVDeleteChannelUtils.getInstance().setChannelEditApiParamsInfo(info);
		SkyTVDialog.getInstance().showTvDialog(deleteTitleStr, subTitle, okString, cancelString, SkyTVDeleteChannelUtils.getInstance().getOnDialogOnKeyListener());
	}
}
