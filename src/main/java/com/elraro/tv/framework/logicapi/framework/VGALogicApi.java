/*
 * Declares VGA picture adjustments: one automatic adjust plus get and set pairs for horizontal and
 * vertical position, phase and refresh rate. Each getter returns range data.
 */
package com.elraro.tv.framework.logicapi.framework;

import com.elraro.system.data.TCRangeSetData;

/** VGA picture controls. */
public interface VGALogicApi {
	boolean startAutoAdjust();

	TCRangeSetData getHPosition();

	boolean setHPosition(int value);

	TCRangeSetData getVPosition();

	boolean setVPosition(int value);

	TCRangeSetData getPhase();

	boolean setPhase(int value);

	TCRangeSetData getRefreshRate();

	boolean setRefreshRate(int value);
}
