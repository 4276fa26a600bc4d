/*
 * Maps float-UI type strings to the classes that implement them through two static parallel
 * arrays, where entry i of the type array belongs to entry i of the class array. createFloatUI
 * scans the types for the first match and builds a new instance of the paired class by reflection.
 * getFloatUItype goes the other way, from an object's class to its type, and getTypeClassName goes
 * from a type to the class's toString text. All three methods are static and read the same shared
 * table, so the two arrays must stay in the same order and have the same length.
 */
package com.elraro.tv.ui.view.popup.proxyfloatui;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.floatui.ATVChannelSearchFloatUI;
import com.elraro.tv.ui.view.popup.floatui.CaSettingFloatUI;
import com.elraro.tv.ui.view.popup.floatui.DTVChannelSearchFloatUI;
import com.elraro.tv.ui.view.popup.floatui.DTVConfigFloatUI;
import com.elraro.tv.ui.view.popup.floatui.DTVManualSearchFloatUI;
import com.elraro.tv.ui.view.popup.floatui.DTVNitSearchFloatUI;
import com.elraro.tv.ui.view.popup.floatui.EPGFloatUI;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;
import com.elraro.tv.ui.view.popup.floatui.SkySDKBuildFloatUI;
import com.elraro.tv.ui.view.popup.floatui.SkyTVInfoFloatUI;
import com.elraro.tv.ui.view.popup.floatui.TVSelectMenuFloatUI;

public class SkyBuildFloatUI extends SkySDKBuildFloatUI 
{
	//这里声明你需要的type字符串
	private static String[] sky_float_type = {TvUIDataTypeDef.TYPE_TV_SELECT_MENU,
											  TvUIDataTypeDef.TYPE_TV_DTV_CHANNEL_SEARCH,
											  TvUIDataTypeDef.TYPE_TV_DVBC_NITSEARCH,
											  TvUIDataTypeDef.TYPE_TV_DTV_MANUAL_SEARCH_CONFIG,
											  TvUIDataTypeDef.TYPE_TV_DVBC_FREQUENCY_POINT,
											  TvUIDataTypeDef.TYPE_TV_ATV_CHANNEL_SEARCH,
											  TvUIDataTypeDef.Type_TVINFO_DATA,
											  TvUIDataTypeDef.TYPE_TV_EPG_FIRST_COLUMN,
											  TvUIDataTypeDef.TYPE_TV_EPG_SECOND_COLUMN,
											  TvUIDataTypeDef.TYPE_TV_EPG_THIRD_COLUMN,
											  TvUIDataTypeDef.TYPE_SEARCHVIEW,
											  CaSettingFloatUI.TYPES[0], CaSettingFloatUI.TYPES[1], CaSettingFloatUI.TYPES[2], CaSettingFloatUI.TYPES[3],
											  };
	/**
	 * This array also holds 15 entries, one per type at the same index: EPGFloatUI serves the
	 * three EPG columns and the search view, and CaSettingFloatUI serves the four CA types.
	 */
	private static Class<?>[] sky_float =  {TVSelectMenuFloatUI.class,
		                                  DTVChannelSearchFloatUI.class,
		                                  DTVNitSearchFloatUI.class,
		                                  DTVManualSearchFloatUI.class,
		                                  DTVConfigFloatUI.class,
		                                  ATVChannelSearchFloatUI.class,
		                                  SkyTVInfoFloatUI.class,
		                                  EPGFloatUI.class, EPGFloatUI.class, EPGFloatUI.class, EPGFloatUI.class,
		                                  CaSettingFloatUI.class, CaSettingFloatUI.class, CaSettingFloatUI.class, CaSettingFloatUI.class
										  };
	public static SkyBuildFloatUI builder = null;
	
	/**
	 * Creates the shared instance on the first call and returns that same instance on later calls;
	 * the lookup methods below are static and do not need it.
	 */
	public static SkyBuildFloatUI getInstance()
    {
        if (builder == null)
        	builder = new SkyBuildFloatUI();
        return builder;
    }
	
	 /**
	  * Returns a new instance of the class paired with the first type equal to the argument. For
	  * example, TYPE_TV_EPG_SECOND_COLUMN sits at index 8 and yields a new EPGFloatUI. The result
	  * is null when nothing matches, including a null type, and also when reflection fails,
	  * because those exceptions are only printed.
	  */
	 public static SkyFloatUIBase createFloatUI(String type) 
	 {
		 TVUIDebug.debug("Skybuilder createFloatUI type="+type);
		 SkyLogger.d("lwr", "SkyFloatUIBase_createFloatUI:"+type);
		 SkyFloatUIBase floatXXUI = null;
		
		 for (int i = 0; i < sky_float_type.length ; i++) 
		 {
			 if (sky_float_type[i].equals(type))
			 {
				 TVUIDebug.debug("type="+type);
				 try 
				 {
					 // Class.newInstance needs an accessible no-argument constructor on the mapped
					 // class.
					 floatXXUI = (SkyFloatUIBase) sky_float[i].newInstance();
				 } catch (InstantiationException e) {
					e.printStackTrace();
				 } catch (IllegalAccessException e) 
				 {
					e.printStackTrace();
				 }
				 return floatXXUI;
			}
		 }
		 return floatXXUI;
	 }
	 
	 /**
	  * Matches on Class.toString() text, so only the exact runtime class counts and a subclass
	  * does not match. Because EPGFloatUI and CaSettingFloatUI appear more than once, the first
	  * index wins: an EPGFloatUI yields TYPE_TV_EPG_FIRST_COLUMN and a CaSettingFloatUI yields
	  * CaSettingFloatUI.TYPES[0]. The result is "" when no class matches, and object must not be
	  * null.
	  */
	 public static String getFloatUItype(Object object)
	 {
		String type = "";
		SkyLogger.d("lwr", ">>>getFloatUItype: "+object.getClass().toString());
		for(int i=0;i<sky_float.length;i++)
		{
			if (object.getClass().toString().equals(sky_float[i].toString()))
			{
				type = sky_float_type[i];
				break;
			}
		}
		if (type.equals(""))
		{
			
		}
		return type;
	 }

	  /**
	   * Returns Class.toString() of the mapped class, which is "class " followed by the fully
	   * qualified name rather than the bare name, or "" when no type matches.
	   */
	  public static String getTypeClassName(String _type)
	  {
		  String className = "";
		  for(int i=0;i<sky_float_type.length;i++)
		  {
			  if(sky_float_type[i].equals(_type))
			  {
				  className = sky_float[i].toString();
				  break;
			  }
		  }
		  return className;
	  }
}
