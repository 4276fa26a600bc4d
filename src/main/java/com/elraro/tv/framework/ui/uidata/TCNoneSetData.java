package com.elraro.tv.framework.ui.uidata;

import com.elraro.system.data.TCSetData;

/** A menu row without a value. */
public class TCNoneSetData extends TCSetData {
	public TCNoneSetData() {
		super(SkyConfigType.SKY_CONFIG_NONE);
	}
}
