/*
 * Shows, refreshes and hides the digital channel search popup, whose title is set from the search
 * type of each SHOW. The constructor registers the instance in the shared float UI container,
 * builds the view and hides its title. processCmd routes SHOW, UPDATE and HIDE to showUI, the view
 * and dismissUI.
 */
package com.elraro.tv.ui.view.popup.floatui;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.UIDataTypeDef;
import com.elraro.tv.ui.view.popup.UIServiceCmdDefs;
import com.elraro.tv.ui.view.popup.proxyfloatui.SkyBuildFloatUI;
import com.elraro.tv.ui.view.popup.uiview.DTVChannelSearchView;

public class DTVChannelSearchFloatUI extends SkyFloatUIBase {
	private DTVChannelSearchView contentView;
	private DTVChannelSearchUIData data;

	public DTVChannelSearchFloatUI() {
		super(SkyUITvViewServer.context);
		SkyLogger.d("lwr", ">>DTVChannelSearchFloatUI");
		setFloatUIContainer(SkyBuildFloatUI.getFloatUItype(this), SkyUITvViewServer.getFloatUIContainer(), this);
		contentView = new DTVChannelSearchView(SkyUITvViewServer.context);
		contentView.setFloatUI(this);
		// The title is hidden at construction; a later SHOW passes searchType to
		// setDTVChannelSearchUITitle.
		contentView.hideDTVChannelSearchUITitle();
	}

	@Override
	public boolean processCmd(String fromtarget, String cmd, TvUIData data) {
		if (data == null || data.getType() == null) {
			return false;
		} else {
			if (data.getType().equals(UIDataTypeDef.TYPE_TV_DTV_CHANNEL_SEARCH)) {
				// A matching type with an object that is not DTVChannelSearchUIData throws
				// ClassCastException; the data is stored even for HIDE.
				this.data = (DTVChannelSearchUIData) data;
				if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.SHOW.toString())) {
					showUI();
					contentView.update(this.data);
					SkyLogger.d("lwr", "Show:" + data.getType()+"|| "+this.data.searchType);
					// Only SHOW sets the title; UPDATE refreshes the content but leaves the title
					// from the last SHOW.
					contentView.setDTVChannelSearchUITitle(this.data.searchType);
				} else if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.UPDATE.toString())) {
					contentView.update(this.data);
				} else if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.HIDE.toString())) {
					dismissUI();
				}
				// Unknown commands with a matching type still return true.
				return true;
			} else {
				return super.processCmd(fromtarget, cmd, data);
			}
		}
	}

	@Override
	public void showUI() {
		// The parent check keeps a second SHOW from adding the view again; focus is requested only
		// when the view is added.
		if (contentView.getParent() == null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			TVUIDebug.debug("Show menu");
			SkyTvPopupUIApi.getSkyTvUIApi().addPopUp(contentView, lp);
			contentView.requestFocus();

		}
	}

	@Override
	public void dismissUI() {
		SkyTvPopupUIApi.getSkyTvUIApi().removePopUp(contentView, true);
		TVUIDebug.debug("dismiss:" + "true");
	}

	@Override
	public boolean destroy() {
		return false;
	}
}
