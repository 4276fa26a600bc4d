/*
 * Two factory-reset requests; the second is named for keeping the preset channels.
 */
package com.elraro.tv.framework.plugin.interfaces;

public interface IResetToFactoryMode {
	void resetToFactoryMode();

	void resetToFactoryModeRestorePreSetChannel();
}
