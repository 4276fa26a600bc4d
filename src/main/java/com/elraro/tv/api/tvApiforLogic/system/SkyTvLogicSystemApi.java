/*
 * Exposes TV system operations to the logic layer by forwarding each call to the system API
 * function map, which it fetches from the SkyTvLogicCmdHandler singleton on every call. Where a
 * target method takes a single argument, the inputs are first packed into a parameter object such
 * as SystemApiParamEnableExternalSource or SystemApiParamsShowScreenSaver. Forwarding calls are
 * wrapped in try/catch: an exception prints its stack trace and the method returns a preset
 * fallback instead. The fallbacks are false, null, an empty list, BY_COMMON, NOSIGNAL, 0, or true
 * for many of the menu and dialog methods. The class keeps no state of its own. Two methods
 * differ: isKunyunInteractionEnable returns a constant, and isPopupMenuShowing asks
 * SkyTvController directly without a catch.
 */
package com.elraro.tv.api.tvApiforLogic.system;

import android.view.View;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.api.system.SkyTvSystemListener;
import com.elraro.tv.api.system.SystemApiParamEnableExternalSource;
import com.elraro.tv.api.system.SystemApiParamShowInfoView;
import com.elraro.tv.api.system.SystemApiParamShowScreenSaverTextList;
import com.elraro.tv.api.system.SystemApiParamsResetFactoryMode;
import com.elraro.tv.api.system.SystemApiParamsShowScreenSaver;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.ui.signalseach.SignalStateMenu;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统接口类 系统定时，数据源，服务
 *
 */
public class SkyTvLogicSystemApi extends SkyTvApi {

    /**
     * The connector listener is handed unchanged to SkyTvApi. This class adds no fields, so
     * nothing else needs setting up before its methods are called.
     */
    public SkyTvLogicSystemApi(SkyApplication.SkyCmdConnectorListener lis) {
        super(lis);
    }

    /**
     * 注册系统事件
     *
     */
    public boolean registerSystemListener(SkyTvSystemListener listener) {
        try {
            // The handler and its function map are looked up again on each call rather than
            // cached, so every method here always reaches whatever map the singleton returns at
            // that moment.
            return SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().registerSystemListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown exception and a refused registration both come back as false, so a caller
            // cannot tell the two cases apart from the result alone.
            return false;
        }
    }

    /**
     * 注销系统事件
     *
     */
    public boolean unregisterSystemListener() {
        try {
            // No listener is passed in, so the function map alone decides which registered
            // listener is removed.
            return SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().unregisterSystemListener();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 切换数据源
     *
     */
    public boolean switchSource(Source source) {
        try {
            // The Source object goes to the map unchanged. The returned boolean is the map's
            // answer, or false if the call threw.
            return SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().switchSource(source);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取当前占用的数据源
     *
     */
    public Source getCurrentSource() {
        try {
            return SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().getCurrentSource();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must check for null, since null is what they get whenever the lookup throws.
            return null;
        }
    }

    /**
     * 获取当前可用的数据源列表
     *
     * @return List<Source>
     */
    public List<Source> getSourceList() {
        // The list starts out empty so that a thrown exception yields an empty list rather than
        // null. A null returned by the map replaces it and reaches the caller as null.
        List<Source> list = new ArrayList<Source>();
        try {
            list = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().getSourceList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取当前的显示源
     *
     */
    public List<Source> getExternalSourceList() {
        // This uses the same empty-list fallback as getSourceList. Only a thrown exception
        // produces the empty list; a null from the map is passed through unchanged.
        List<Source> list = new ArrayList<Source>();
        try {
            list = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().getExternalSourceList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 设置输入源是否可切换
     *
     */
    public boolean enableExternalSource(Source source, boolean isEnable) {
        boolean ret = false;
        try {
            // Source and flag are packed into one parameter object because setExternalSourceEnable
            // takes a single argument. Building that object sits inside the try, so a failure
            // there also yields false.
            SystemApiParamEnableExternalSource param = new SystemApiParamEnableExternalSource(source, isEnable);
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().setExternalSourceEnable(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 查询输入源是否可切换
     *
     */
    public boolean getExternalSourceEnable(Source source) {
        boolean ret = false;
        try {
            // Returns false when the call throws, which reads the same as "not switchable".
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().getExternalSourceEnable(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 频道切到下一个
     */
    public boolean channelUp() {
        boolean ret = false;
        try {
            // The map decides the next channel. On an exception nothing is reported beyond the
            // printed trace and a false result.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().channelUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取频道切到下一个频道的数据
     */
    public Channel getChannelUpChannel() {
        Channel ret = null;
        try {
            // Lets a caller see which channel channelUp would land on without switching to it. The
            // result is null when the call throws.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().getChannelUpChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 频道切到上一个
     */
    public boolean channelDown() {
        boolean ret = false;
        try {
            // channelDown mirrors channelUp, with the same false-on-exception result.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().channelDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 数据源切到下一个
     */
    public boolean sourceUp() {
        boolean ret = false;
        try {
            // sourceUp and sourceDown both leave the ordering of sources to the map.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().sourceUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 数据源切到上一个
     */
    public boolean sourceDown() {
        boolean ret = false;
        try {
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().sourceDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 切换频道
     *
     */
    public boolean switchChannel(Channel channel) {
        boolean ret = false;
        try {
            // The channel argument goes to the map unchanged. Whatever it does with null is
            // decided there, not here.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().switchChannel(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取当前正在使用的频道
     */
    public Channel getCurrentChannel() {
        Channel ret = null;
        try {
            // Returns null whenever the lookup throws.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().getCurrentChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 查询当前的数据源切换方式
     *
     * @return SkyTvDefine.SwitchSourceType
     */
    public SkyTvDefine.SwitchSourceType getSwitchSourceType() {
        // BY_COMMON is preset so that a failed query still returns a usable enum value instead of
        // null.
        SkyTvDefine.SwitchSourceType ret = SkyTvDefine.SwitchSourceType.BY_COMMON;
        try {
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().getSwitchSourceType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 是否聚焦
     */
    public boolean isFocused() {
        boolean ret = false;
        try {
            // isFocused, isReady, isSwitchSource and isSwitchChannel each default to false. An
            // error therefore reads as "not focused", "not ready" or "not switching".
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().isFocused();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 是否准备好
     */
    public boolean isReady() {
        boolean ret = false;
        try {
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().isReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 当前数据源是否在改变过程中
     *
     */
    public boolean isSwitchSource() {
        boolean ret = false;
        try {
            // Reports whether a source switch is still in progress, which is useful to check
            // before starting another switchSource.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().isSwitchSource();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 当前的频道是否在改变过程中
     */
    public boolean isSwitchChannel() {
        boolean ret = false;
        try {
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().isSwitchChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 停止工作
     *
     */
    public boolean release() {
        boolean ret = false;
        try {
            // The stop request's result comes from the map. On an exception it is false, the same
            // value a refused release would give.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 是否已经停止工作
     *
     */
    public boolean isReleased() {
        boolean ret = false;
        try {
            // Returns false when the call throws, so an error looks like "still running".
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().isReleased();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 当前数据源是否可截屏
     *
     */
    public boolean canCaptureScreen() {
        boolean ret = false;
        try {
            // Returns false when the call throws, so screen capture reads as unavailable on error.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().canCaptureScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
	 * 查询某个数据源是否有信号
	 *
	 * @return 信号状态, 出错时为NOSIGNAL
	 */
	public SkyTvDefine.SOURCE_SIGNAL_STATE signalState(Source source) {
		SkyTvDefine.SOURCE_SIGNAL_STATE ret = SkyTvDefine.SOURCE_SIGNAL_STATE.NOSIGNAL;
		try {
			// The map method is named hasSignal but returns a SOURCE_SIGNAL_STATE. NOSIGNAL,
			// preset above, is what the caller sees if it throws.
			ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().hasSignal(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

    /**
     * 异步查询有无信号
     *
     */
    public void getSignalStateAsync(Source source) {
        try {
            // The method returns nothing, so the caller gets no signal state from this call
            // itself. Exceptions are only printed.
            SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().hasSignalASync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏或者显示无信号 视窗
     *
     */
    public boolean showSignalStateBgMenu() {
        // Unlike the query methods above, the menu and dialog methods from here on start with
        // true. A caught exception therefore still returns true.
        boolean ret = true;
        try {
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().showSignalStateBgMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 显示无信号菜单
     *
     */
    public boolean showNosignalMenu(String url) {
        boolean ret = true;
        try {
            // The url is wrapped in SystemApiParamsShowScreenSaver before being passed on.
            // Building that wrapper is inside the try, so a failure there is also caught and
            // leaves ret as true.
            SystemApiParamsShowScreenSaver param = new SystemApiParamsShowScreenSaver(url);
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().showNosignalMenu(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 当前有无焦点
     *
     */
    public boolean getFocusWhenSignalStateBgMenuShowed(String url) {
        boolean ret = true;
        try {
            // The same screen-saver parameter type is reused here to carry the url for a focus
            // query. The result defaults to true on error.
            SystemApiParamsShowScreenSaver param = new SystemApiParamsShowScreenSaver(url);
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().getFocusWhenSignalStateBgMenuShowed(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 更新屏保
     */
    public boolean updateScreenSaver(String url,
                                     List<String> urlList) {
        boolean ret = true;
        try {
            // The wrapper is built from url alone, the same way as in showNosignalMenu. An
            // exception leaves the result as true.
            SystemApiParamsShowScreenSaver param = new SystemApiParamsShowScreenSaver(url);
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().updateScreenSaver(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 隐藏无信号消息的message
     *
     */
    public boolean hideSignalStateMenu(boolean isHideFDN) {
        boolean ret = true;
        try {
            // The isHideFDN flag is forwarded unchanged, and the map decides what it hides.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().hideSignalStateMenu(isHideFDN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 隐藏 搜索信号指引
     */
    public boolean hideSearchGuide() {
        boolean ret = true;
        try {
            // Forwards to hideSearchGuideMenu on the map. The result is true if that call throws.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().hideSearchGuideMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 显示信号搜索menu
     *
     */
    public boolean showSignalSearchMenu(String url) {
        boolean ret = true;
        try {
            // Unlike showNosignalMenu, this passes the url as a plain String, with no parameter
            // object.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().showSignalSearchMenu(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 显示倒计时
     *
     */
    public boolean showCountdown(String text) {
        boolean ret = true;
        try {
            // The text is wrapped in SystemApiParamShowScreenSaverTextList. showCountdownDialog
            // and updateCountdownDialog use the same wrapper, so all three send their text the
            // same way.
            SystemApiParamShowScreenSaverTextList param = new SystemApiParamShowScreenSaverTextList(text);
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().showCountdown(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 显示倒计时对话框
     *
     */
    public boolean showCountdownDialog(String text) {
        boolean ret = true;
        try {
            SystemApiParamShowScreenSaverTextList param = new SystemApiParamShowScreenSaverTextList(text);
            // Uses the same wrapper as showCountdown. The map decides whether a dialog is already
            // open.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().showCountdownDialog(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 更新倒计时对话框
     *
     */
    public boolean updateCountdownDialog(String text) {
        boolean ret = true;
        try {
            SystemApiParamShowScreenSaverTextList param = new SystemApiParamShowScreenSaverTextList(text);
            // Expects the text to be wrapped the same way as for showCountdownDialog. Any
            // exception leaves the result as true.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().updateCountdownDialog(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
 /**
     * 隐藏倒计时对话框
     *
     */
    public boolean hideCountdownDialog() {
        boolean ret = true;
        try {
            // Takes no arguments, and an error returns true like the other menu methods.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().hideCountdownDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * 显示 搜索指引
     *
     */
    public boolean showSearchGuide() {
        boolean ret = true;
        try {
            // showSearchGuide pairs with hideSearchGuide, which calls hideSearchGuideMenu on the
            // map.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().showSearchGuide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 隐藏倒计时
     *
     */
    public boolean hideCountdown() {
        boolean ret = true;
        try {
            // Hides the countdown shown by showCountdown, separately from hideCountdownDialog,
            // with the same true-on-error result.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().hideCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置信号状态监听器
     *
     */
    public boolean setSignalStateListener(SignalStateMenu.SignalStateListener signalStateMenuListener) {
        boolean ret = true;
        try {
            // The listener is handed to the map as is, and the map owns it from then on. The
            // result is true if the call throws.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().setSignalStateListener(signalStateMenuListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取分辨率
     */
    public String getResolution() {
        String ret = null;
        try {
            // Returns null on any exception. Callers must handle null before using the string.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().getResolution();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 恢复出厂设置
     *
     */
    public boolean resetToFactoryMode(boolean isLostProgram) {
        // The flag is logged before the try, so the request is recorded even when the reset call
        // later throws.
        SkyTVDebug.debug("resetToFactoryMode restorePresetChannel:"+isLostProgram);
        boolean ret = false;
        try {
            // The flag is wrapped in SystemApiParamsResetFactoryMode. Unlike the UI methods, this
            // returns false on error.
            SystemApiParamsResetFactoryMode param = new SystemApiParamsResetFactoryMode(isLostProgram);
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().resetToFactoryMode(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 显示信息视图
     *
     */
    public void showInfoView(String title, List<SystemApiParamShowInfoView.InfoViewData> infoViewDataList) {
        try {
            // Title and data list are combined into a single SystemApiParamShowInfoView. The
            // method is void, so a caller cannot learn whether the view was shown.
            SystemApiParamShowInfoView param = new SystemApiParamShowInfoView(title,
                                                                              infoViewDataList);
            SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().showInfoView(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置时间更新标志, 出错时返回0
     *
     */
    public int setTimeUpdateFlag(int channelNumber) {
        int ret = 0;
        try {
            // The default 0 is returned on exception. A caller cannot tell it apart from a 0 that
            // the map itself returns.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().setTimeUpdateFlag(channelNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 始终返回false
     *
     */
    public boolean isKunyunInteractionEnable() {
        // A constant false, with no call to the handler.
        return false;
    }

    /**
     * 停止搜台
     *
     */
    public boolean stopTvSearchChannel() {
        boolean ret = false;
        try {
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().stopTvSearchChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取地理位置
     *
     */
    public String getLocation() {
        String ret = null;
        try {
            // Returns null on exception, like the other String getters here.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().getLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置地理位置
     *
     */
    public boolean setLocation(String location, boolean isSync) {
        boolean ret = false;
        try {
            // Location and sync flag both go to the map directly. The map decides what isSync
            // changes.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().setLocation(location, isSync);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Function for adding a pop up view with layout params
     *
     */
    public boolean addPopUp(View pointsView, FrameLayout.LayoutParams logoParams) {
        boolean ret = false;
        try {
            // This overload also passes FrameLayout layout params, so the map can place the view.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().addPopUp(pointsView, logoParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Function for adding a pop up view
     *
     */
    public boolean addPopUp(View creditsView) {
        boolean ret = false;
        try {
            // This overload passes only the view. Placement is left to the map.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().addPopUp(creditsView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Function for remove Menu
     *
     */
    public boolean removePopUp(View menuView, boolean needHideBg) {
        boolean ret = false;
        try {
            // needHideBg is forwarded with the view. The map decides what it does with the
            // background.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().removePopUp(menuView, needHideBg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Function for dismissing a pop up view
     *
     */
    public boolean dismissPopUp(View showMenuView, boolean needHideBg) {
        boolean ret = false;
        try {
            // This has the same shape as removePopUp and returns false on exception.
            ret = SkyTvLogicCmdHandler.getInstance().getSystemApiFunctionMapForLogic().dismissPopUp(showMenuView, needHideBg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Function for PopupMenu is showing
     *
     */
    public boolean isPopupMenuShowing() {
        // Unlike every other method here, this goes to SkyTvController instead of the command
        // handler and has no try/catch. Any exception reaches the caller.
        return SkyTvController.getInstance().isPopupMenuShowing();
    }
}
