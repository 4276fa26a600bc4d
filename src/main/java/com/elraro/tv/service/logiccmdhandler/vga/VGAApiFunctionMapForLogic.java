package com.elraro.tv.service.logiccmdhandler.vga;

import com.elraro.tv.api.tvApiforLogic.vga.VGAAutoAdjustListener;
import com.elraro.tv.framework.plugin.platform.source.VGAPlugin;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.vga.VGAAutoAdjustCallbackHandler;

/**
 * In-process VGA functions (twin of VGAApiFunctionMap): each acts on the VGA plugin of the current
 * source, and throws when the current source is not VGA (SkyTvLogicVGAApi catches).
 */
public class VGAApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap
{
	private VGAPlugin vga() {
		return SkyTvController.getInstance().getVGAApi(SkyTvController.getInstance().getCurrentSource());
	}

	/** The listener hears the shared callback handler's start/complete events. */
	public boolean startAutoAdjust(VGAAutoAdjustListener listener) {
		VGAAutoAdjustCallbackHandler handler = (VGAAutoAdjustCallbackHandler) SkyTvCmdHandler.getInstance()
				.getNativCallbakcHandler(VGAAutoAdjustCallbackHandler.NAME);
		handler.autoAdjustListener = listener;
		return Boolean.TRUE.equals(vga().autoAdjust(handler));
	}

	public int getHPosition() {
		return vga().getHPOS();
	}

	public boolean setHPosition(int value) {
		return Boolean.TRUE.equals(vga().setHPOS(value));
	}

	public int getVPosition() {
		return vga().getVPOS();
	}

	public boolean setVPosition(int value) {
		return Boolean.TRUE.equals(vga().setVPOS(value));
	}

	public int getPhase() {
		return vga().getPhase();
	}

	public boolean setPhase(int value) {
		return Boolean.TRUE.equals(vga().setPhase(value));
	}

	public int getRefreshRate() {
		return vga().getRefreshRate();
	}

	public boolean setRefreshRate(int value) {
		return Boolean.TRUE.equals(vga().setRefreshRate(value));
	}
}
