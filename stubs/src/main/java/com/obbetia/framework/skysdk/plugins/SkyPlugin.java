// Stand-in for the host SDK's plugin base class.
package com.obbetia.framework.skysdk.plugins;

import android.content.Context;

public abstract class SkyPlugin {
	protected Context mContext;

	public void init(Context ctx, SkyPluginManager mgr) throws SkyPluginException {
		mContext = ctx;
		init();
	}

	protected abstract void init() throws SkyPluginException;

	public abstract void release();

	public abstract SkyPluginParam setConfig(String key, SkyPluginParam p) throws SkyPluginException;

	public abstract SkyPluginParam getConfig(String key, SkyPluginParam p) throws SkyPluginException;

	public abstract String getName();

	public abstract int getVersion();
}
