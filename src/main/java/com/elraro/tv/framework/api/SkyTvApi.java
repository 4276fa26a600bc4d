package com.elraro.tv.framework.api;

import com.obbetia.framework.skysdk.ipc.SkyApplication;

/**
 * Base of the in-process TV API facades; the bus listener they are made for is not needed here.
 */
public abstract class SkyTvApi {
	public SkyTvApi(SkyApplication.SkyCmdConnectorListener listener) {
	}
}
