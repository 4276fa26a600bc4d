/*
 * Declares no command functions and returns null instead of a list of native callback handler
 * classes.
 */
package com.elraro.tv.service.cmdhandler.ui;

import com.elraro.tv.service.SkyTvCmdHandler;

import java.util.List;

public class UIFunctionMap extends SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap {

	@Override
	public List<Class<?>> getNativeCallbackHandlerClazz(){
		return null;
	}

}
