/*
 * Wraps SharedPreferences string access: three methods share the private "system_data" store of
 * SkyContext.context, and getFactoryShareValue reads the "factory_data" store of the
 * com.obbetia.tvos.factory package through a package context. Each method catches and prints its
 * exceptions, so callers see a failure only as an empty string or an unsaved value.
 */
package com.elraro.tv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.obbetia.framework.skysdk.ipc.SkyContext;

public class SkyShareData
{
	public static void setSharedValue(String name,String data)
	{
		// A null value is dropped without touching the store, so it cannot erase an existing key.
		if (null != data) {
			try {
				SharedPreferences pwdPrefs = SkyContext.context.getSharedPreferences("system_data", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pwdPrefs.edit();
				editor.putString(name, data);
				editor.commit();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	public static String getSharedValue(String name)
	{
		String strValue="";
		try {
			SharedPreferences pwdPrefs = SkyContext.context.getSharedPreferences("system_data", Context.MODE_PRIVATE);
			strValue = pwdPrefs.getString(name, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strValue;
	}
	
	public static void cleanShareValue() 
	{
		try {
			SharedPreferences pwdPrefs = SkyContext.context.getSharedPreferences("system_data", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = pwdPrefs.edit();
			// Clears every key in system_data, not only ones written through setSharedValue.
			edit.clear();
			edit.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public static String getFactoryShareValue(String name)
	{
		String strValue = "";
		
	       // 读取factory data
       Context otherAppsContext;
       try {
           // If the factory package is not installed, the exception is printed and "" is returned.
           otherAppsContext = SkyContext.context.createPackageContext("com.obbetia.tvos.factory", Context.CONTEXT_RESTRICTED);
           SharedPreferences mShare = otherAppsContext.getSharedPreferences("factory_data", Context.MODE_MULTI_PROCESS);
           strValue = mShare.getString(name, strValue);
       } catch (PackageManager.NameNotFoundException e) {            
           e.printStackTrace();
       }			
		
		return strValue;
	}
}
