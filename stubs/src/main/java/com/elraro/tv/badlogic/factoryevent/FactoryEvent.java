// Stand-in for the factory-event package com.elraro.tv.badlogic.factoryevent, an outside program that the TV
// loads by name and hands each key first: it logs the key and uses none.
package com.elraro.tv.badlogic.factoryevent;

import android.content.Context;
import android.util.Log;

import com.elraro.tv.badlogic.ApkHandleFactoryEvent;
import com.obbetia.framework.skysdk.ipc.SkyApplication;

public class FactoryEvent implements ApkHandleFactoryEvent {
	public static final String TAG = "FactoryEvent";

	public void init(Context apkContext, SkyApplication.SkyCmdConnectorListener listener) {
		Log.i(TAG, "init in " + apkContext.getPackageName() + " for " + listener.getCmdClassName());
	}

	public boolean onKeyDown(int keyCode) {
		Log.i(TAG, "key " + keyCode);
		return false;
	}
}
