// Stand-in for the host's key-name table (only the names are used).
package com.obbetia.framework.skycommondefine;

public class ObbetiaKeyMap {
	public enum ObbetiaKey {
		SKY_KEY_POWER
	}
}
