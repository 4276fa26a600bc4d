package com.elraro.tv.framework.plugin.interfaces;

import com.elraro.tv.framework.plugin.TvPlugin;

import java.util.List;

/**
 * Listeners every source plugin is given by the source manager.
 */
public interface ISourceCommon {
	enum InfoChangeMode {
		UPDATE, CLEAR
	}

	interface ISignalFormatChangeListener {
		void onSignalFormatChange(List<String> str);
	}

	interface IInfoListener {
		void onInfoChange(InfoChangeMode infoChangeMode, List<String> infoList, TvPlugin source);
	}

	/**
	 * Asks whether the TV window has the focus.
	 */
	interface IFocusInfoGetListener {
		boolean onFocusInfoGet();
	}
}
