/*
 * Serves the VGA commands: each public field is an anonymous command function named by a TV_CMD
 * constant, and its onHandler acts on the VGA API of whatever source is current at call time.
 * Getters reply with the integer written as decimal text bytes. Setters decode the body as an
 * Integer with SkyTvUtils.toObject and reply with the Boolean result encoded by
 * SkyTvUtils.toBytes. The register, unregister and start commands all use the same
 * VGAAutoAdjustCallbackHandler, looked up by its NAME, so targets registered here receive the
 * events of an auto-adjust started here. getNativeCallbackHandlerClazz lists that handler class.
 */
package com.elraro.tv.service.cmdhandler.vga;

import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

public class VGAApiFunctionMap extends SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap {

	/**
	 * Adds the requesting target to the shared auto-adjust callback handler; the body is ignored
	 * and the reply is the Boolean registration result.
	 */
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction registerVGAAutoAdjustListener = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_REGISTER_AUTOADJUST_LISTENER.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(VGAAutoAdjustCallbackHandler.NAME).registerCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};

	/**
	 * Removes the requesting target from the shared auto-adjust callback handler, mirroring the
	 * register command.
	 */
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction unregisterVGAAutoAdjustListener = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_UNREGISTER_AUTOADJUST_LISTENER.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(VGAAutoAdjustCallbackHandler.NAME).unregisterCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};

	/**
	 * Passes the shared handler as the native listener, so the start and complete events of this
	 * adjust reach every target registered above; the reply is autoAdjust's Boolean result.
	 */
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction startAutoAdjust = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_START_AUTOADJUST.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Source source = SkyTvController.getInstance().getCurrentSource();
			Boolean ret = SkyTvController.getInstance().getVGAApi(source).autoAdjust((VGAAutoAdjustCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(VGAAutoAdjustCallbackHandler.NAME));
			return SkyTvUtils.toBytes(ret);
		}
	};

	/**
	 * Reads the horizontal position of the current source's VGA API.
	 */
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getHPosition = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_GET_HPOSITION.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Source source = SkyTvController.getInstance().getCurrentSource();
			int ret = SkyTvController.getInstance().getVGAApi(source).getHPOS();
			// The reply is text, not SkyTvUtils.toBytes: a position of 1024 is sent as the bytes
			// of "1024", using the platform default charset, so callers must parse the string.
			return String.valueOf(ret).getBytes();
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setHPosition = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_SET_HPOSITION.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			// The body must hold an Integer that SkyTvUtils.toObject can decode; it is passed
			// unchanged to setHPOS.
			Integer val = SkyTvUtils.toObject(body, Integer.class);
			Source source = SkyTvController.getInstance().getCurrentSource();
			Boolean ret = SkyTvController.getInstance().getVGAApi(source).setHPOS(val);
			return SkyTvUtils.toBytes(ret);
		}
	};

	/**
	 * Vertical counterpart of getHPosition, with the same decimal-text reply.
	 */
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getVPosition = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_GET_VPOSITION.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Source source = SkyTvController.getInstance().getCurrentSource();
			int ret = SkyTvController.getInstance().getVGAApi(source).getVPOS();
			return String.valueOf(ret).getBytes();
		}
	};

	/**
	 * Vertical counterpart of setHPosition, decoding the body as an Integer.
	 */
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setVPosition = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_SET_VPOSITION.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Integer val = SkyTvUtils.toObject(body, Integer.class);
			Source source = SkyTvController.getInstance().getCurrentSource();
			Boolean ret = SkyTvController.getInstance().getVGAApi(source).setVPOS(val);
			return SkyTvUtils.toBytes(ret);
		}
	};

	/**
	 * Reads the phase value and replies with it as decimal text.
	 */
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getPhase = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_GET_PHASE.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Source source = SkyTvController.getInstance().getCurrentSource();
			int ret = SkyTvController.getInstance().getVGAApi(source).getPhase();
			return String.valueOf(ret).getBytes();
		}
	};

	/**
	 * Decodes an Integer phase from the body and replies with the encoded Boolean from setPhase.
	 */
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setPhase = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_SET_PHASE.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Integer val = SkyTvUtils.toObject(body, Integer.class);
			Source source = SkyTvController.getInstance().getCurrentSource();
			Boolean ret = SkyTvController.getInstance().getVGAApi(source).setPhase(val);
			return SkyTvUtils.toBytes(ret);
		}
	};

	/**
	 * Reads the refresh rate and replies with it as decimal text, for example "60" for a value of
	 * 60.
	 */
	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getRefreshRate = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_GET_REFRESHRATE.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Source source = SkyTvController.getInstance().getCurrentSource();
			int ret = SkyTvController.getInstance().getVGAApi(source).getRefreshRate();
			return String.valueOf(ret).getBytes();
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setRefreshRate = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_VGA_SET_REFRESHRATE.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Source source = SkyTvController.getInstance().getCurrentSource();
			// Here the source is resolved before the body is decoded; the order has no effect on
			// the result.
			Integer val = SkyTvUtils.toObject(body, Integer.class);
			Boolean ret = SkyTvController.getInstance().getVGAApi(source).setRefreshRate(val);
			return SkyTvUtils.toBytes(ret);
		}
	};

	
	/**
	 * Returns a new single-element list holding only the auto-adjust handler class each time it is
	 * called.
	 */
	@Override
	public List<Class<?>> getNativeCallbackHandlerClazz() {
		List<Class<?>> ret = new ArrayList<Class<?>>();
		ret.add(VGAAutoAdjustCallbackHandler.class);
		return ret;
	}
}
