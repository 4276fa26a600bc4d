/*
 * FrameLayout counterpart of SkyUIViewBase. Its static AssetResManager is a separate instance,
 * shared by every subclass instance of this class, and destroyRes on any of them calls cleanup on
 * that shared manager.
 */
package com.elraro.tv.ui.view.popup.uiview;

import android.content.Context;
import android.widget.FrameLayout;

import com.elraro.tv.ui.framework.resmanager.AssetResManager;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;

public abstract class SkyUIViewBaseFrameLayout extends FrameLayout {
	public static AssetResManager view_manager = new AssetResManager();

	public SkyUIViewBaseFrameLayout(Context context) {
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
