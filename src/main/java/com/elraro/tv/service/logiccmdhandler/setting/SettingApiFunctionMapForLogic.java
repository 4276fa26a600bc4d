/*
 * Serves the setting commands of the logic layer by delegating to the SkyTvController singleton.
 * Boot-source queries and updates go straight to the controller, except that a null source is
 * refused locally. The list of boot-source candidates passes through Utils before it is returned,
 * so callers get display names rewritten by that step. Display-mode get, set and list calls are
 * pure pass-throughs.
 */
package com.elraro.tv.service.logiccmdhandler.setting;

import com.elraro.tv.define.SkyTvConfigDefs;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.Utils;

import java.util.List;

/**
 * Setting 相关API 每个功能对应的处理函数。
 * 
 */
public class SettingApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap
{
    /**
     * 获取当前开机默认设置源
     * 
     * @return Source 返回当前开机默认设置源信息
     */
    public Source getBootSource()
    {
        Source source = SkyTvController.getInstance().getBootSource();
        return source;
    }

    /**
     * 设置当前的开机默认设置源
     * 
     * @param source
     * @return Boolean 返回TRUE为设置成功,返回false为失败
     */
    public boolean setBootSource(Source source)
    {
        // A null source returns false here and never reaches the controller, so callers see it the
        // same way as a failed set.
        if (source == null) return false;

        return SkyTvController.getInstance().setBootsource(source);
    }

    /**
     * 获取可以设置为默认开机源的列表
     * 
     * @return List<Source>数据,返回可以设置为默认开机源的列表数据结构
     * 
     */
    public List<Source> getBootSourceList()
    {
        List<Source> sourceList = SkyTvController.getInstance().getBootsourceList();

        //把sdk传过来的source信息置入Utils中处理替换部分需要修改显示的内容。并把处理后的列表返回
        List<Source> sourceList_new = Utils.getInstance().refreshSourceDisplayName(sourceList);
        return sourceList_new;
    }

    public boolean setDisplayMode(SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE mode)
    {
        return SkyTvController.getInstance().setDisplayMode(mode);
    }

    public SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE getDisplayMode()
    {
        return SkyTvController.getInstance().getDisplayMode();
    }

    public List<SkyTvConfigDefs.SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE> getDisplayModes()
    {
        return SkyTvController.getInstance().getDisplayModes();
    }

}
