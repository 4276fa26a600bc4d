package com.elraro.tv.framework.api;

import com.elraro.tv.utils.SkyTVDebug;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Relays native events to the bus targets that registered for them. A target is known only by
 * its command class name and is called back with the command and body.
 */
public abstract class SkyTvNativeCallbackHandler {
	protected String name;
	private SkyApplication.SkyCmdConnectorListener listener = null;
	private final List<String> targets = new CopyOnWriteArrayList<String>();

	public SkyTvNativeCallbackHandler(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract void register();

	public void setSkyCmdConnectorListener(SkyApplication.SkyCmdConnectorListener listener) {
		this.listener = listener;
	}

	public Boolean registerCallback(String target) {
		if (target == null)
			return false;
		if (!targets.contains(target))
			targets.add(target);
		return true;
	}

	public Boolean unregisterCallback(String target) {
		return target != null && targets.remove(target);
	}

	/** Sends cmd with body to every registered target; a failing target does not stop the rest. */
	protected void callback(String cmd, byte[] body) {
		for (String t : targets) {
			try {
				SkyCmdURI uri = new SkyCmdURI("elraro://" + t + "/" + t + "?cmd=" + cmd);
				SkyApplication.getApplication().sendCommand(listener, uri, body);
			} catch (Exception e) {
				SkyTVDebug.error(name + " callback " + cmd + " to " + t + " failed: " + e);
			}
		}
	}
}
