// Stand-in for the system settings service's on/off setting.
package com.elraro.system.data;

public class TCSwitchSetData extends TCSetData {
	private boolean on;

	public TCSwitchSetData() {
		super(SkyConfigType.SKY_CONFIG_SWITCH);
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}
}
