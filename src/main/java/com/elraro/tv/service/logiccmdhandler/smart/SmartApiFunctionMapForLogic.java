/*
 * Binds Smart TV content-recognition callbacks to the SmartCallbackHandler that SkyTvCmdHandler
 * looks up by name. The handler holds a single listener field, so each registration replaces the
 * previous listener and unregistering clears it to null. The current recognized channel is read
 * from the SmartTVManager singleton.
 */
package com.elraro.tv.service.logiccmdhandler.smart;

import com.elraro.tv.api.smart.SkyTvSmartListener;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.framework.smart.SmartTVManager;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.cmdhandler.smart.SmartCallbackHandler;

/**
 * Smart TV（内容智能识别）API 每个功能对应的处理函数。
 * 
 */
public class SmartApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap
{
    /**
     * 注册Smart TV（内容智能识别）回调函数
     * 
     * @param systemListener
     *            回调函数
     */
    public boolean registerSystemListener(SkyTvSmartListener systemListener)
    {
        ((SmartCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(SmartCallbackHandler.NAME)).skyTvSmartListener = systemListener;
        // Always returns true. A failed lookup or cast surfaces as an exception rather than as
        // false.
        return true;
    }
    
    /**
     * 反注册Smart TV（内容智能识别）回调函数
     */
    public boolean unregisterSystemListener()
    {
        ((SmartCallbackHandler)SkyTvCmdHandler.getInstance().getNativCallbakcHandler(SmartCallbackHandler.NAME)).skyTvSmartListener = null;
        // Clears the listener whether or not one was registered, and always returns true.
        return true;
    }

    /**
     * 获取当前识别出的信号源，如果没有，则返回null
     */
    public Channel getCurrentRecognizedChannel()
    {
        return SmartTVManager.getInstance().getCurrentRecognizedChannel();
    }

}
