package com.elraro.tv.badlogic;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;

/**
 * Contract of the optional factory-event package: it gets the keys before the TV does.
 */
public interface ApkHandleFactoryEvent {
	void init(Context apkContext, SkyApplication.SkyCmdConnectorListener listener);

	/** True when the key was used. */
	boolean onKeyDown(int keyCode);
}
