/*
 * Android service base that, on create, publishes its context and itself as the command listener,
 * registers with the bus application, then runs the connector init. On destroy it unregisters
 * before the platform teardown. Subclasses answer the five lifecycle requests with byte replies.
 */
package com.elraro.tv.framework;

import android.app.Service;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyContext;

/**
 * Base of the TV service: joins the service to the command bus under getCmdClassName() and calls
 * onCmdConnectorInit once it is reachable.
 */
public abstract class SkyTvServiceBase extends Service implements SkyApplication.SkyCmdConnectorListener {

	@Override
	public void onCreate() {
		super.onCreate();
		// Falls back to the service itself when no application context exists.
		SkyContext.context = getApplicationContext() != null ? getApplicationContext() : this;
		SkyContext.setListener(this);
		SkyApplication.getApplication().register(this);
		onCmdConnectorInit();
	}

	@Override
	public void onDestroy() {
		SkyApplication.getApplication().unregister(this);
		super.onDestroy();
	}

	public abstract byte[] requestPause(String fromtarget, String cmd, byte[] body);

	public abstract byte[] requestResume(String fromtarget, String cmd, byte[] body);

	public abstract byte[] requestRelease(String fromtarget, String cmd, byte[] body);

	public abstract byte[] requestStartToVisible(String fromtarget, String cmd, byte[] body);

	public abstract byte[] requestStartToForground(String fromtarget, String cmd, byte[] body);
}
