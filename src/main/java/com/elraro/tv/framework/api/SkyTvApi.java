package com.elraro.tv.framework.api;

import com.obbetia.framework.skysdk.ipc.SkyApplication;

/**
 * Base of the in-process TV API facades; keeps the bus listener the calls are made for.
 */
public abstract class SkyTvApi {
	protected SkyApplication.SkyCmdConnectorListener listener;

	public SkyTvApi(SkyApplication.SkyCmdConnectorListener listener) {
		this.listener = listener;
	}
}
