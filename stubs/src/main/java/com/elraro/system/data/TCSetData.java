// Stand-in for the system settings service's value types: the base of one named setting.
package com.elraro.system.data;

import java.io.Serializable;

public class TCSetData implements Serializable {

	public enum SkyConfigType {
		SKY_CONFIG_ENUM, SKY_CONFIG_RANGE, SKY_CONFIG_SWITCH, SKY_CONFIG_INFO, SKY_CONFIG_NONE
	}

	private final SkyConfigType type;
	private String name;

	protected TCSetData(SkyConfigType type) {
		this.type = type;
	}

	/** The SkyConfigType constant name of this setting. */
	public String getType() {
		return type.name();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
