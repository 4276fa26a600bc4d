// Stands in for the middleware's tuner: locked (status 3) while a search scans a transponder or a stored service plays.
package com.skyworthdigital.stb;

import android.content.Context;

public class TunerManager {
	public TunerManager(Context context) {
	}

	public static int getTunerStatus(int tuner) {
		return StbHost.lockedTp() != null ? 3 : 0;
	}

	public int getTunerSignalQuality(int tuner) {
		return StbHost.lockedTp() != null ? 85 : 0;
	}

	public int getTunerSignalStrength(int tuner) {
		return StbHost.lockedTp() != null ? 60 : 0;
	}

	public float getTunerSignalBert(int tuner) {
		return 0f;
	}
}
