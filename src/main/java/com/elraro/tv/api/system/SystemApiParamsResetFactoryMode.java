/*
 * Wraps one boolean, restorePresetChannel, as a Serializable body set once by the constructor.
 */
package com.elraro.tv.api.system;

import java.io.Serializable;

public class SystemApiParamsResetFactoryMode implements Serializable {
	public boolean restorePresetChannel;

	public SystemApiParamsResetFactoryMode(boolean restorePresetChannel) {
		this.restorePresetChannel = restorePresetChannel;
	}
}
