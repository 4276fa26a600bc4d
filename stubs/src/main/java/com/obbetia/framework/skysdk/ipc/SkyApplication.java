// Stand-in for the host's inter-app command bus: an in-process registry that delivers
// commands, replies and broadcasts synchronously on the caller's thread.
package com.obbetia.framework.skysdk.ipc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SkyApplication {

	public interface SkyCmdConnectorListener {
		void onCmdConnectorInit();

		String getCmdClassName();

		byte[] onHandler(String fromtarget, String cmd, byte[] body);

		void onResult(String fromtarget, String cmd, byte[] body);
	}

	private static final SkyApplication instance = new SkyApplication();
	private final Map<String, SkyCmdConnectorListener> registry = new ConcurrentHashMap<String, SkyCmdConnectorListener>();

	public static SkyApplication getApplication() {
		return instance;
	}

	public void register(SkyCmdConnectorListener l) {
		if (l != null && l.getCmdClassName() != null)
			registry.put(l.getCmdClassName(), l);
	}

	public void unregister(SkyCmdConnectorListener l) {
		if (l != null && l.getCmdClassName() != null)
			registry.remove(l.getCmdClassName(), l);
	}

	/** Delivers cmd to the target named by the uri; returns its reply, or null when nobody is registered there. */
	public byte[] sendCommand(SkyCmdConnectorListener from, SkyCmdURI uri, byte[] body) {
		String cls = uri == null ? null : uri.getTargetClass();
		SkyCmdConnectorListener target = cls == null ? null : registry.get(cls);
		if (target == null)
			return null;
		return target.onHandler(from == null ? null : from.getCmdClassName(), uri.getCmd(), body);
	}

	/** Delivers cmd to every registered listener except the sender; replies are dropped. */
	public void broadcastCmd(SkyCmdConnectorListener from, SkyCmdURI uri, byte[] body) {
		String fromName = from == null ? null : from.getCmdClassName();
		List<SkyCmdConnectorListener> targets = new ArrayList<SkyCmdConnectorListener>(registry.values());
		for (SkyCmdConnectorListener l : targets) {
			if (l != from)
				l.onHandler(fromName, uri.getCmd(), body);
		}
	}
}
