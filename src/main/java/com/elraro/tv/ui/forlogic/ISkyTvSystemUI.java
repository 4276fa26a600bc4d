/*
 * Declares the system-level UI calls: the channel banner and number display, the screen saver,
 * info popups, toasts and the channel delete dialog. Each show call has a matching update or hide
 * call.
 */
package com.elraro.tv.ui.forlogic;

import com.elraro.tv.api.system.SystemApiParamShowInfoView;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.utils.ChannelEditApiParamsInfo;

import java.util.List;

public interface ISkyTvSystemUI {
	/**
	 * isEpgSource chooses whether the banner carries EPG programme data; programmes may be null.
	 */
	public void showScreenDisplay(Channel.CHANNEL_TYPE type,String displayName, List<String> infos,String channelNameStr,boolean bSkip,boolean isEpgSource, List<Programme> programmes);
	public void updateScreenDisplay(Channel.CHANNEL_TYPE type,String displayName, List<String> infos,String channelNameStr,boolean bSkip,boolean isEpgSource, List<Programme> programmes);
	public void showScreenNum(int channelNum,boolean isEpgSource);
	public void hideScreenDisplay();
	public void showScreenSaver(String status);
	public void hideScreenSaver();
	public void showInfoView(String title,List<SystemApiParamShowInfoView.InfoViewData> infoViewList,boolean bHandleComKey);
	public void updataInfoView(String title,List<SystemApiParamShowInfoView.InfoViewData> infoViewList,boolean bHandleComKey);
	public void hideInfoView();
	public void showToast(String str);
	public void showChannelDeleteDialog(ChannelEditApiParamsInfo info);
}
