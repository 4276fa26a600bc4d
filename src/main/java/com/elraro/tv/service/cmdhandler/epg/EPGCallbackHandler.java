/*
 * Relays EPG manager update notifications. A whole-manager update is forwarded with its source to
 * an optional in-process listener and serialized to the TV_CMD_EPG_ON_EPG_UPDATE callback, while a
 * from-now event update resets state in SkyLeftEPGDataGet. register() installs this instance on
 * the SkyTvController singleton.
 */
package com.elraro.tv.service.cmdhandler.epg;

import com.elraro.tv.api.epg.SkyTvEPGListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.epg.SkyLeftEPGDataGet;
import com.elraro.tv.utils.SkyTvUtils;

public class EPGCallbackHandler extends SkyTvNativeCallbackHandler implements EPGManager.IEPGManager {
    public static final String NAME = EPGCallbackHandler.class.getName();
    public SkyTvEPGListener epgListener = null;

    public EPGCallbackHandler() {
        super(NAME);
    }

    @Override
    public void onEPGManagerUpdate(EPGManager _epg) {
        Source source = _epg.getSource();

        if (epgListener != null) {
            epgListener.onSkyTvEPGUpdate(source);
        }
        callback(SkyTvCommand.TV_CMD.TV_CMD_EPG_ON_EPG_UPDATE.toString(), SkyTvUtils.toBytes(source));
    }

    @Override
    public void onEPGUpdate_EpgEvent(EPGManager _epg, Channel _channel) {
    }

    @Override
    public void onEPGUpdate_EpgEventFromNow(EPGManager _epg, Channel _channel) {
        // The channel argument is ignored, so a from-now update on any channel resets the event
        // type held by the SkyLeftEPGDataGet singleton.
        SkyLeftEPGDataGet.getInstance().clearEventType();
    }

    @Override
    public void register() {
        SkyTvController.getInstance().setEPGManagerListner(this);
    }
}
