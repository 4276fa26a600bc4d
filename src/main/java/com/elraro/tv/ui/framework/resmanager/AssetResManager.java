package com.elraro.tv.ui.framework.resmanager;

/**
 * Resource manager of the popup views; they read no asset bitmaps, so there is nothing to clean up.
 */
public class AssetResManager {
	public AssetResManager() {
	}

	public void cleanup() {
	}
}
