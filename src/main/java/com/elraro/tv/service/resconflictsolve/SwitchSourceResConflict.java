/*
 * Decides how long to wait before a TV source switch and which running processes to kill so that a
 * third-party player frees the hardware it holds. A lazily created singleton keeps static package
 * sets filled in its constructor, and it caches the SDK level and a device-model flag in fields
 * shared by its methods. requestReleaseResource builds a set of candidate packages from the
 * running processes and drops whitelisted packages, packages that sources depend on, and the
 * listed platform prefixes. On special models it kills every remaining candidate; on other models
 * it kills only the player package named in a system property, which afterReleaseResource then
 * clears, so that pair is meant to be called in that order.
 */
package com.elraro.tv.service.resconflictsolve;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.app.AndroidVersion;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;
import com.elraro.tv.SkyLauncher;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 用来最终源切换设置器解决资源与播放平台播放器发生争抢问题
 */
public class SwitchSourceResConflict {
	/**
	 * Compared against package names after any ":suffix" is stripped from process names, so an
	 * entry covers all processes of that package.
	 */
	private static Set<String> processCannotBeKilledList = new HashSet<String>();//不可以杀的白名单
	private static Set<String> processMustBeKilledList = new HashSet<String>();//必须要杀的黑名单
	private static SwitchSourceResConflict instance = null;
	private final  int TIME_WAITINGFOR_RELEASE_ONSOURCEKEY  = 1*1000;//进入源切换时，等1秒钟
	private final  int TIME_WAITINGFOR_RELEASE_ONSOURCEKEY1 = 2*1000; //进入源切换时，等2秒钟
	private final  int TIME_WAITINGFOR_RELEASE_ONKEYBACK = 100;//切换直播时，等100毫秒
	public final  int TIME_WAITINGFOR_KILLCOMPLETE = 1000;//杀第三方包后的等待时间，1秒钟
	
	/**
	 * Instance field initializers run before this body, so the assignments below override the
	 * false defaults declared further down. The device-model check runs once, here, and is never
	 * refreshed.
	 */
	private SwitchSourceResConflict(){
		 processCannotBeKilledList.add("com.voole.magictv");
		 processCannotBeKilledList.add("com.rockitv.android");
		 processCannotBeKilledList.add("com.kuyun.obbetia.identifer");
		 processCannotBeKilledList.add("com.voole.webepg");
		 processCannotBeKilledList.add("cn.toltech.game.guanjunpingpang4k");
		 processCannotBeKilledList.add("cn.toltech.game.healthyrun");
		 processCannotBeKilledList.add("com.trans.gamehall");
		 processCannotBeKilledList.add("com.bitgames.openpad.bluetoothconn");
		 processCannotBeKilledList.add("com.kuyun.obbetia.androidtv");
		 processCannotBeKilledList.add("com.iflytek.xiri");//科大讯飞语音进程
		 processCannotBeKilledList.add("com.egame.tv");//电信魔百盒进程
		 processCannotBeKilledList.add("com.broadcom.bluetoothmonitor");//蓝牙遥控进程
		 processCannotBeKilledList.add("org.chromium.caster_receiver_apk_game");
		 processCannotBeKilledList.add("com.jingdong.app.tv");
		 processCannotBeKilledList.add("com.app.xjiajia");
		 processCannotBeKilledList.add("com.svox.pico");
		 processCannotBeKilledList.add("android.process.media");
		 processCannotBeKilledList.add("com.pointgrab.gesturesdk.client");
		 
		 processCannotBeKilledList.add("cn.kuaipan.tv.obbetia");
		 processCannotBeKilledList.add("com.joiiup.jsmservice.IJSMService");
		 processCannotBeKilledList.add("com.ihealthontv.ihtv");
		 
		 processCannotBeKilledList.add("obbetia.dtvLoader");
		 processCannotBeKilledList.add("com.skyworthdigital.stb.dataprovider");
		 processCannotBeKilledList.add("com.voole.lib");
		 processCannotBeKilledList.add("com.huawei.multiscreen");
		 processCannotBeKilledList.add("com.qiyi.video.obbetia");
		 
		 
		 processMustBeKilledList.add("com.dianlv.tv");
		 isMachineSpecial = isMachineSpecial();
		 androidVersionHasGetted = false;
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance and fill the static
	 * sets only once.
	 */
	public static synchronized SwitchSourceResConflict getInstance(){
		if(instance == null){
			instance = new SwitchSourceResConflict();
		}
		return instance;
	}
	
	private boolean isMachineSpecial = false;
	/**
	 * 获取等待时间
	 * 
	 * @param isTvReleased true为源切换首键，等待时间为TIME_WAITINGFOR_RELEASE_ONSOURCEKEY或TIME_WAITINGFOR_RELEASE_ONSOURCEKEY1
	 * 					   false 初次点击直播键，等待时间为0
	 * 
	 *  @param context 上下文信息
	 */
	private boolean androidVersionHasGetted = false;
	private int androidVersion = -1;
	/**
	 * Returns 0 when isTvReleased is false. Otherwise it starts from 1000 ms and raises it to 2000
	 * ms only on SDK below 21, depending on the top package. For example, SDK 19 with top
	 * "com.elraro.tv" gives 1000, with "com.coocaa.homeshell" gives 2000, and with null or any
	 * foreign package gives 2000. On SDK 21 or above it always gives 1000.
	 */
	public int getDelayTime(boolean isTvReleased,Context context){
		int delayTime = TIME_WAITINGFOR_RELEASE_ONSOURCEKEY;
		if(isTvReleased){
			// The SDK level is read once and shared with isLauncherTop through these two fields,
			// with no locking.
			if(!androidVersionHasGetted){
				androidVersionHasGetted = true;
				androidVersion = AndroidVersion.getSDKVersionNumber();
			}
			// On SDK 21 or above the top package is not queried at all, so the 1000 ms default
			// stands.
			if(androidVersion >= 21){ // Lollipop
			   SkyTVDebug.debug("AndroidVersion.SDK_VERSION_LOLLIPOP");
			}else{
				String topActivityName = SkySystemUtil.getCurrentRunningPackage(context);
				SkyTVDebug.debug("not AndroidVersion.SDK_VERSION_LOLLIPOP,topActivityName:" + topActivityName);
				if(topActivityName == null || !(topActivityName.startsWith("com.elraro.")||topActivityName.startsWith("com.obbetia.")||topActivityName.startsWith("com.coocaa."))){
					delayTime = TIME_WAITINGFOR_RELEASE_ONSOURCEKEY1;
				}else if(topActivityName.startsWith("com.coocaa.homeshell")){
					delayTime = TIME_WAITINGFOR_RELEASE_ONSOURCEKEY1;
				}else{
					delayTime = TIME_WAITINGFOR_RELEASE_ONSOURCEKEY;
				}
			}
			
		}else{
			delayTime = 0;
		}
		return delayTime;
	}
	
	
	/**
	 * 检查当前顶层Activity是否为launcher
	 * @param context 上下文信息
	 */
	public boolean isLauncherTop(Context context){
		if(!androidVersionHasGetted){
			androidVersionHasGetted = true;
			androidVersion = AndroidVersion.getSDKVersionNumber();
		}
		boolean isLauncherTop = false;
		if(androidVersion >= 21){ // Lollipop
		   SkyTVDebug.debug("AndroidVersion.SDK_VERSION_LOLLIPOP");
		}else{
			ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// Assumes at least one running task. An empty list would throw at get(0).
			List <RunningTaskInfo> info = mActivityManager.getRunningTasks(1);
			ComponentName topActivity = info.get(0).topActivity;
			String className = topActivity.getClassName();
			SkyTVDebug.debug("topActivity ClassName:" + className);
		    if(className == null){
		    	isLauncherTop = false;
		    }else{
		    	isLauncherTop = className.equalsIgnoreCase("com.elraro.tv.SkyLauncher");
		    }
		}
		
		return isLauncherTop;
	}
	
	/**
	 * True only when skytype is "K1" and skymodel is one of the two listed values, compared
	 * ignoring case. It returns false if either property is null.
	 */
	private boolean is8A138A16(){
		 String mtype = SkySystemProperties.getProperty("ro.build.skytype");
		 String model = SkySystemProperties.getProperty("ro.build.skymodel");
		 SkyTVDebug.debug("checkNeedKillProcess mtype:" + mtype + "  model:" + model);
		 boolean check91A17A = false;
		 if(mtype != null && model != null){
			 if(	   (mtype.equalsIgnoreCase("K1") && model.equalsIgnoreCase("8A16"))//8A16
					|| (mtype.equalsIgnoreCase("K1") && model.equalsIgnoreCase("8A13"))//8A13
				 ){
			      check91A17A = true;
			 }
		}
		return check91A17A;
	}
	
	/**
	 * Accepts the same two pairs as is8A138A16 plus two more pairs sharing one model value, all
	 * compared ignoring case. A null property gives false.
	 */
	private boolean isMachineSpecial(){
		 String mtype = SkySystemProperties.getProperty("ro.build.skytype");
		 String model = SkySystemProperties.getProperty("ro.build.skymodel");
		 SkyTVDebug.debug("checkNeedKillProcess mtype:" + mtype + "  model:" + model);
		 boolean check91A17A = false;
		 if(mtype != null && model != null){
			 if(	   (mtype.equalsIgnoreCase("K1") && model.equalsIgnoreCase("8A16"))//8A16
					|| (mtype.equalsIgnoreCase("K1") && model.equalsIgnoreCase("8A13"))//8A13
					|| (mtype.equalsIgnoreCase("14U") && model.equalsIgnoreCase("8S26"))//8S26
					|| (mtype.equalsIgnoreCase("U2") && model.equalsIgnoreCase("8S26"))//8S26
				 ){
			      check91A17A = true;
			 }
		}
		return check91A17A;
	}
	
	/**
	 * Uses the model flag computed once in the constructor to choose between the kill-all and
	 * kill-player paths in releaseSource.
	 */
	public void requestReleaseResource(Context context) {
		SkyTVDebug.debug("requestReleaseResource isMachineSpecial:" + isMachineSpecial);
		releaseSource(context,isMachineSpecial);
	}
	
	/**
	 * On non-special models it resets the player property to an empty string, so a later
	 * releaseSource sees a blank name and kills nothing until the property is set again. The two
	 * reads only feed the log, and any exception is printed and swallowed.
	 */
	public void afterReleaseResource(Context context) {
		if(isMachineSpecial){
			
		}else{
			try{
			String aa1 = SkySystemProperties.getProperty(PROP_NAME);
			SkyTVDebug.debug("getProperty aa1:" + aa1);
			SkySystemProperties.setProperty(PROP_NAME, "");
			String aa2 = SkySystemProperties.getProperty(PROP_NAME);
			SkyTVDebug.debug("getProperty aa1" + aa2);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * System property expected to hold the package name of the third-party player process.
	 */
	private String PROP_NAME = "third.mediaplayer.process";
	/**
	 * Narrows the running processes down to a candidate set in stages: visibility filter,
	 * whitelist, source dependencies, then platform prefixes. It then kills either the whole set
	 * or only the named player.
	 */
	private void releaseSource(Context context,boolean isMachineSpecial){

		Set<String> processCanBeKilledList = new HashSet<String>();
		
        // Uses the launcher's own context rather than the parameter. The loop below only logs the
        // top packages of up to 50 tasks.
        ActivityManager mActivityManager = (ActivityManager)SkyLauncher.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runTaskList = mActivityManager.getRunningTasks(50);
        for (int i = 0; i < runTaskList.size(); i++) {
        	RunningTaskInfo info = runTaskList.get(i);
        	SkyTVDebug.debug("runTaskList getPackageName:" + info.topActivity.getPackageName());
		}
        
		List<RunningAppProcessInfo> runningProcesses = mActivityManager.getRunningAppProcesses();
		//initial the list of processCanBeKilled
		for (Iterator iterator = runningProcesses.iterator(); iterator.hasNext();) {
		      RunningAppProcessInfo runningAppProcessInfo = (RunningAppProcessInfo) iterator.next();
		      // True here means the process stays a candidate. On special models, foreground and
		      // visible processes (importance at or below IMPORTANCE_VISIBLE) are excluded; on
		      // other models every process is kept.
		      boolean currentProcIsVisible = true;
		      if(isMachineSpecial){
			      if(runningAppProcessInfo.importance <= RunningAppProcessInfo.IMPORTANCE_VISIBLE){ //前台或可见进程不杀
			    	  currentProcIsVisible = false;
			      }
		      }
		      if(currentProcIsVisible){
			      String processName = runningAppProcessInfo.processName;
			      if(processName != null) {
			    	    // Cuts "com.foo:remote" to "com.foo". The check uses > 0, so a name that
			    	    // begins with ':' stays whole. The set merges several processes of one
			    	    // package into one entry.
			    	    int indexOfDotDot = processName.indexOf(":");
				    	if(indexOfDotDot > 0){
			    	      processName = processName.substring(0,indexOfDotDot);
			    	    }
			    	  	processCanBeKilledList.add(processName);
				    	SkyTVDebug.debug("initialProcessList:" + processName);
			      }
		      }
		}
		for (Iterator iterator = processCannotBeKilledList.iterator(); iterator.hasNext();) {
			String whiteValue = (String) iterator.next();
			if(processCanBeKilledList.contains(whiteValue)){
				processCanBeKilledList.remove(whiteValue);
				SkyTVDebug.debug("initialProcessList.remove:" + whiteValue);
			}
		}
		
		//去除源的依赖包名
		List<String> sourcesDependList = getSourcesDependList();
		for (Iterator iterator = sourcesDependList.iterator(); iterator.hasNext();) {
		   String dependencyPkgName = (String) iterator.next();
		   if(processCanBeKilledList.contains(dependencyPkgName)){
			   processCanBeKilledList.remove(dependencyPkgName);
			   SkyTVDebug.debug("initialProcessList.remove sourcesDependList:" + dependencyPkgName);
		   }
		}
		
		// Matches are gathered into a separate set and removed afterwards. Removing from
		// processCanBeKilledList while iterating it would throw ConcurrentModificationException.
		Set<String> processCanNotBeKilledListVar = new HashSet<String>();
		for (Iterator iterator = processCanBeKilledList.iterator(); iterator.hasNext();) {
		      String pkgName = (String) iterator.next();
		      // The prefixes have no trailing dot, so names such as "com.androidfoo" are also
		      // spared.
		      if(pkgName.startsWith("com.elraro") || pkgName.startsWith("com.obbetia") || pkgName.startsWith("com.coocaa") || pkgName.startsWith("com.android")){
		    	  processCanNotBeKilledListVar.add(pkgName);
		      }
		}
		
		for (Iterator iterator = processCanNotBeKilledListVar.iterator(); iterator.hasNext();) {
			String whiteValue = (String) iterator.next();
			if(processCanBeKilledList.contains(whiteValue)){
				processCanBeKilledList.remove(whiteValue);
				SkyTVDebug.debug("initialProcessList.remove :" + whiteValue);
			}
		}
		if(isMachineSpecial){
			for (Iterator iterator = processCanBeKilledList.iterator(); iterator.hasNext();) {
				String pkgName = (String) iterator.next();
				SkyTVDebug.debug("remove pkgName:" + pkgName);
				SkySystemUtil.killCurrentRunningPackage(context, pkgName);
				SkyTVDebug.debug("killList pkgName = " + pkgName);
			}
		}else{
			 // Kills only when the property names a package that survived all the filters, matched
			 // ignoring case. A whitelisted or platform package named there is therefore never
			 // killed.
			 String pkyPlayerName = null;
			 // A failed read leaves the name null, which skips the kill.
			 try{
			   pkyPlayerName = SkySystemProperties.getProperty(PROP_NAME);
			 }catch(Exception e){
			 }
			 SkyTVDebug.debug("requestReleaseResource pkyPlayerName:" + pkyPlayerName);
			 boolean pkyPlayerNameExisted = false;
			 if(pkyPlayerName != null && pkyPlayerName.trim().length() > 0){
				 for (Iterator iterator = processCanBeKilledList.iterator(); iterator.hasNext();) {
						String pkgName = (String) iterator.next();
						if(pkgName.equalsIgnoreCase(pkyPlayerName)){
							pkyPlayerNameExisted = true;
						}
				 }
			 }
			 
			 if(pkyPlayerNameExisted){
				 SkyTVDebug.debug("remove pkyPlayerName:" + pkyPlayerName);
				 SkySystemUtil.killCurrentRunningPackage(context, pkyPlayerName);
				 SkyTVDebug.debug("killList pkgName = " + pkyPlayerName);
			 }
		 }
	  }
	
	/**
	 * 获取源依赖的进程包名列表
	 */
	private List<String> getSourcesDependList(){
		 // For each APK source, adds its dependency packages and then its own package; non-APK
		 // sources add nothing. A null or empty source list yields an empty list. Duplicates do no
		 // harm because the caller only removes these names.
		 List<String> sourceDependList = new ArrayList<String>();
		 List<Source> sources = SkyTvController.getInstance().getSourceList();
		 if(sources != null && sources.size() > 0){
		     for (Source source: sources) {
		    	     if(source.isApk){
		    	    	 if(source.dependencyPkgName != null && source.dependencyPkgName.size() > 0){
		    	    	    for(String pkg: source.dependencyPkgName){
		    	    	    	sourceDependList.add(pkg);
		    	    	    }
		    	    	 }
		    	    	 sourceDependList.add(source.pkgName);
		    	     }
		      }
		 }
	     return sourceDependList;
	}
}
