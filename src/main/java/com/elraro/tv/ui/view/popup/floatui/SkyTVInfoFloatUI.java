/*
 * Shows a channel-info popup for TV info data and registers itself with the shared float UI
 * container on construction. processCmd handles TVINFO data itself, leaves null data unclaimed and
 * passes other types to the base class. showUI attaches the view centered and focused, while
 * dismissUI removes it.
 */
package com.elraro.tv.ui.view.popup.floatui;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.elraro.tv.framework.ui.uidata.TvInfoUIData;
import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.UIDataTypeDef;
import com.elraro.tv.ui.view.popup.UIServiceCmdDefs;
import com.elraro.tv.ui.view.popup.proxyfloatui.SkyBuildFloatUI;
import com.elraro.tv.ui.view.popup.uiview.infoview.TvChannelInfoView;

public class SkyTVInfoFloatUI extends SkyFloatUIBase {
	TvChannelInfoView contentView;
	TvInfoUIData fromdata;
	
	public SkyTVInfoFloatUI() {
		super(SkyUITvViewServer.context);
		
		setFloatUIContainer(SkyBuildFloatUI.getFloatUItype(this),
				SkyUITvViewServer.getFloatUIContainer(), this);
		
		contentView = new TvChannelInfoView(SkyUITvViewServer.context);
		contentView.setFloat(this);
	}


	@Override
	public boolean processCmd(String fromtarget, String cmd, TvUIData data) {
		
		
		// Null data or a null type drops to the final return false, so the container tries the
		// next dialog.
		if( data == null || data.getType() == null ){
		}else if( data.getType().equals(UIDataTypeDef.Type_TVINFO_DATA) ){
			if ( cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.SHOW.toString()) ) {
				TVUIDebug.debug("tvinfo show");
				// Only SHOW records the data; UPDATE redraws the view but leaves fromdata
				// unchanged.
				fromdata =(TvInfoUIData)data;
				update((TvInfoUIData)data);	
				showUI();
				return true;
			} else if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.HIDE.toString())) {
				dismissUI();
				return true;
			} else if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.UPDATE.toString())) {
				update((TvInfoUIData)data);
				return true;
			}
			// Any other command with TVINFO data is still reported as handled, so the container
			// stops searching.
			return true;
			
		}else{
			return super.processCmd(fromtarget, cmd, data);
		}
		return false;
	}

	public void update(TvInfoUIData data) {
		contentView.show(data);
	}


	@Override
	public void showUI() {
		// Attaches only when the view has no parent, so a second SHOW just refreshes the content
		// instead of adding the view twice.
		if (contentView.getParent() == null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			TVUIDebug.debug("Show menu");
			SkyTvPopupUIApi.getSkyTvUIApi().addPopUp(contentView, lp);

			contentView.requestFocus();
		}
	}


	@Override
	public void dismissUI() {
		SkyTvPopupUIApi.getSkyTvUIApi().removePopUp(contentView, true);
	}


	@Override
	public boolean destroy() {
		return false;
	};
}
