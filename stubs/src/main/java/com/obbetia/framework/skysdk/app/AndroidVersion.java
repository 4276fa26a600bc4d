// Stand-in for the host SDK's version helper; reads Build.VERSION.
package com.obbetia.framework.skysdk.app;

import android.os.Build;

public class AndroidVersion {
	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}
}
