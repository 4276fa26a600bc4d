// Stand-in for the host SDK's screensaver timer callback.
package com.obbetia.framework.skysdk.screensaver;

public interface ScreenSaverListener {
	void onTimeUp();
}
