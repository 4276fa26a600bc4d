/*
 * Shows, refreshes and hides the DTV manual search configuration popup. The constructor registers
 * the instance in the shared float UI container and builds the view. On SHOW, processCmd attaches
 * the view and calls its show method with the data, while UPDATE calls update instead, so first
 * display and refresh take different paths through the view.
 */
package com.elraro.tv.ui.view.popup.floatui;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVManualSearchConfigData;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.UIDataTypeDef;
import com.elraro.tv.ui.view.popup.UIServiceCmdDefs;
import com.elraro.tv.ui.view.popup.proxyfloatui.SkyBuildFloatUI;
import com.elraro.tv.ui.view.popup.uiview.DTVManualSearchView;

public class DTVManualSearchFloatUI extends SkyFloatUIBase {
	private DTVManualSearchView contentView;
	private DTVManualSearchConfigData data;

	public DTVManualSearchFloatUI() {
		super(SkyUITvViewServer.context);
		setFloatUIContainer(SkyBuildFloatUI.getFloatUItype(this), SkyUITvViewServer.getFloatUIContainer(), this);
		contentView = new DTVManualSearchView(SkyUITvViewServer.context);
		contentView.setFloatUI(this);
	}

	@Override
	public boolean processCmd(String fromtarget, String cmd, TvUIData data) {
		if (data == null || data.getType() == null) {
			return false;
		} else {
			// The key is "tv_dvbc_manual_search_config" from UIDataTypeDef; other types fall to
			// the base and return false.
			if (data.getType().equals(UIDataTypeDef.TYPE_TV_DTV_MANUAL_SEARCH_CONFIG)) {
				// Stored for every matching command, HIDE included; a wrong data class throws
				// ClassCastException.
				this.data = (DTVManualSearchConfigData) data;
				if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.SHOW.toString())) {
					TVUIDebug.debug("command = show, ready to show");
					showUI();
					contentView.show(this.data);
				} else if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.UPDATE.toString())) {
					contentView.update(this.data);
				} else if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.HIDE.toString())) {
					dismissUI();
				}
				return true;
			} else {
				return super.processCmd(fromtarget, cmd, data);
			}
		}
	}

	@Override
	public void showUI() {
		if (contentView.getParent() == null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			TVUIDebug.debug("Show menu");
			SkyTvPopupUIApi.getSkyTvUIApi().addPopUp(contentView, lp);
		}
		// Focus and visibility are set on each showUI call, even when the view is already
		// attached.
		contentView.requestFocus();
		contentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissUI() {
		SkyTvPopupUIApi.getSkyTvUIApi().removePopUp(contentView, true);
		TVUIDebug.debug("destroy:true");
	}

	@Override
	public boolean destroy() {
		// destroy passes false to removePopUp where dismissUI passes true, and returns false like
		// the other float UIs.
		SkyTvPopupUIApi.getSkyTvUIApi().removePopUp(contentView, false);
		TVUIDebug.debug("destroy:false");
		return false;
	}

}
