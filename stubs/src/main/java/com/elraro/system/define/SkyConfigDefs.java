// Stand-in for the system settings service's value names (only those the project uses).
package com.elraro.system.define;

public class SkyConfigDefs {
	public enum SKY_CFG_TV_3D_MODE_ENUM_TYPE {
		SKY_CFG_TV_3D_MODE_OFF
	}

	public enum SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE_ENUM_TYPE {
		NONE, ONE_MIN, TWO_MIN, FIVE_MIN, TEN_MIN
	}
}
