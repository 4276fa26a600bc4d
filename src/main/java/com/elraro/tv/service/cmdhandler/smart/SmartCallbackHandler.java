/*
 * Relays SmartTVManager's channel-recognition events. register installs this object as the
 * manager's listener. Each recognized channel then goes first to the optional in-process
 * skyTvSmartListener and then out as a callback under the channel-recognized command.
 */
package com.elraro.tv.service.cmdhandler.smart;

import com.elraro.tv.api.smart.SkyTvSmartListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.smart.ISmartTV;
import com.elraro.tv.framework.smart.SmartTVManager;
import com.elraro.tv.utils.SkyTvUtils;

public class SmartCallbackHandler extends SkyTvNativeCallbackHandler implements ISmartTV {
    public final static String NAME = SmartCallbackHandler.class.getName();
    /**
     * A null value means events travel only through the callback path.
     */
    public SkyTvSmartListener skyTvSmartListener = null;

    public SmartCallbackHandler() {
        super(NAME);
    }

    @Override
    public void register() {
        SmartTVManager.getInstance().setListener(this);
    }

    @Override
    public void onChannelRecognized(Channel channel) {
        if (skyTvSmartListener != null)
            skyTvSmartListener.onChannelRecognized(channel);
        callback(SkyTvCommand.TV_CMD.TV_CMD_SMART_ON_CHANNEL_RECOGNIZED.toString(), SkyTvUtils.toBytes(channel));

    }

}
