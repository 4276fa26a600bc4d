package com.elraro.tv.framework.plugin.interfaces;

import com.elraro.tv.define.SkyTvDefine;

/**
 * A source plugin that reports its own signal; other sources are asked through the platform plugin.
 */
public interface ISourceSignalCheck {
	SkyTvDefine.SOURCE_SIGNAL_STATE signalState();
}
