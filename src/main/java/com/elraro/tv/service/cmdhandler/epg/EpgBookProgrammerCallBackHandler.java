/*
 * Relays booked-programme notifications: after register() attaches this instance to the
 * EpgBookManager singleton, onBookTimeUp passes the list it receives to an optional in-process
 * listener. It then sends the same list, serialized with SkyTvUtils.toBytes, through the
 * TV_CMD_EPG_ON_BOOKPROGRAMMER_CALLBACK callback.
 */
package com.elraro.tv.service.cmdhandler.epg;

import com.elraro.tv.api.epg.EPGApiParamsEpgBookProgramme;
import com.elraro.tv.api.epg.EpgBookProgrammerListener;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.epg.EpgBookManager;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.List;

public class EpgBookProgrammerCallBackHandler extends SkyTvNativeCallbackHandler implements EpgBookManager.IEPGBookTimeUpListener {
    public static final String NAME = EpgBookProgrammerCallBackHandler.class.getName();

    public EpgBookProgrammerListener epgBookProgrammerListener = null;

    public EpgBookProgrammerCallBackHandler() {
        super(NAME);
    }

    @Override
    public void register() {
        EpgBookManager.getInstance().setEPGManagetAsyncLoadListener(this);
    }

    @Override
    public void onBookTimeUp(List<EPGApiParamsEpgBookProgramme> _list) {
        if (epgBookProgrammerListener != null) {
            epgBookProgrammerListener.onBookProgrammerCallBack(_list);
        }

        // The list is forwarded unchanged as one payload, so an empty list still produces a
        // callback.
        callback(SkyTvCommand.TV_CMD.TV_CMD_EPG_ON_BOOKPROGRAMMER_CALLBACK.toString(), SkyTvUtils.toBytes(_list));
    }
}
