package com.elraro.tv.api.tvApiforLogic.yuv;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.framework.api.SkyTvApi;

/**
 * Declares nothing beyond the constructor, which hands the listener to SkyTvApi.
 */
public class SkyTvLogicYUVApi extends SkyTvApi
{
	public SkyTvLogicYUVApi(SkyApplication.SkyCmdConnectorListener listener)
	{
		super(listener);
	}

}
