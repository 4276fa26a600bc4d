/*
 * Binds the component (YUV) Source to the shared TVPlatformDefaultImp and addresses each call by
 * Ntv.key(source). On load the plugin reports its plug state, and prepare, release and
 * getResolution go to the device. The run overloads report OK without a device call.
 */
package com.elraro.tv.framework.plugin.defaults.ntvplugins;

import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.platform.source.YUVPlugin;

/**
 * The component (YUV) input of the platform device.
 */
public class NtvYUVPlugin extends YUVPlugin {
	private final TVPlatformDefaultImp device;
	private final Source source;

	public NtvYUVPlugin(TVPlatformDefaultImp device, Source source) {
		this.device = device;
		this.source = source;
	}

	/** The input reports its plug state when loaded, as the device does. */
	@Override
	protected void init() {
		Ntv.reportPlugState(sourcePlugStateListener, device, source);
	}

	@Override
	public String prepare() {
		return Ntv.prepare(device, source);
	}

	@Override
	public String run(Source source) {
		// The Source parameter shadows the field and is ignored; the device is not touched, so the
		// result is always TVPLUGIN_RET_OK.
		return TVPLUGIN_RET_OK;
	}

	@Override
	public String run(Source source, Channel channel) {
		return TVPLUGIN_RET_OK;
	}

	@Override
	public String run(Channel channel) {
		return TVPLUGIN_RET_OK;
	}

	@Override
	public void release() {
		device.releaseSource(Ntv.key(source));
	}

	@Override
	public String getResolution() {
		return device.getResolution(Ntv.key(source));
	}
}
