/*
 * The fields mirror the Source and SOURCE_SIGNAL_STATE parameters of onSkyTvSignalChanged and
 * onSkyTvSignalPlugStateChange; both are stored as given.
 */
package com.elraro.tv.api.system;

import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;

import java.io.Serializable;

/** Body of the signal-changed and plug-state callbacks. */
public class SystemApiParamsOnSignalChanged implements Serializable {
	public Source source;
	public SkyTvDefine.SOURCE_SIGNAL_STATE signalState;

	public SystemApiParamsOnSignalChanged(Source source, SkyTvDefine.SOURCE_SIGNAL_STATE signalState) {
		this.source = source;
		this.signalState = signalState;
	}
}
