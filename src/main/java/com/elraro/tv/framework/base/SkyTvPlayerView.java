package com.elraro.tv.framework.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.utils.SkyTVDebug;

/**
 * Frame that holds the video view of the playing plugin.
 */
public class SkyTvPlayerView extends FrameLayout {

	public interface ISkyTvPlayerView {
		void onPlayerViewRestDone(TvPlugin plugin);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public SkyTvPlayerView(Context context) {
		super(context);
	}

	/**
	 * Puts the plugin's video view in this frame on the main thread, and reports done at once: the
	 * switch task waits for it while the main thread may wait for that task (launcher resume).
	 */
	public void reset(final ISkyTvPlayerView cb, final TvPlugin plugin) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					removeAllViews();
					View v = plugin == null ? null : plugin.getPlayerView();
					if (v != null) {
						if (v.getParent() instanceof ViewGroup)
							((ViewGroup) v.getParent()).removeView(v);
						addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					}
				} catch (Exception e) {
					SkyTVDebug.error("SkyTvPlayerView reset failed: " + e);
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			mainHandler.post(r);
		if (cb != null)
			cb.onPlayerViewRestDone(plugin);
	}
}
