package com.elraro.tv.service.cmdhandler.vga;

import com.elraro.tv.api.vga.VGAAutoAdjustListener;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.plugin.interfaces.IVGA;

/**
 * Forwards native auto-adjust start and completion events to autoAdjustListener. Events are
 * dropped while the listener is null.
 */
public class VGAAutoAdjustCallbackHandler extends SkyTvNativeCallbackHandler implements IVGA.IVGAAutoAdjustListener {

	public static final String NAME = VGAAutoAdjustCallbackHandler.class.getName();
	public VGAAutoAdjustListener autoAdjustListener = null;
	
	public VGAAutoAdjustCallbackHandler() {
		super(NAME);
	}

	@Override
	public void register() {
	}

	@Override
	public void onVGAAutoAdjustStart() {
		// This check drops start events arriving before a listener is set.
		if(autoAdjustListener != null)
			autoAdjustListener.onAutoAdjustStart();
	}

	@Override
	public void onVGAAutoAdjustComplete(boolean result) {
		if (autoAdjustListener != null)
			autoAdjustListener.onAutoAdjustComplete(result);
	}

}
