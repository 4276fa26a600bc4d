package com.elraro.tv.service.logiccmdhandler.yuv;

import com.elraro.tv.service.SkyTvLogicCmdHandler;

/**
 * YUV API 每个功能对应的处理函数。YUV has no logic-side functions yet.
 */
public class YUVApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap
{
}
