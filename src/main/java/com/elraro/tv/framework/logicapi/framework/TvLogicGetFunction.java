package com.elraro.tv.framework.logicapi.framework;

import com.elraro.system.data.TCSetData;

/** A menu "get" handler bound to a command name (TvLogic.init registers it, TvLogic.dispatchGet runs it). */
public abstract class TvLogicGetFunction {
	public final String cmd;

	public TvLogicGetFunction(String cmd) {
		this.cmd = cmd;
	}

	public abstract TCSetData uiGetCmd(String cmd, UiCmdParams cmdParams);
}
