/*
 * Shows, refreshes and hides the analogue channel search popup. Building an instance registers it
 * in the shared float UI container under its built type and creates the view. processCmd then
 * drives showUI, the view's update and dismissUI according to the command string.
 */
package com.elraro.tv.ui.view.popup.floatui;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;
import com.elraro.tv.framework.ui.uidata.atv.ATVChannelSearchData;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.UIServiceCmdDefs;
import com.elraro.tv.ui.view.popup.proxyfloatui.SkyBuildFloatUI;
import com.elraro.tv.ui.view.popup.uiview.ATVChannelSearchView;

public class ATVChannelSearchFloatUI extends SkyFloatUIBase{
	private ATVChannelSearchView contentView;
	private ATVChannelSearchData data;

	public ATVChannelSearchFloatUI(){
		super(SkyUITvViewServer.context);
		setFloatUIContainer(SkyBuildFloatUI.getFloatUItype(this), SkyUITvViewServer.getFloatUIContainer(), this);
		contentView = new ATVChannelSearchView(SkyUITvViewServer.context);
		contentView.setFloatUI(this);
	}
	@Override
	public boolean processCmd(String fromtarget, String cmd, TvUIData data) {
		// Null data or a null type is refused before getType().equals, which would otherwise
		// throw.
		if (data == null || data.getType() == null) {
			return false;
		} else {
			// The key comes from TvUIDataTypeDef, not the local UIDataTypeDef; a type that does
			// not match falls through to the base, which returns false.
			if (data.getType().equals(TvUIDataTypeDef.TYPE_TV_ATV_CHANNEL_SEARCH)) {
				// The data is kept even for HIDE; an object whose type matches but which is not
				// ATVChannelSearchData throws ClassCastException here.
				this.data = (ATVChannelSearchData) data;
				if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.SHOW.toString())) {
					showUI();
					contentView.update(this.data);
				} else if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.UPDATE.toString())) {
					contentView.update(this.data);
				} else if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.HIDE.toString())) {
					dismissUI();
				}
				// Once the type matches, any command counts as handled, unknown ones included.
				return true;
			} else {
				return super.processCmd(fromtarget, cmd, data);
			}
		}
	}

	@Override
	public void showUI() {
		// Only a detached view is added, so a repeated SHOW does not add it twice; focus is
		// requested only on that first attach.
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
