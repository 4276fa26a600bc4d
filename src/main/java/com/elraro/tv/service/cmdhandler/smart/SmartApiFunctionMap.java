/*
 * Maps smart-TV commands to handlers. Two handlers register or unregister the calling target with
 * the native callback handler found under SmartCallbackHandler.NAME. A third returns the channel
 * that SmartTVManager currently recognizes. getNativeCallbackHandlerClazz lists
 * SmartCallbackHandler as this map's handler class, and the listener commands look it up by that
 * name.
 */
package com.elraro.tv.service.cmdhandler.smart;

import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.framework.smart.SmartTVManager;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartApiFunctionMap extends SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap {

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction registerSystemListener = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(
			SkyTvCommand.TV_CMD.TV_CMD_SMART_REGISTER_SMART_LISTENER.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			// The caller's fromtarget is the key that gets registered, and the body is ignored;
			// the unregister handler below uses the same key.
			Boolean ret = SkyTvCmdHandler.getInstance()
					.getNativCallbakcHandler(SmartCallbackHandler.NAME).registerCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction unregisterSystemListener = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(
			SkyTvCommand.TV_CMD.TV_CMD_SMART_UNREGISTER_SMART_LISTENER.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Boolean ret = SkyTvCmdHandler.getInstance()
					.getNativCallbakcHandler(SmartCallbackHandler.NAME).unregisterCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getCurrentRecognizedChannel = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(
			SkyTvCommand.TV_CMD.TV_CMD_SMART_GET_CURRENT_RECOGNIZED_CHANNEL.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Channel ch = SmartTVManager.getInstance().getCurrentRecognizedChannel();
			// When no channel is recognized the reply is null rather than serialized bytes, so
			// callers must accept a null reply.
			return ch != null ? SkyTvUtils.toBytes(ch) : null;
		}
	};

	@Override
	public List<Class<?>> getNativeCallbackHandlerClazz() {
		List<Class<?>> ret = new ArrayList<Class<?>>();
		ret.add(SmartCallbackHandler.class);
		return ret;
	}

}
