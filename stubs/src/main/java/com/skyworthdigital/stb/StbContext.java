// Stands in for the middleware's system context; native_doSystem answers the user id of the signal plan ("set userId").
package com.skyworthdigital.stb;

import android.content.Context;

public class StbContext {
	public static final int GET_USERID_FROMDATA = 1;
	private static final StbContext INSTANCE = new StbContext();

	public static StbContext getInstance(Context context) {
		return INSTANCE;
	}

	public int native_doSystem(int cmd, int arg) {
		return cmd == GET_USERID_FROMDATA ? StbHost.propInt("userId", 0) : 0;
	}
}
