// Stand-in for the platform jar's entry class, loaded by name from AtomicTvPlugin.jar; on the host it is
// found on the class path and is the plain device stand-in.
package com.obbetia.tv.platform.solution;

import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;

public class TvPlatformController extends TVPlatformDefaultImp {
	public TvPlatformController() {
	}
}
