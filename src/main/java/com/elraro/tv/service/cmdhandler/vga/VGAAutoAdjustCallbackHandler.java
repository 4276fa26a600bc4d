/*
 * Bridges native VGA auto-adjust events to clients: the native layer calls the
 * IVGAAutoAdjustListener methods, and each event goes first to the local listener field and then,
 * through callback, to remote targets under its TV_CMD name.
 */
package com.elraro.tv.service.cmdhandler.vga;

import com.elraro.tv.api.tvApiforLogic.vga.VGAAutoAdjustListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.plugin.interfaces.IVGA;
import com.elraro.tv.utils.SkyTvUtils;

/**
 * Forwards native auto-adjust start and completion events to autoAdjustListener (while it is set)
 * and to the registered targets.
 */
public class VGAAutoAdjustCallbackHandler extends SkyTvNativeCallbackHandler implements IVGA.IVGAAutoAdjustListener {

	/**
	 * The fully qualified class name serves both as the name passed to the base handler and as the
	 * key the VGA function map uses to look this handler up.
	 */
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
		// The local listener is notified before the remote targets.
		if(autoAdjustListener != null)
			autoAdjustListener.onAutoAdjustStart();
		// The start event carries no body, so targets receive null.
		callback(SkyTvCommand.TV_CMD.TV_CMD_VGA_ON_AUTOADJUST_START.toString(), null);
	}

	@Override
	public void onVGAAutoAdjustComplete(boolean result) {
		if (autoAdjustListener != null)
			autoAdjustListener.onAutoAdjustComplete(result);
		// The completion event sends the success flag encoded with SkyTvUtils.toBytes, matching
		// the encoding the VGA setters use.
		callback(SkyTvCommand.TV_CMD.TV_CMD_VGA_ON_AUTOADJUST_COMPLETE.toString(), SkyTvUtils.toBytes(result));
	}

}
