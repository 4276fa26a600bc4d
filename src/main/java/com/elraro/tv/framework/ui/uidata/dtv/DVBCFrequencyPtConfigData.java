/*
 * Form prefill for the DVBC frequency points: three frequency values plus rate and modulation,
 * routed under the frequency point popup type.
 */
package com.elraro.tv.framework.ui.uidata.dtv;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;

/** Prefill of the DVBC frequency point form. */
public class DVBCFrequencyPtConfigData extends TvUIData {
	public float videoPoint;
	public float mainPoint;
	public float loaderPoint;
	public int rate;
	public DTVChannelUIData.ModuleMode currentMode;

	public DVBCFrequencyPtConfigData() {
		super(TvUIDataTypeDef.TYPE_TV_DVBC_FREQUENCY_POINT);
	}
}
