/*
 * Prepares the TV service for a quick standby and reports the outcome to the system service. A
 * lazily created singleton checks shared flags on SkyTvController before it releases anything.
 * startStandby runs releaseResourceWithStandby, which sets TV_SUSPEND and bTVSTR_Status, brings up
 * the launcher, then releases the current input source. backtoTv clears both flags around the
 * controller's return to TV. requestReleaseResource builds a set of background package names to
 * kill, sparing system-marked packages and the TV's own.
 */
package com.elraro.tv.service.standby;

import android.app.ActivityManager;
import android.content.Context;

import com.obbetia.framework.skysdk.properties.SkyAppsProperties;
import com.elraro.tv.SkyLauncher;
import com.elraro.tv.SkyTvApp;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.util.AppstoreUtil;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvQuickStandbyConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QuickStandby {

	/**
	 * Set only while the release runs inside startStandby, so a request arriving during it is
	 * answered with "false".
	 */
	private boolean bStandbying = false;
	private static QuickStandby instance = null;

	private QuickStandby() {
		bStandbying = false;
	}

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static QuickStandby getInstance() {
		if (instance == null) {
			instance = new QuickStandby();
		}

		return instance;
	}

	/**
	 * Always returns true. The outcome goes to the system service instead: "false" when a standby
	 * is already under way or a source switch is in progress, and "true" after the release has
	 * run.
	 */
	public boolean startStandby() {
		if (bStandbying) {
			SkyTVDebug.debug("bStandbying " + bStandbying);
			SkyTvApp.getInstance().systemServiceApi.onReleaseFinishBeforeSuspend(String.valueOf(false));

		} else if (SkyTvController.bSwitchingSource) {
			SkyTVDebug.debug("bSwitchingSource" + SkyTvController.bSwitchingSource);
			SkyTvApp.getInstance().systemServiceApi.onReleaseFinishBeforeSuspend(String.valueOf(false));

		} else {
			// The flag is cleared even if the release fails, since releaseResourceWithStandby
			// catches every exception.
			bStandbying = true;
			releaseResourceWithStandby();
			bStandbying = false;
			SkyTVDebug.debug("start onReleaseFinishBeforeSuspend");
			AppstoreUtil.setAppstoreCanbootupFlag(false);
			SkyTvApp.getInstance().systemServiceApi.onReleaseFinishBeforeSuspend(String.valueOf(true));
		}

		return true;
	}

	public boolean backtoTv() {
		// Clears the suspend flag before asking the controller to return to TV, and clears
		// bTVSTR_Status only after that call.
		SkyTvController.TV_SUSPEND = false;
		boolean ret = SkyTvController.getInstance().backToTv(SkyTvController.SkyLauncherOnNot);
		SkyTvController.bTVSTR_Status = false;
		return ret;
	}

	private boolean releaseResourceWithStandby() {
		SkyTVDebug.debug("releaseResourceWithStandby");
		// Stays false if anything throws before a release result is assigned.
		Boolean ret = false;
		try {
			SkyTvController.TV_SUSPEND = true;
			SkyTvController.bTVSTR_Status = true;
			SkyTvController.getInstance().startSkyLauncher();
			boolean needEnableATvRelease = SkyTvQuickStandbyConfig.needEnableATvRelease();
			Source.SOURCE_NAME_ENUM currentSOURCE_NAME_ENUM = SkyTvController.getInstance().getCurrentSource()
					.getSourceNameEnum();

			SkyTVDebug.debug("releaseResourceWithStandby needEnableATvRelease:" + needEnableATvRelease);
			// Analog and external inputs release with the configured needEnableATvRelease flag.
			// DTMB uses that flag only when the TV plugin supports the current source. Every other
			// source passes true.
			switch (currentSOURCE_NAME_ENUM) {
			case ATV:
			case AV:
			case HDMI:
			case YUV:
			case VGA:
				ret = SkyTvController.getInstance().release(needEnableATvRelease);
				break;
			case DTMB:
				boolean isDtmbTvPluginSupportedSource = SkyTvController.getInstance().isTvPluginSupportedSource(
						SkyTvController.getInstance().getCurrentSource());
				SkyTVDebug.debug("releaseResourceWithStandby isDtmbTvPluginSupportedSource:"
						+ isDtmbTvPluginSupportedSource);
				if (isDtmbTvPluginSupportedSource) {
					ret = SkyTvController.getInstance().release(needEnableATvRelease);
				} else {
					ret = SkyTvController.getInstance().release(true);
				}
				break;
			default:
				ret = SkyTvController.getInstance().release(true);
				break;
			}
			SkyTVDebug.debug("releaseTV result:" + ret);
		} catch (Exception e) {
			SkyTVDebug.debug("releaseResourceWithStandby Exception");
			e.printStackTrace();
		}

		return ret;
	}

	private void requestReleaseResource() {
		Set<String> killList = new HashSet<String>();

		ActivityManager am = (ActivityManager) SkyLauncher.getInstance().getSystemService(
				Context.ACTIVITY_SERVICE);
		// Only logs the top package of up to 50 running tasks; this list does not feed the kill
		// set.
		List<ActivityManager.RunningTaskInfo> runTaskList = am.getRunningTasks(50);
		for (int i = 0; i < runTaskList.size(); i++) {
			ActivityManager.RunningTaskInfo info = runTaskList.get(i);
			SkyTVDebug.debug(" " + info.topActivity.getPackageName());
		}

		// Collect base process names of processes less important than visible ones
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
		for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningProcesses.iterator(); iterator.hasNext();) {
			ActivityManager.RunningAppProcessInfo runningAppProcessInfo = iterator.next();
			if (runningAppProcessInfo.importance <= 200) {
				continue;
			}
			String str = runningAppProcessInfo.processName;
			if (str != null) {
				// Strips a sub-process suffix, so "com.example.app:remote" becomes
				// "com.example.app". A name starting with ':' (index 0) is kept whole.
				int i = str.indexOf(":");
				if (i > 0) {
					str = str.substring(0, i);
				}

				killList.add(str);
			}
		}
		// Removal is deferred to a second list because removing from killList while iterating it
		// would throw ConcurrentModificationException.
		List<String> temp = new ArrayList<String>();
		for (String s : killList) {
			String prop = SkyAppsProperties.getProperty(s);
			SkyTVDebug.debug("prop = " + prop);
			// A package whose property contains "sys" is kept alive; a null property leaves it in
			// the kill set.
			if (prop != null && prop.contains("sys")) {
				temp.add(s);
			}
		}
		for (String s : temp) {
			killList.remove(s);
		}

		// The TV app's own packages are never killed, whatever their importance or property.
		killList.remove("com.elraro.tv");
		killList.remove("com.elraro.tv.skyiptvpage");

		for (String pkg : killList) {
			am.killBackgroundProcesses(pkg);
			SkyTVDebug.debug("killList pkgName = " + pkg);
		}
	}

}
