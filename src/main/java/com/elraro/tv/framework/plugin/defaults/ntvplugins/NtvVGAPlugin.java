/*
 * Binds the VGA Source to the shared TVPlatformDefaultImp and adds its picture controls. Load,
 * prepare, release and resolution work as in the other input plugins, keyed by Ntv.key(source),
 * and the run overloads just report OK. Horizontal and vertical position, phase and refresh rate
 * all use one vgaGet/vgaSet pair, chosen by a TVPlatformDefaultImp.VGA_* selector. These calls
 * pass no source key.
 */
package com.elraro.tv.framework.plugin.defaults.ntvplugins;

import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.platform.source.VGAPlugin;

/**
 * The VGA input of the platform device and its picture controls.
 */
public class NtvVGAPlugin extends VGAPlugin {
	private final TVPlatformDefaultImp device;
	private final Source source;

	public NtvVGAPlugin(TVPlatformDefaultImp device, Source source) {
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

	/**
	 * Adapts the device's VgaListener to the framework listener: start and completion pass
	 * straight through, with ok unchanged. The Boolean returned is whatever vgaAutoAdjust returns.
	 */
	@Override
	public Boolean autoAdjust(final IVGAAutoAdjustListener listener) {
		return device.vgaAutoAdjust(new TVPlatformDefaultImp.VgaListener() {
			@Override
			public void onStart() {
				listener.onVGAAutoAdjustStart();
			}

			@Override
			public void onComplete(boolean ok) {
				listener.onVGAAutoAdjustComplete(ok);
			}
		});
	}

	@Override
	public int getHPOS() {
		return device.vgaGet(TVPlatformDefaultImp.VGA_HPOS);
	}

	/**
	 * The value goes to the device unchecked, so any range limit is the device's; the same holds
	 * for the other setters below.
	 */
	@Override
	public Boolean setHPOS(int value) {
		return device.vgaSet(TVPlatformDefaultImp.VGA_HPOS, value);
	}

	@Override
	public int getVPOS() {
		return device.vgaGet(TVPlatformDefaultImp.VGA_VPOS);
	}

	@Override
	public Boolean setVPOS(int value) {
		return device.vgaSet(TVPlatformDefaultImp.VGA_VPOS, value);
	}

	@Override
	public int getPhase() {
		return device.vgaGet(TVPlatformDefaultImp.VGA_PHASE);
	}

	@Override
	public Boolean setPhase(int value) {
		return device.vgaSet(TVPlatformDefaultImp.VGA_PHASE, value);
	}

	@Override
	public int getRefreshRate() {
		return device.vgaGet(TVPlatformDefaultImp.VGA_REFRESHRATE);
	}

	@Override
	public Boolean setRefreshRate(int value) {
		return device.vgaSet(TVPlatformDefaultImp.VGA_REFRESHRATE, value);
	}
}
