package com.elraro.tv.define;

/**
 * TV setting values; the names match the R.string texts of the same name.
 */
public class SkyTvConfigDefs {
	public enum SKY_CFG_TVSDK_DISPLAY_MODE_ENUM_TYPE {
		SKY_CFG_TVSDK_DISPLAY_MODE_AUTO,
		SKY_CFG_TVSDK_DISPLAY_MODE_4_3,
		SKY_CFG_TVSDK_DISPLAY_MODE_16_9,
		SKY_CFG_TVSDK_DISPLAY_MODE_MOVIE,
		SKY_CFG_TVSDK_DISPLAY_MODE_CAPTION,
		SKY_CFG_TVSDK_DISPLAY_MODE_PANORAMA,
		SKY_CFG_TVSDK_DISPLAY_MODE_PERSON
	}
}
