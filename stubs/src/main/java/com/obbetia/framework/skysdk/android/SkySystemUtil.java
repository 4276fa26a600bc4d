// Stand-in for the host SDK's system helper: ActivityManager, DisplayMetrics and java.io.File
// do the work (no shell).
package com.obbetia.framework.skysdk.android;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.util.List;

public class SkySystemUtil {
	public enum LINUX_CMD {
		LINUX_CMD_CHMOD
	}

	/** Package of the foreground process, or null. */
	public static String getCurrentRunningPackage(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo p : list) {
				if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
					return p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
			}
		}
		return null;
	}

	public static void killCurrentRunningPackage(Context context, String pkg) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && pkg != null)
			am.killBackgroundProcesses(pkg);
	}

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getDisplayDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** CHMOD args "<mode> <path>": sets read/write/execute for everyone when the mode grants it to others. */
	public static void execCmd(LINUX_CMD cmd, String args) {
		if (cmd != LINUX_CMD.LINUX_CMD_CHMOD || args == null)
			return;
		String[] p = args.trim().split("\\s+", 2);
		if (p.length < 2)
			return;
		int others = p[0].charAt(p[0].length() - 1) - '0';
		File f = new File(p[1]);
		f.setReadable(true, (others & 4) == 0);
		f.setWritable(true, (others & 2) == 0);
		if ((others & 1) != 0)
			f.setExecutable(true, false);
	}
}
