/*
 * Reads and writes one Android system property holding an app-store boot-up flag as the string
 * "true" or "false"; the setter also logs the value it wrote.
 */
package com.elraro.tv.util;

import android.os.SystemProperties;

import com.elraro.tv.utils.SkyTVDebug;

public class AppstoreUtil {

    private static final String APPSTORE_CANBOOTUP_FLAG = "third.get.appstore.canbootup";
    /*
     * 设置和查询
     */
    public static void setAppstoreCanbootupFlag(boolean canbootupflag){
        
        if(canbootupflag){
            SystemProperties.set(APPSTORE_CANBOOTUP_FLAG, "true");
        }else{
            SystemProperties.set(APPSTORE_CANBOOTUP_FLAG, "false");
        }
        SkyTVDebug.debug("setAppstoreCanbootupFlag  canbootupflag:"+canbootupflag);
    }
    
    /**
     * Returns the raw property text, not a parsed boolean.
     */
    public static String getAppstoreCanbootupFlag(){
        
        return SystemProperties.get(APPSTORE_CANBOOTUP_FLAG);
    }
}
