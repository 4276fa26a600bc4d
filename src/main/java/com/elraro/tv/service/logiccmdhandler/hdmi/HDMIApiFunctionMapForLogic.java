package com.elraro.tv.service.logiccmdhandler.hdmi;

import com.elraro.tv.service.SkyTvLogicCmdHandler;

/**
 * HDMI API 每个功能对应的处理函数。
 * 
 */
public class HDMIApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap
{
}
