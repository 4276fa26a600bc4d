/*
 * Maps system-level TV commands, keyed by the string form of a command enum, to handler objects,
 * so that a request body can be turned into a controller call and the result into a byte reply.
 * Each field holds one SkyTvCmdHandlerFunction whose onHandler decodes the body with
 * SkyTvUtils.toObject where it needs input, delegates to a singleton such as SkyTvController,
 * Utils, QuickStandby, NoSignalMonitor, StartGuide or SkyTvUI, and mostly encodes the answer with
 * SkyTvUtils.toBytes. The switchSource handler and the getSwitchSourceType handler share the
 * static SkyTvController.switchSourceType: the first sets it, and the second reads it once and
 * resets it. Listener registration goes through the callback handler found by
 * SystemCallbackHandler.NAME, the class this map reports in getNativeCallbackHandlerClazz.
 */
package com.elraro.tv.service.cmdhandler.system;

import com.elraro.media.defines.SendCmdToTvService.SENDTOTV_CMD;
import com.elraro.media.defines.SystemApiParamResConflict;
import com.elraro.tv.SkyTvApp;
import com.elraro.tv.api.system.SystemApiParamEnableExternalSource;
import com.elraro.tv.api.system.SystemApiParamShowInfoView;
import com.elraro.tv.api.system.SystemApiParamsResetFactoryMode;
import com.elraro.tv.api.system.SystemApiParamsSetNeedShowBootGuidee;
import com.elraro.tv.define.SkyTvCommand.TV_CMD;
import com.elraro.tv.define.SkyTvDefine.SOURCE_SIGNAL_STATE;
import com.elraro.tv.define.SkyTvDefine.SwitchSourceType;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvCmdHandler.SkyTvCmdHandlerFunction;
import com.elraro.tv.service.SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap;
import com.elraro.tv.service.base.NoSignalMonitor;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.Utils;
import com.elraro.tv.service.interactive.InteractiveUtil;
import com.elraro.tv.service.plugin.SkyTvSourceManager;
import com.elraro.tv.service.standby.QuickStandby;
import com.elraro.tv.ui.forlogic.SkyTvUI;
import com.elraro.tv.util.OnDtvSetSysTimeListenerImpl;
import com.elraro.tv.util.StartGuide;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

public class SystemApiFunctionMap extends SkyTvCmdHandlerFunctionMap {

    /**
     * Builds a new single-entry list on every call, naming SystemCallbackHandler as the native
     * callback handler class for this map; the register and unregister handlers below look that
     * handler up by SystemCallbackHandler.NAME.
     */
    @Override
    public List<Class<?>> getNativeCallbackHandlerClazz() {
        List<Class<?>> ret = new ArrayList<>();
        ret.add(SystemCallbackHandler.class);
        return ret;
    }

    /**
     * Registers the caller, identified only by fromtarget, with the system callback handler; the
     * body is ignored and the Boolean outcome is encoded as the reply.
     */
    public SkyTvCmdHandlerFunction registerSystemListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_REGISTER_SYSTEM_LISTENER.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(SystemCallbackHandler.NAME).registerCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Mirror of registerSystemListener: removes the fromtarget registration and replies with the
     * handler's Boolean result.
     */
    public SkyTvCmdHandlerFunction unregisterSystemListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_UNREGISTER_SYSTEM_LISTENER.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(SystemCallbackHandler.NAME).unregisterCallback(fromtarget);
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Read-only status query: the body is ignored, and the controller's Boolean is logged under
     * the command name before it is encoded; the next three handlers follow the same pattern.
     */
    public SkyTvCmdHandlerFunction isFocused = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_ISFOCUSED.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvController.getInstance().isFocused();
            SkyTVDebug.debug("TV_CMD_SYSTEM_ISFOCUSED:" + ret);
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction isReady = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_ISREADY.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvController.getInstance().isReady();
            SkyTVDebug.debug("TV_CMD_SYSTEM_ISREADY:" + ret);
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction isSwitchSource = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_ISSWITCHSOURCE.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvController.getInstance().isSwitchSource();
            SkyTVDebug.debug("TV_CMD_SYSTEM_ISSWITCHSOURCE:" + ret);
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction isSwitchChannel = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_ISSWITCHCHANNEL.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvController.getInstance().isSwitchChannel();
            SkyTVDebug.debug("TV_CMD_SYSTEM_ISSWITCHCHANNEL:" + ret);
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Switches to the Source decoded from the body and replies with the controller's result.
     */
    public SkyTvCmdHandlerFunction switchSource = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_SWITCHSOURCE.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Starts as false so that a decode failure or any exception thrown by the switch still
            // produces a valid false reply.
            Boolean ret = Boolean.valueOf(false);

            try {
                Source s = SkyTvUtils.toObject(body, Source.class);
                // Records the switch as key-triggered before calling the controller;
                // getSwitchSourceType later hands this value out once and then resets it to
                // BY_COMMON.
                SkyTvController.switchSourceType = SwitchSourceType.BY_KEY_SOURCE;
                // The switching flag is raised before the call; within this handler only the
                // exception path lowers it again.
                SkyTvController.bSwitchingSource = true;
                ret = SkyTvController.getInstance().switchSource(s, null, null);
            } catch (Exception e) {
                SkyTVDebug.debug("switchSource exception");
                SkyTvController.bSwitchingSource = false;
                e.printStackTrace();
            }

            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Replies with null rather than encoded bytes when no current source exists, so receivers must
     * accept a null reply.
     */
    public SkyTvCmdHandlerFunction getCurrentSource = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_GET_CURRENTSOURCE.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Source s = SkyTvController.getInstance().getCurrentSource();
            return s == null ? null : SkyTvUtils.toBytes(s);
        }
    };
    /**
     * Display names are refreshed through Utils before encoding, so the reply carries the
     * refreshed list rather than the controller's raw one; every entry's name is also logged.
     */
    public SkyTvCmdHandlerFunction getSourceList = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_GET_SOURCELIST.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            List<Source> ret = SkyTvController.getInstance().getSourceList();

            List<Source> list = Utils.getInstance().refreshSourceDisplayName(ret);

            for (Source s : list) {
                SkyTVDebug.debug("%%%%%%%%%%getsourcelist:" + s.getDisplayName());
            }

            return SkyTvUtils.toBytes(list);
        }
    };
    /**
     * A released controller gets a false reply without any channel change; otherwise
     * Utils.channelUp decides the result.
     */
    public SkyTvCmdHandlerFunction channelUp = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_CHANNELUP.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            if (SkyTvController.getInstance().isReleased() == true) {
                return SkyTvUtils.toBytes(Boolean.valueOf(false));
            }

            Boolean ret = Utils.getInstance().channelUp();
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Same guard as channelUp: a released controller answers false, otherwise Utils.channelDown
     * runs.
     */
    public SkyTvCmdHandlerFunction channelDown = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_CHANNELDOWN.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            if (SkyTvController.getInstance().isReleased() == true) {
                return SkyTvUtils.toBytes(Boolean.valueOf(false));
            }

            Boolean ret = Utils.getInstance().channelDown();
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction switchChannel = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_SWITCHCHANNEL.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            if (SkyTvController.getInstance().isReleased() == true) {
            }

            Boolean ret;
            // The body must decode to a Channel for the switch to happen.
            Channel ch = SkyTvUtils.toObject(body, Channel.class);

            // This reply is the text "false" turned into raw bytes, not the toBytes encoding the
            // other paths use.
            if (ch == null) {
                return Boolean.valueOf(false).toString().getBytes();
            }

            ret = SkyTvController.getInstance().switchChannel(ch);
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction getCurrentChannel = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_GET_CURRENTCHANNEL.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Channel ch = SkyTvController.getInstance().getCurrentChannel();
            return ch == null ? null : SkyTvUtils.toBytes(ch);
        }
    };
    /**
     * Read-and-reset: returns the last recorded switch type and sets it back to BY_COMMON. For
     * example, after a switchSource command stored BY_KEY_SOURCE, the first query returns
     * BY_KEY_SOURCE and a second query with no switch in between returns BY_COMMON.
     */
    public SkyTvCmdHandlerFunction getSwitchSourceType = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_GET_SWITCHSOURE_TYPE.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SwitchSourceType ret = SkyTvController.switchSourceType;
            SkyTvController.switchSourceType = SwitchSourceType.BY_COMMON;
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Delegates to QuickStandby.startStandby and replies with its Boolean.
     */
    public SkyTvCmdHandlerFunction releaseAll = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_RELEASE_ALL.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SkyTVDebug.debug("TV_CMD_SYSTEM_RELEASE_ALL");
            Boolean ret = QuickStandby.getInstance().startStandby();
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Delegates to QuickStandby.backtoTv and replies with its Boolean.
     */
    public SkyTvCmdHandlerFunction backtoTv = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_BACKTO_TV.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SkyTVDebug.debug("TV_CMD_SYSTEM_BACKTO_TV");
            Boolean ret = QuickStandby.getInstance().backtoTv();
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Passes true to the controller's release and replies with its Boolean result.
     */
    public SkyTvCmdHandlerFunction release = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_RELEASE.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvController.getInstance().release(true);
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction isReleased = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_ISRELEASED.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvController.getInstance().isReleased();
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction canCaptureScreen = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_CAN_CAPTURE_SCREEN.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvController.getInstance().canCaptureScreen();
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction isTvVideoFocused = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_TVVIDEO_ISFOCUSED.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvController.getInstance().canPopupInteractionNow();
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction canPopupInteractionNow = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_CAN_POPUP_INTERACTION.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvController.getInstance().canPopupInteractionNow();
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction isInteractionEnable = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_INTERACTION_ISENABLED.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = InteractiveUtil.isInteractionEnable();
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Decodes the Source to check from the body and replies with the controller's signal-state
     * enum for it.
     */
    public SkyTvCmdHandlerFunction hasSignal = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_HASSIGNAL.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Source s = SkyTvUtils.toObject(body, Source.class);
            SOURCE_SIGNAL_STATE ret = SkyTvController.getInstance().signalState(s);
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Asks NoSignalMonitor to send the signal state again and replies true immediately, whatever
     * that state turns out to be.
     */
    public SkyTvCmdHandlerFunction hasSignalASync = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_HASSIGNAL_ASYNC.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            NoSignalMonitor.getInstance().reSendSignalState();
            return SkyTvUtils.toBytes(Boolean.TRUE);
        }
    };
    /**
     * The resolution string is sent as its raw bytes; a null resolution gives a null reply.
     */
    public SkyTvCmdHandlerFunction getResolution = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_GET_RESOLUTION.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            String r = SkyTvController.getInstance().getResolution();
            SkyTVDebug.debug("resulution:" + r);
            return r == null ? null : r.getBytes();
        }
    };
    /**
     * Private handler: a body that decodes to null leaves the reply false with no reset; otherwise
     * restorePresetChannel from the parameters is passed to the controller's reset.
     */
    private SkyTvCmdHandlerFunction resetToFactoryMode = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_RESET_TO_FACTORYMODE.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SystemApiParamsResetFactoryMode mode;
            Boolean ret = Boolean.valueOf(false);
            mode = SkyTvUtils.toObject(body, SystemApiParamsResetFactoryMode.class);
            if (mode != null) {
                ret = SkyTvController.getInstance().resetToFactoryMode(mode.restorePresetChannel);
            }
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Private handler: the reply stays false unless the body decodes, in which case
     * StartGuide.setNeedShowBootGuide receives setValue and its result is returned.
     */
    private SkyTvCmdHandlerFunction setNeedShowBootGuide = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_SET_NEEDSHOW_BOOTGUIDE.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SystemApiParamsSetNeedShowBootGuidee value;
            Boolean ret = Boolean.valueOf(false);
            value = SkyTvUtils.toObject(body, SystemApiParamsSetNeedShowBootGuidee.class);
            if (value != null) {
                ret = StartGuide.setNeedShowBootGuide(value.setValue);
            }
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * Shows the decoded title and info list with false as the third argument; the reply is true
     * even when the body failed to decode and nothing was shown.
     */
    public SkyTvCmdHandlerFunction showInfoView = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_SHOW_INFOVIEW.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SystemApiParamShowInfoView value;
            value = SkyTvUtils.toObject(body, SystemApiParamShowInfoView.class);
            if (value != null)
                SkyTvUI.getInstance().getSystemUI().showInfoView(value.title, value.infoViewList, false);
            return SkyTvUtils.toBytes(Boolean.TRUE);
        }
    };
    /**
     * Moves to the previous source in the refreshed list, wrapping from the first to the last:
     * with [A, B, C] and current A it switches to C, with current B it switches to A. It replies
     * true once a switch is requested, without checking the switch result, and false when the
     * current source is not found, for example with an empty list. It does not touch
     * switchSourceType or bSwitchingSource.
     */
    public SkyTvCmdHandlerFunction sourceUp = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_SOURCEUP.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            List<Source> ret = SkyTvController.getInstance().getSourceList();
            List<Source> sourceList = Utils.getInstance().refreshSourceDisplayName(ret);


            // The current source gets the same display-name refresh as the list entries before the
            // equals comparison below.
            Source current = Utils.getInstance().refreshSourceDisplayName(SkyTvController.getInstance().getCurrentSource());
            for (int i = 0; i < sourceList.size(); i++) {
                if (sourceList.get(i).equals(current)) {
                    if (i == 0) {
                        SkyTvController.getInstance().switchSource(sourceList.get(sourceList.size() - 1), null, null);
                    } else {
                        SkyTvController.getInstance().switchSource(sourceList.get(i - 1), null, null);
                    }
                    return SkyTvUtils.toBytes(Boolean.TRUE);
                }
            }

            return SkyTvUtils.toBytes(Boolean.FALSE);

        }
    };
    /**
     * Mirror of sourceUp toward higher indexes, wrapping from the last entry to the first: with
     * [A, B, C] and current C it switches to A, with current A it switches to B. It replies false
     * when the current source is not in the list.
     */
    public SkyTvCmdHandlerFunction sourceDown = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_SOURCEDOWN.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            List<Source> ret = SkyTvController.getInstance().getSourceList();
            List<Source> sourceList = Utils.getInstance().refreshSourceDisplayName(ret);


            Source current = Utils.getInstance().refreshSourceDisplayName(SkyTvController.getInstance().getCurrentSource());
            for (int i = 0; i < sourceList.size(); i++) {
                if (sourceList.get(i).equals(current)) {
                    if (i == sourceList.size() - 1) {
                        SkyTvController.getInstance().switchSource(sourceList.get(0), null, null);
                    } else {
                        SkyTvController.getInstance().switchSource(sourceList.get(i + 1), null, null);
                    }
                    return SkyTvUtils.toBytes(Boolean.TRUE);
                }
            }

            return SkyTvUtils.toBytes(Boolean.FALSE);
        }
    };
    /**
     * Replies with the external sources after the same display-name refresh used for the full
     * source list.
     */
    public SkyTvCmdHandlerFunction getExternalSourceList = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_GET_EXTERNAL_SOURCELIST.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            List<Source> list = SkyTvController.getInstance().getExternalSourceList();
            List<Source> ret = Utils.getInstance().refreshSourceDisplayName(list);
            return SkyTvUtils.toBytes(ret);
        }
    };

    /**
     * Decodes the Source to query from the body and replies with the controller's enable state for
     * it.
     */
    public SkyTvCmdHandlerFunction getExternalSourceEnable = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_GET_EXTERNAL_SOURCE_ENABLE.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Source s = SkyTvUtils.toObject(body, Source.class);
            Boolean ret = SkyTvController.getInstance().getExternalSourceEnable(s);
            return SkyTvUtils.toBytes(ret);
        }
    };
    /**
     * The decoded parameter carries both the target source and the enable value, and both are
     * handed to the controller.
     */
    public SkyTvCmdHandlerFunction setExternalSourceEnable = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_ENABLE_EXTERNAL_SOURCE.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SystemApiParamEnableExternalSource param = SkyTvUtils.toObject(body, SystemApiParamEnableExternalSource.class);
            Boolean ret = SkyTvController.getInstance().setExternalSourceEnable(param.source, param.val);
            return SkyTvUtils.toBytes(ret);
        }
    };
    public SkyTvCmdHandlerFunction stopTvSearchChannel = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_SYSTEM_STOP_SEARCHCHANNEL.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            Boolean ret = SkyTvController.getInstance().stopSearchChannel();
            return SkyTvUtils.toBytes(ret);
        }
    };

    /**
     * Keyed by a SENDTOTV_CMD name rather than a TV_CMD name like the other handlers. The reply is
     * true in every path, but its encoding differs between the synchronous and asynchronous
     * release.
     */
    public SkyTvCmdHandlerFunction resourceConflictSolve = new SkyTvCmdHandlerFunction(SENDTOTV_CMD.TV_CMD_SYSTEM_RESOURCE_CONFLICT_SOLVE.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            byte[] retBytes;
            Boolean ret = Boolean.valueOf(true);

            SystemApiParamResConflict paramResConflict;
            // A body that fails to decode is tolerated: the parameter becomes null and is still
            // passed to needTvReleaseSync.
            try {
                paramResConflict = SkyTvUtils.toObject(body, SystemApiParamResConflict.class);
            } catch (Exception e) {
                e.printStackTrace();
                paramResConflict = null;
            }

            boolean needTvRelease = SkyTvController.getInstance().needTvRelease();
            SkyTVDebug.debug("needTvRelease:" + needTvRelease);
            // When the controller needs no release, the handler answers true at once without
            // consulting the conflict parameters.
            if (needTvRelease == false) {
                return SkyTvUtils.toBytes(ret);
            }

            final boolean needTvReleaseSync = SkyTvController.getInstance().needTvReleaseSync(paramResConflict);
            SkyTVDebug.debug("needTvReleaseSync:" + needTvReleaseSync);
            // Synchronous case: tvRelease runs on the handler's own thread, so the reply, the text
            // "true" as raw bytes, goes out only after the release call returns.
            if (needTvReleaseSync == true) {
                SkyTVDebug.debug("requestRelease");

                SkyTvApp.getInstance().resConflictMonitorListener.tvRelease();
                retBytes = Boolean.valueOf(true).toString().getBytes();
            } else {
                // release asynchronously and answer right away
                new Thread() {
                    public void run() {
                        SkyTvApp.getInstance().resConflictMonitorListener.tvRelease();
                    }
                }.start();
                retBytes = SkyTvUtils.toBytes(ret);
            }
            return retBytes;
        }
    };


    /**
     * Forwards a time-update flag to the DVBC or DTMB API, depending on which digital sources are
     * present.
     */
    public SkyTvCmdHandlerFunction setTimeUpdateFlag = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_DTV_SET_TIMEUPDATEFLAG.toString()) {

        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            int ret = 0;
            // The body is expected to decode to an Integer holding the flag.
            Integer flagInt = SkyTvUtils.toObject(body, Integer.class);
            int flag = flagInt.intValue();
            SkyTVDebug.debug("setTimeUpdateFlag flag:" + flag);

            List<Source> sources = SkyTvController.getInstance().getSourceList();

            boolean bFindDVBC = false;
            boolean bFindDTMB = false;

            if (sources != null) {
                for (Source s : sources) {
                    if (s != null) {
                        // A source counts when it is not an APK, or when it is an APK that the
                        // source manager reports as disabled; enabled APK sources are skipped.
                        if (s.isApk == false
                                || (s.isApk == true && SkyTvSourceManager.getInstance().getSourceEnable(s) == false)) {//filter for APK
                            if (s.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DVBC) {
                                bFindDVBC = true;
                            }

                            if (s.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB) {
                                bFindDTMB = true;
                            }
                        }
                    }//end if s
                }
            }
            SkyTVDebug.debug("TV_CMD_DVBC_SET_TIMEUPDATEFLAG bFindDVBC:" + bFindDVBC + "  bFindDTMB:" + bFindDTMB);
            // DVBC takes priority: if both DVBC and DTMB are found, only the DVBC API is called.
            // If neither is found, ret stays 0 and no API is called.
            if (bFindDVBC) {
                ret = SkyTvController.getInstance().getDVBCApi().setTimeUpdateFlag(flag, new OnDtvSetSysTimeListenerImpl());
            } else if (bFindDTMB) {
                ret = SkyTvController.getInstance().getDTMBApi().setTimeUpdateFlag(flag, new OnDtvSetSysTimeListenerImpl());
            }

            return SkyTvUtils.toBytes(ret);
        }
    };

}
