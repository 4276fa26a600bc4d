/*
 * Shows, refreshes and hides the DVBC NIT search popup, reusing DTVChannelSearchUIData as its
 * data. The constructor registers the instance in the shared float UI container and builds the
 * view. processCmd logs each command whose type is not null, then handles only its own key with
 * SHOW, UPDATE and HIDE.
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
import com.elraro.tv.ui.view.popup.uiview.DTVNitSearchView;

public class DTVNitSearchFloatUI extends SkyFloatUIBase {
	private DTVNitSearchView contentView;
	private DTVChannelSearchUIData data;

	public DTVNitSearchFloatUI() {
		super(SkyUITvViewServer.context);
		SkyLogger.d("lwr", ">>DTVNitSearchFloatUI");
		setFloatUIContainer(SkyBuildFloatUI.getFloatUItype(this), SkyUITvViewServer.getFloatUIContainer(), this);
		contentView = new DTVNitSearchView(SkyUITvViewServer.context);
		contentView.setFloatUI(this);
	}

	@Override
	public boolean processCmd(String fromtarget, String cmd, TvUIData data) {
		if (data == null || data.getType() == null) {
			return false;
		} else {
		    	// This is logged before the type check, so commands meant for other popups also
		    	// appear in the log.
		    	SkyLogger.d("lwr", "processCmd"+data.getType() + " fromtarget:"+fromtarget+ " cmd:"+cmd);
			// Only "tv_dvbc_nitsearch" is handled here; other types go to the base, which returns
			// false.
			if (data.getType().equals(UIDataTypeDef.TYPE_TV_DVBC_NITSEARCH)) {
				this.data = (DTVChannelSearchUIData) data;
				if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.SHOW.toString())) {
					showUI();
					// The content is filled after the view is attached; no title is set, unlike in
					// the channel search popup.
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
		// A second SHOW while the view is attached skips adding and focusing and only refreshes
		// the content.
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
		// Returns false without removing the view.
		return false;
	}
}
