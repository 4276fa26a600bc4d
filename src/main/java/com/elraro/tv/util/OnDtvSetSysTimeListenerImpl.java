/*
 * Receives a time in milliseconds from the DVB-C system-time callback and passes it to
 * Utils.getInstance().setSysTime.
 */
package com.elraro.tv.util;

import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.service.cmdhandler.Utils;

public class OnDtvSetSysTimeListenerImpl implements IDVBC.OnDtvSetSysTimeListener {

    @Override
    public void onDtvSetSysTime(Long timeinMs) {
        Utils.getInstance().setSysTime(timeinMs);
    }
}
