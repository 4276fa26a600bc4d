/*
 * Passes a command connector listener to the shared TV API base and adds no methods of its own.
 */
package com.elraro.tv.api.tvApiforLogic.hdmi;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.framework.api.SkyTvApi;

/**
 * HDMI API
 *
 */
public class SkyTvLogicHDMIApi extends SkyTvApi {

    public SkyTvLogicHDMIApi(SkyApplication.SkyCmdConnectorListener listener) {
        super(listener);
    }

}
