/*
 * Shows, refreshes and hides the DVBC frequency point configuration popup. The constructor
 * registers the instance in the shared float UI container and builds the view. processCmd stores
 * matching data and calls showUI then update on SHOW, update on UPDATE and dismissUI on HIDE.
 */
package com.elraro.tv.ui.view.popup.floatui;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;
import com.elraro.tv.framework.ui.uidata.dtv.DVBCFrequencyPtConfigData;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.UIServiceCmdDefs;
import com.elraro.tv.ui.view.popup.proxyfloatui.SkyBuildFloatUI;
import com.elraro.tv.ui.view.popup.uiview.DTVConfigView;

public class DTVConfigFloatUI extends SkyFloatUIBase {
	private DTVConfigView contentView;
	private DVBCFrequencyPtConfigData data;

	public DTVConfigFloatUI() {
		super(SkyUITvViewServer.context);
		setFloatUIContainer(SkyBuildFloatUI.getFloatUItype(this), SkyUITvViewServer.getFloatUIContainer(), this);
		contentView = new DTVConfigView(SkyUITvViewServer.context);
		contentView.setFloatUI(this);
	}

	@Override
	public boolean processCmd(String fromtarget, String cmd, TvUIData data) {
		if (data == null || data.getType() == null) {
			return false;
		} else {
			// Matched against TvUIDataTypeDef, not UIDataTypeDef; other types go to the base,
			// which returns false.
			if (data.getType().equals(TvUIDataTypeDef.TYPE_TV_DVBC_FREQUENCY_POINT)) {
				// The cast throws ClassCastException if the type matches but the object is of
				// another class.
				this.data = (DVBCFrequencyPtConfigData) data;
				if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.SHOW.toString())) {
					TVUIDebug.debug("command = show, ready to show");
					showUI();
					contentView.update(this.data);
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
		// Unlike the search popups, focus and visibility are set again on every SHOW, so a view
		// left attached but hidden becomes visible again.
		contentView.requestFocus();
		contentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissUI() {
		SkyTvPopupUIApi.getSkyTvUIApi().removePopUp(contentView, true);
		TVUIDebug.debug("dismiss:" + "true");
	}

	@Override
	public boolean destroy() {
		// destroy removes the popup the same way dismissUI does, yet still returns false.
		SkyTvPopupUIApi.getSkyTvUIApi().removePopUp(contentView, true);
		TVUIDebug.debug("destroy:true");
		return false;
	}

}
