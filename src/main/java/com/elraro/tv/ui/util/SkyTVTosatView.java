/*
 * Shows short toasts from a string resource id, posting each one to the main looper so callers on
 * any thread can use it.
 */
package com.elraro.tv.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short text toasts of the TV, shown on the main thread.
 */
public class SkyTVTosatView {
	private static SkyTVTosatView instance = null;
	private final Context mContext;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private SkyTVTosatView(Context context) {
		// Holds the application context when there is one, so the singleton does not keep the
		// first caller's context.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized SkyTVTosatView getInstance(Context context) {
		if (instance == null)
			instance = new SkyTVTosatView(context);
		return instance;
	}

	public void showTVToastView(final int resId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
