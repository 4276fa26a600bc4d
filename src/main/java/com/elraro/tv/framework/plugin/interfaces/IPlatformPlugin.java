package com.elraro.tv.framework.plugin.interfaces;

import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;

public interface IPlatformPlugin {
	/**
	 * Plug (cable in/out) and general signal changes of a source, reported by the platform.
	 */
	interface ISourceSignalStateListener {
		void onSourcePlugStateChanged(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE sourceSignalState);

		void onSourceCommonStateChanged(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE sourceSignalState);
	}
}
