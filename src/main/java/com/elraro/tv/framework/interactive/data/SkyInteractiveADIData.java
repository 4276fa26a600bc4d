package com.elraro.tv.framework.interactive.data;

import java.io.Serializable;

/** Ad and back-image fields of an interaction, kept between its steps. */
public class SkyInteractiveADIData implements Serializable {
	public SkyInteractiveData.AD data;
	public String im_back;
	public String im_back_content;
	public String isUseAd;
}
