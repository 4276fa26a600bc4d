/*
 * Function map for the HDMI command group; it defines no handler functions and reports null for
 * native callback handler classes.
 */
package com.elraro.tv.service.cmdhandler.hdmi;

import com.elraro.tv.service.SkyTvCmdHandler;

import java.util.List;

public class HDMIApiFunctionMap extends SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap {
    public HDMIApiFunctionMap() {
    }

    @Override
    public List<Class<?>> getNativeCallbackHandlerClazz() {
        return null;
    }
}
