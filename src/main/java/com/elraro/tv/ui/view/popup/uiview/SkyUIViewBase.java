/*
 * Base LinearLayout for popup views that must accept their hosting float UI. A single static
 * AssetResManager is shared by every instance and subclass, so destroyRes on any view calls
 * cleanup on that shared manager for all of them.
 */
package com.elraro.tv.ui.view.popup.uiview;

import android.content.Context;
import android.widget.LinearLayout;

import com.elraro.tv.ui.framework.resmanager.AssetResManager;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;

public abstract class SkyUIViewBase extends LinearLayout {
	public static AssetResManager view_manager = new AssetResManager();

	public SkyUIViewBase(Context context) {
		super(context);
	}
	
	public AssetResManager getResManager() {
		return view_manager;
	}
	
	public void destroyRes() {
		view_manager.cleanup();
	}
	

	public abstract void setFloatUI(SkyFloatUIBase floatui);

}
