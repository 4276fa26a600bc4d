package com.elraro.tv.framework.logicapi.framework;

import android.view.View;
import android.widget.FrameLayout;

/** System actions the popups need (implemented by SystemLogic). */
public interface SystemLogicApi {
	boolean setLocation(String location, boolean isAsync);

	String getLocation();

	boolean addPopUp(View view, FrameLayout.LayoutParams params);

	boolean addPopUp(View view);

	boolean removePopUp(View view, boolean needHideBg);

	boolean dismissPopUp(View view, boolean needHideBg);

	/** true: allow the screen saver again and show the no-signal screen if due; false: block it. */
	void startShowScreenSaver(boolean allow);
}
