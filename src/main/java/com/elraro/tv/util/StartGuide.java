/*
 * Decides whether to show a first-boot guide from a marker file: no file means the guide is shown.
 * checkBootGuide stores its context in mContext and starts the guide intent through SkyLauncher.
 * startAPKWithSystem later uses that stored context, so it depends on checkBootGuide having run
 * first. setNeedShowBootGuide deletes or creates the marker to switch the guide on or off.
 */
package com.elraro.tv.util;

import android.content.Context;
import android.content.Intent;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.media.api.SkyMediaApi;
import com.elraro.media.api.SkyMediaApiParam;
import com.elraro.tv.SkyLauncher;
import com.elraro.tv.define.SkyTvVarDefine;
import com.elraro.tv.utils.SkyTVDebug;

import java.io.File;
import java.io.IOException;

public class StartGuide {

	public static Context mContext;

	/**
	 *  检测是否需要显示开机向导
	 * */
	public static boolean isNeedShowBootGuide()
	{
		File file = new File(SkyTvVarDefine.START_GUIDE_FILE_ABSOLUTEPATH);
		return !file.exists();
	}

	/*
	 * true: 删除标记文件, 需要显示向导; false: 创建标记文件, 不再显示向导
	 */
	public static boolean setNeedShowBootGuide(boolean mValue)
	{
		File file = new File(SkyTvVarDefine.START_GUIDE_FILE_ABSOLUTEPATH);
		if(mValue)
		{
			// Deleting the marker makes isNeedShowBootGuide return true on the next check.
			if(file.exists()) file.delete();
		}
		else
		{
			try
			{
				file.createNewFile();
				// After the marker is created, a chmod 777 shell command opens it to every user.
				// An IOException from creation is printed, and the method still returns true.
				SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD,"777 "+SkyTvVarDefine.START_GUIDE_FILE_ABSOLUTEPATH);
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		return true;
	}
	/*****************************************************************
	 * 开机启动向导检测
	 ****************************************************************/
	@SuppressWarnings("unused")
    public static void checkBootGuide(Context context)
	{
	    mContext = context;
		boolean isNeedShowBootGuide = isNeedShowBootGuide();		
		SkyTVDebug.debug("StartGuide needShowBootGuide:"+isNeedShowBootGuide);
		if(isNeedShowBootGuide)
		{
			Intent intent = new Intent();
			intent.setAction("coocaa.intent.GUIDE");
			try
			{
				// Any failure to start the guide activity is swallowed without logging.
				SkyLauncher.getInstance().startActivity(intent);
			}
			catch(Exception e)
			{

			}

		}
	}

    // start the app's launch activity and notify the media api
    public static void startAPKWithSystem(String pkgName) {
        if (pkgName != null) {
            try {
                SkyMediaApiParam mediaApiParam = new SkyMediaApiParam();
                mediaApiParam.setStartAppPkgName(pkgName);
                mediaApiParam.setAlreadyStartedByCaller();
                // This is null when the package has no launch activity, and then neither the
                // activity start nor the media API call happens.
                Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (intent != null) {
                    SkyTVDebug.debug("StartGuide begin startActivity!!");
                    mContext.startActivity(intent);
                    SkyTVDebug.debug("StartGuide end startActivity!!");
                    try {
                        SkyTVDebug.debug("StartGuide begin startApp!!");
                        // mContext must implement SkyApplication.SkyCmdConnectorListener.
                        // Otherwise the cast throws here, and the exception is printed after the
                        // activity has already started.
                        SkyMediaApi.getInstance((SkyApplication.SkyCmdConnectorListener) mContext).startApp(mediaApiParam);
                        SkyTVDebug.debug("StartGuide end startApp!!");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
