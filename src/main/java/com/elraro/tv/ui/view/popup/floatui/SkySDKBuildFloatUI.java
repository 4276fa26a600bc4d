/*
 * Static float UI helpers: both type getters return an empty string, createFloatUI logs and
 * returns null, and dismissForOtherView does nothing.
 */
package com.elraro.tv.ui.view.popup.floatui;

import com.elraro.tv.ui.util.TVUIDebug;

public class SkySDKBuildFloatUI {

	static public String getFloatUItype(Object object){
		String typeName = "";
		
		return typeName;
	}
	static public String getTypeClassName(String _type){
		String typeName = "";
		
		return typeName;
	}
	
	
	static public SkyFloatUIBase createFloatUI(String type){
		TVUIDebug.debug("SkySDKBuildFloatUI createFloatUI ");
		
		SkyFloatUIBase floatUI = null;
		
		return floatUI;
	}
	
	static public void dismissForOtherView(){
	}
}
