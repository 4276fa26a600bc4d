package com.elraro.tv.framework.digital.ca;

import android.widget.FrameLayout;

/**
 * Contract of the CA UI that is loaded from another package.
 */
public interface SkyTvCAUI {

	/** Actions the CA UI sends back to the TV. */
	interface OnDigitalDVBCListener {
		Object onDVBCAction(SkyTvCaActionDefine.DTVDigitalActionType type, Object obj);
	}

	void setOnDigitalDVBCListener(OnDigitalDVBCListener listener);

	boolean reStartBootGuide();

	void showDVBCUIByType(SkyTvCaActionDefine.DTVDigitalActionType type);

	boolean showDVBCServiceMenu();

	boolean getDVBCServiceStatus();

	boolean setCALayout(FrameLayout layout);

	void destroyCALayout();

	boolean startCASetting();

	boolean showDvbcInfo();
}
