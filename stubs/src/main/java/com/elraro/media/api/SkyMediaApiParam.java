// Stand-in for the host media service's start-app request.
package com.elraro.media.api;

import java.io.Serializable;

public class SkyMediaApiParam implements Serializable {
	private String startAppPkgName;
	private boolean alreadyStartedByCaller;

	public void setStartAppPkgName(String pkg) {
		startAppPkgName = pkg;
	}

	public String getStartAppPkgName() {
		return startAppPkgName;
	}

	public void setAlreadyStartedByCaller() {
		alreadyStartedByCaller = true;
	}

	public boolean isAlreadyStartedByCaller() {
		return alreadyStartedByCaller;
	}
}
