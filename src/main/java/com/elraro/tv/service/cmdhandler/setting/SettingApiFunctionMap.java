/*
 * Maps TV setting commands to handlers that read or write the boot source and display mode through
 * the SkyTvController singleton. Each public field pairs a SkyTvCommand.TV_CMD string with an
 * onHandler that returns the reply bytes. Getters ignore the request body. Setters decode it,
 * either as a serialized Source or as the plain-text name of a display-mode constant. Any Source
 * sent back is passed through refreshSourceDisplayName first. The map declares no native callback
 * handler classes.
 */
package com.elraro.tv.service.cmdhandler.setting;

import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.SkyTvConfigDefs;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.Utils;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingApiFunctionMap extends SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap {

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getBootSource = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(
			SkyTvCommand.TV_CMD.TV_CMD_SETTING_GET_BOOTSOURCE.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Source source = SkyTvController.getInstance().getBootSource();
			// The display name is refreshed before serialization, so the reply carries the name
			// from Utils rather than the one the controller stored.
			Utils.getInstance().refreshSourceDisplayName(source);
			return SkyTvUtils.toBytes(source);
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setBootSource = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(
			SkyTvCommand.TV_CMD.TV_CMD_SETTING_SET_BOOTSOURCE.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Source source = SkyTvUtils.toObject(body, Source.class);
			// When the body does not decode to a Source, the controller is never called and the
			// reply is the text "false" encoded directly, not through SkyTvUtils.toBytes.
			if (source == null) {
				return Boolean.FALSE.toString().getBytes();
			}
			Boolean ret = SkyTvController.getInstance().setBootsource(source);
			return SkyTvUtils.toBytes(ret);
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getBootSourceList = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(
			SkyTvCommand.TV_CMD.TV_CMD_SETTING_GET_BOOTSOURCELIST.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			List<Source> bootsourceList = SkyTvController.getInstance().getBootsourceList();
			// The list returned by refreshSourceDisplayName is what gets serialized, not the
			// controller's list itself.
			List<Source> list = Utils.getInstance().refreshSourceDisplayName(bootsourceList);
			return SkyTvUtils.toBytes(list);
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction setDisplayMode = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(
			SkyTvCommand.TV_CMD.TV_CMD_SETTING_SET_DISPLAYMODE.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			// The body is decoded with the platform default charset and must be the exact constant
			// name; valueOf throws IllegalArgumentException for any other text, and a null body
			// throws NullPointerException inside new String.
			SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE mode = SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE.valueOf(new String(body));
			Boolean ret = SkyTvController.getInstance().setDisplayMode(mode);
			return SkyTvUtils.toBytes(ret);
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getDisplayMode = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(
			SkyTvCommand.TV_CMD.TV_CMD_SETTING_GET_DISPLAYMODE.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			// The reply is plain text from the enum's toString, unlike the other getters here,
			// which serialize through SkyTvUtils.toBytes.
			return SkyTvController.getInstance().getDisplayMode().toString().getBytes();
		}
	};

	public SkyTvCmdHandler.SkyTvCmdHandlerFunction getDisplayModes = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(
			SkyTvCommand.TV_CMD.TV_CMD_SETTING_GET_DISPLAYMODES.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			List<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE> list = SkyTvController.getInstance().getDisplayModes();
			return SkyTvUtils.toBytes(list);
		}
	};

	@Override
	public List<Class<?>> getNativeCallbackHandlerClazz() {
		// An empty list means this command group installs no native event relays.
		List<Class<?>> ret = new ArrayList<Class<?>>();
		return ret;
	}
}
