// Stand-in for the host SDK's plugin manager base; loading is done by the subclass itself.
package com.obbetia.framework.skysdk.plugins;

import android.content.Context;

import java.util.List;

public abstract class SkyPluginManager {
	protected Context mContext;

	public SkyPluginManager(Context c) {
		mContext = c;
	}

	public abstract SkyPluginParam onPluginCallback(SkyPlugin p, String cmd, SkyPluginParam param);

	public abstract boolean ready();

	protected abstract String pluginClassName();

	protected abstract String filepath();

	protected abstract void onPluginLoadedException(String file, Exception e);

	protected abstract void onPluginAllLoaded(List<SkyPlugin> plugins);

	protected abstract void onPluginReleasedException(SkyPlugin p, SkyPluginException e);

	protected abstract void onPluginAllReleased();
}
