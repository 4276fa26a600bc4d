/*
 * Holds a Source and a SkyTvDefine.COLORSYSTEM value as one Serializable body; both are stored as
 * given, with no check against null.
 */
package com.elraro.tv.api.av;

import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;

import java.io.Serializable;

public class AVApiParamsSetColorSystem implements Serializable {
	public Source source;
	public SkyTvDefine.COLORSYSTEM color;

	public AVApiParamsSetColorSystem(Source source, SkyTvDefine.COLORSYSTEM color) {
		this.source = source;
		this.color = color;
	}
}
