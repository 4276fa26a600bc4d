// Stand-in for the system settings service's text setting.
package com.elraro.system.data;

public class TCInfoSetData extends TCSetData {
	private String current;

	public TCInfoSetData() {
		super(SkyConfigType.SKY_CONFIG_INFO);
	}

	public void setCurrent(String current) {
		this.current = current;
	}
}
