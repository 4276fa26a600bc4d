/*
 * Turns 3D mode off by sending the system service a setting named SKY_CFG_TV_3D_MODE whose current
 * value is the OFF enum's string.
 */
package com.elraro.tv.logic.utils;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.define.SkyConfigDefs;

public class TvUtils {	
	
	public static void set3DmodeOff() {
		TCEnumSetData data = new TCEnumSetData();
		data.setName("SKY_CFG_TV_3D_MODE");
		data.setCurrent(SkyConfigDefs.SKY_CFG_TV_3D_MODE_ENUM_TYPE.SKY_CFG_TV_3D_MODE_OFF
				.toString());
		TCSystemService.getInstance(SkyContext.getListener()).setData(data);
	}
}
