// Stand-in for the host's network service client: the host is taken as always connected.
package com.elraro.net.api;

import com.obbetia.framework.skysdk.ipc.SkyApplication;

public class NetApiForCommon {
	public NetApiForCommon(SkyApplication.SkyCmdConnectorListener listener) {
	}

	public boolean isConnect() {
		return true;
	}
}
