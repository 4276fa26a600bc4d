package com.elraro.tv.framework.logicapi.framework;

import com.elraro.system.data.TCRetData;

/** A menu "set" or action handler bound to a command name (TvLogic.init registers it, TvLogic.dispatchSet runs it). */
public abstract class TvLogicSetFunction {
	public final String cmd;

	public TvLogicSetFunction(String cmd) {
		this.cmd = cmd;
	}

	public abstract TCRetData uiSetCmd(String cmd, UiCmdParams cmdParams);
}
