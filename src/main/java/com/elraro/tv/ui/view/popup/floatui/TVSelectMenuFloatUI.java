/*
 * Shows a select menu popup for select-menu data, using the LEFTPAGE animation type and
 * registering itself with the shared float UI container in init. processCmd keeps the last menu
 * data whose channel type is ATV, DTV or DTMB and redraws the view from it on SHOW or UPDATE. HIDE
 * and destroy both remove the popup and differ only in the flag passed to removePopUp.
 */
package com.elraro.tv.ui.view.popup.floatui;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;
import com.elraro.tv.framework.ui.uidata.selectmenu.SelectMenuData;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.UIServiceCmdDefs;
import com.elraro.tv.ui.view.popup.proxyfloatui.SkyBuildFloatUI;
import com.elraro.tv.ui.view.popup.uiview.TVSelectMenuView;

public class TVSelectMenuFloatUI extends SkyFloatUIBase {
	private TVSelectMenuView contentView;
	private SelectMenuData data ;
	public TVSelectMenuFloatUI() {
		super(SkyUITvViewServer.context);
		init();
	}
	
	private void init(){
		animType = SkyFloatUIBase.AnimType.LEFTPAGE;
		
		setFloatUIContainer(SkyBuildFloatUI.getFloatUItype(this),
				SkyUITvViewServer.getFloatUIContainer(), this);
		
		contentView = new TVSelectMenuView(SkyUITvViewServer.context,this);
		
		contentView.setFloatUI(this);
	}
	
	@Override
	public boolean processCmd(String fromtarget, String cmd, TvUIData data) {
		
		if( data == null || data.getType() == null){
			return false;
		}
		
		if( data.getType().equals(TvUIDataTypeDef.TYPE_TV_SELECT_MENU)){
			
			// Data with any other channel type is not stored, so the view is redrawn from the
			// previously accepted data, or from null before any data was accepted.
			if(((SelectMenuData)data).getChannelType().toString().equals(SelectMenuData.CHANNEL.ATV.toString())){
				this.data = (SelectMenuData)data;
			}else if(((SelectMenuData)data).getChannelType().toString().equals(SelectMenuData.CHANNEL.DTV.toString())){
				this.data = (SelectMenuData)data;
			}else if(((SelectMenuData)data).getChannelType().toString().equals(SelectMenuData.CHANNEL.DTMB.toString())){
				this.data = (SelectMenuData)data;
			}
			
			if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.SHOW.toString())) {
				contentView.update(this.data);
				showUI();
				return true;
			} else if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.UPDATE.toString())) {
				contentView.update(this.data);
				showUI();
				return true;
			} else if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.HIDE.toString())) {
				dismissUI();
				return true;
			}
			// Unknown commands with select-menu data are still claimed, which ends the container's
			// search.
			return true;
			
		}else {
			return super.processCmd(fromtarget, cmd, data);
		}
	}

	@Override
	public void showUI() {
		if (contentView.getParent() == null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			TVUIDebug.debug("Show menu");
			
			SkyTvPopupUIApi.getSkyTvUIApi().addPopUp(contentView, lp);
		}
		// Visibility and focus are set on every call, including when the view is already attached.
		contentView.setVisibility(View.VISIBLE);
		contentView.requestFocus();
	}

	@Override
	public void dismissUI() {
		SkyTvPopupUIApi.getSkyTvUIApi().removePopUp(contentView, false);
		
		TVUIDebug.debug("dismiss:"+false);
	}

	@Override
	public boolean destroy(){
		SkyTvPopupUIApi.getSkyTvUIApi().removePopUp(contentView, true);
		TVUIDebug.debug("destroy:"+true);
		return false;
	};
	
}
