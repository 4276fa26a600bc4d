package com.elraro.tv.framework.plugin.platform.source;

import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.framework.plugin.TvPlugin;

import java.util.List;

/**
 * Composite video input; one plugin per AV port.
 */
public abstract class AVPlugin extends TvPlugin {
	public abstract List<SkyTvDefine.COLORSYSTEM> getColorSystemValues();

	/** The user setting of the port. */
	public abstract SkyTvDefine.COLORSYSTEM getColorSystem();

	/** The colour system detected on the input. */
	public abstract SkyTvDefine.COLORSYSTEM getRealColorSystem();

	public abstract boolean setColorSystem(SkyTvDefine.COLORSYSTEM colorSystem);
}
