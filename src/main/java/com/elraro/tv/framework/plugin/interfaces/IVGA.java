package com.elraro.tv.framework.plugin.interfaces;

/**
 * VGA picture controls; positions, phase and refresh rate range 0..100.
 */
public interface IVGA {
	interface IVGAAutoAdjustListener {
		void onVGAAutoAdjustStart();

		void onVGAAutoAdjustComplete(boolean result);
	}

	/**
	 * Starts the auto adjust; the listener hears start then complete. False when refused.
	 */
	Boolean autoAdjust(IVGAAutoAdjustListener listener);

	int getHPOS();

	Boolean setHPOS(int value);

	int getVPOS();

	Boolean setVPOS(int value);

	int getPhase();

	Boolean setPhase(int value);

	int getRefreshRate();

	Boolean setRefreshRate(int value);
}
