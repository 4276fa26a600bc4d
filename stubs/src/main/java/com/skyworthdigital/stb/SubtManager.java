// Stands in for the middleware's DVB subtitle decoder: records the subtitle language that is shown.
package com.skyworthdigital.stb;

import android.util.Log;

public class SubtManager {
	private static final String[] LANGUAGES = { "CLOSE", "CHS", "CHI", "ENG" };

	public String[] getSupportLanguages() {
		return LANGUAGES.clone();
	}

	public void startSubt(String lang) {
		Log.i(StbHost.TAG, "subtitle " + lang);
	}

	public void closeSubt() {
	}
}
