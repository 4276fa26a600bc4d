package com.elraro.tv.utils;

/**
 * Background tasks of the TV logic side; same rules as SkyTvAsyncTask, with tags of its own.
 */
public class SkyTvLogicAsyncTask extends SkyTvAsyncTask {
	private static SkyTvLogicAsyncTask instance = null;

	private SkyTvLogicAsyncTask() {
		keepLooper = false;
	}

	public static synchronized SkyTvLogicAsyncTask getInstance() {
		if (instance == null) {
			instance = new SkyTvLogicAsyncTask();
		}
		return instance;
	}
}
