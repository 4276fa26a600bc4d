/*
 * Relays system events from SkyTvController after register makes this object its system listener.
 * Each event goes to the optional in-process systemListener and is also sent as a callback command
 * with serialized data; sources pass through refreshSourceDisplayName for the callback. A
 * completed channel switch also notifies SwitchChannelManager and clears its pending
 * switchChannel. Watch time is tracked too: a channel-switch-done records a start time and
 * playChannel, and the next channel-switch-start measures the gap and logs it for DTMB or DVBC.
 * The done, restart, release and signal handlers are synchronized; the start, focus, format and
 * plug handlers are not.
 */
package com.elraro.tv.service.cmdhandler.system;

import com.obbetia.framework.skysdk.logger.SkyServerLogger;
import com.elraro.tv.SkyLauncher;
import com.elraro.tv.api.system.SkyTvSystemListener;
import com.elraro.tv.api.system.SystemApiParamsOnSignalChanged;
import com.elraro.tv.api.system.SystemApiParamsOnSwitchSourceDone;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.logic.SwitchChannelManager;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.Utils;
import com.elraro.tv.service.cmdhandler.dvbc.DVBCCAMessageCallbackHandler;
import com.elraro.tv.utils.SkyTvSubmitLog;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemCallbackHandler extends SkyTvNativeCallbackHandler implements SkyTvController.ISkyTvSystemListener {
    public final static String NAME = SystemCallbackHandler.class.getName();
    public SkyTvSystemListener systemListener = null;
    /**
     * Milliseconds when the current channel finished switching; 0 means no measurable play period,
     * as set by onSwitchSourceStart.
     */
    private long startPlayChannelTime = 0;
    /**
     * Milliseconds when the next channel switch began, which closes the measured period.
     */
    private long endPlayChannelTime = 0;
    /**
     * The channel whose viewing time is measured at the next channel-switch start.
     */
    private Channel playChannel = null;

    public SystemCallbackHandler() {
        super(NAME);
    }

    @Override
    public synchronized void onSwitchChannelDone(Channel channel) {
        startPlayChannelTime = System.currentTimeMillis();
        playChannel = channel;
        // SwitchChannelManager hears of the switch before the listener and the remote callback do.
        SwitchChannelManager.getInstance().onSwitchChannelDone(channel);
        if (systemListener != null)
            systemListener.onSwitchChannelDone(channel);
        callback(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_SWITCHCHANNEL_DONE.toString(), SkyTvUtils.toBytes(channel));

        // The pending switch is cleared only after every notification, and under the manager's own
        // lock, because that lock is separate from this handler's monitor.
        synchronized (SwitchChannelManager.getInstance().switchChannelLock) {
            SwitchChannelManager.getInstance().switchChannel = null;
        }
    }

    @Override
    public synchronized void onSwitchSourceDone(Source from, Source to) {
        SystemApiParamsOnSwitchSourceDone params = new SystemApiParamsOnSwitchSourceDone(
                Utils.getInstance().refreshSourceDisplayName(from), Utils.getInstance().refreshSourceDisplayName(to));
        if (systemListener != null)
            systemListener.onSwitchSourceDone(from, to);
        callback(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_SWITCHSOURCE_DONE.toString(), SkyTvUtils.toBytes(params));

        // playChannel is also assigned on each completed channel switch; here it takes the channel
        // current after the source switch.
        Channel channel = SkyTvController.getInstance().getCurrentChannel();
        // startPlayChannelTime is not set here, so after onSwitchSourceStart has zeroed it, this
        // channel is not logged until a channel switch completes.
        playChannel = channel;
    }

    @Override
    public synchronized void onSkyTvRestart(Source source) {
        if (systemListener != null)
            systemListener.onSkyTvRestart(source);
        callback(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_TV_RESTART.toString(),
                SkyTvUtils.toBytes(Utils.getInstance().refreshSourceDisplayName(source)));
    }

    @Override
    public synchronized void onSkyTvReleased(Source source) {
        if (systemListener != null)
            systemListener.onSkyTvReleased(source);
        callback(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_TV_RELEASED.toString(),
                SkyTvUtils.toBytes(Utils.getInstance().refreshSourceDisplayName(source)));
    }

    @Override
    public synchronized void onSkyTvSignalChanged(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE signalState) {
        SystemApiParamsOnSignalChanged params = new SystemApiParamsOnSignalChanged(
                Utils.getInstance().refreshSourceDisplayName(source), signalState);
        if (systemListener != null)
            systemListener.onSkyTvSignalChanged(source, signalState);
        callback(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_SIGNAL_CHANGED.toString(), SkyTvUtils.toBytes(params));
    }

    @Override
    public void onSkyTvWindowFocusChanged(boolean hasFocus) {
        // Focus state reaches DVBCCAMessageCallbackHandler through its static field, which is set
        // before anyone is notified.
        DVBCCAMessageCallbackHandler.hasFocus = hasFocus;
        // The value is boxed so that SkyTvUtils.toBytes serializes a Boolean object.
        Boolean hasFocusBoolean = hasFocus;
        if (systemListener != null)
            systemListener.onSkyTvWindowFocusChanged(hasFocus);
        callback(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_WINDOWFOCUS_CHANGED.toString(), SkyTvUtils.toBytes(hasFocusBoolean));
    }

    @Override
    public void register() {
        SkyTvController.getInstance().setSystemListener(this);
    }

    @Override
    public void onSwitchSourceStart(Source from, Source to) {
        // Zeroing the start time makes the check in onSwitchChannelStart fail, so a period that
        // spans a source switch is never reported.
        startPlayChannelTime = 0;

        // The start event reuses the done event's parameter type and carries the same refreshed
        // from and to sources.
        SystemApiParamsOnSwitchSourceDone params = new SystemApiParamsOnSwitchSourceDone(
                Utils.getInstance().refreshSourceDisplayName(from), Utils.getInstance().refreshSourceDisplayName(to));

        if (systemListener != null)
            systemListener.onSwitchSourceStart(from, to);
        callback(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_SWITCHSOURCE_START.toString(), SkyTvUtils.toBytes(params));
    }

    @Override
    public void onSwitchChannelStart(Channel channel) {
        // The end time is taken on every channel-switch start, even when no log follows.
        endPlayChannelTime = System.currentTimeMillis();
        if (systemListener != null)
            systemListener.onSwitchChannelStart(channel);
        callback(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_SWITCHCHANNEL_START.toString(), SkyTvUtils.toBytes(channel));

        // report how long the previous DTMB/DVBC channel was watched
        try {
            if (playChannel != null) {
                // A playChannel with a null source throws here, and the catch below absorbs that
                // exception.
                Source.SOURCE_NAME_ENUM tempN = playChannel.source.getSourceNameEnum();
                if (startPlayChannelTime != 0 && (tempN == Source.SOURCE_NAME_ENUM.DTMB || tempN == Source.SOURCE_NAME_ENUM.DVBC)) {
                    Map<String, String> logMe = new HashMap<String, String>();
                    logMe.put("source", tempN.toString());
                    logMe.put("channel_name", playChannel.getDisplayName());
                    // The cast applies to the millisecond difference, then integer division gives
                    // whole seconds; for example, start 1000000 and end 1095500 give 95500 ms,
                    // logged as "95". A gap above Integer.MAX_VALUE ms wraps when cast.
                    logMe.put("channel_play_duration",
                            String.valueOf((int) (endPlayChannelTime - startPlayChannelTime) / 1000));
                    // The log is sent as an Action-type entry tagged "SkyTv", with the source, the
                    // channel display name and the duration as fields.
                    SkyTvSubmitLog.submitAppLog(SkyLauncher.getInstance(), null,
                            SkyServerLogger.LOGTYPE.Action, "SkyTv",
                            3, logMe, false);
                }
            }
        } catch (Exception e) {
            // Any failure while building or submitting the log is printed and swallowed, so the
            // notifications already sent stand and the caller never sees it.
            e.printStackTrace();
        }
    }

    @Override
    public void onSkyTvSignalFormatChanged(List<String> infoList) {
        if (systemListener != null)
            systemListener.onSkyTvSignalFormatChanged(infoList);
        callback(
                SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_SIGNALFORMAT_CHANGED.toString(),
                SkyTvUtils.toBytes(infoList));
    }

    @Override
    public void onSkyTvSignalPlugStateChange(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE signalState) {
        // Plug-state changes use the same parameter type as signal changes but are sent under
        // their own command.
        SystemApiParamsOnSignalChanged params = new SystemApiParamsOnSignalChanged(
                Utils.getInstance().refreshSourceDisplayName(source), signalState);
        if (systemListener != null)
            systemListener.onSkyTvSignalPlugStateChange(source, signalState);
        callback(SkyTvCommand.TV_CMD.TV_CMD_SYSTEM_ON_SIGNAL_PLUG_STATE_CHANGED.toString(), SkyTvUtils.toBytes(params));
    }
}
