/*
 * Holds one full-screen radio background whose root view callers take with getRootView and place
 * in their own layout. Its four centred lines show, in order, the display name, the channel name
 * and two EPG texts. Show and update both post a runnable that fills all four lines and makes the
 * root visible, and hide posts the opposite.
 */
package com.elraro.tv.ui.screendisplay;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.framework.ui.util.UiManager;

/**
 * Full-screen background for radio channels with the number, the name and two EPG lines. A
 * controller around a root view that callers put in the tree; calls are posted to main.
 */
public class ScreenDisplayRadioView {
	private static ScreenDisplayRadioView instance = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FrameLayout root;
	/**
	 * Indexes 0 to 3 follow the argument order of updateRadioView.
	 */
	private final TextView[] lines = new TextView[4];

	private ScreenDisplayRadioView(Context context) {
		root = new FrameLayout(context);
		root.setBackgroundColor(0xFF101828);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		// Pixel sizes before scaling: 60 for the number, 40 for the name and 30 for each EPG line.
		int[] sizes = { 60, 40, 30, 30 };
		for (int i = 0; i < lines.length; i++) {
			lines[i] = new TextView(context);
			lines[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, UiManager.getScaledValue(sizes[i]));
			lines[i].setTextColor(Color.WHITE);
			lines[i].setGravity(Gravity.CENTER);
			box.addView(lines[i]);
		}
		root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		root.setVisibility(View.GONE);
	}

	/**
	 * Only the first caller's context is used; contexts passed later are ignored.
	 */
	public static synchronized ScreenDisplayRadioView getInstance(Context context) {
		if (instance == null)
			instance = new ScreenDisplayRadioView(context);
		return instance;
	}

	public View getRootView() {
		return root;
	}

	public void showRadioView(String displayName, String channelName, String epg1, String epg2) {
		updateRadioView(displayName, channelName, epg1, epg2);
	}

	public void updateRadioView(String displayName, String channelName, String epg1, String epg2) {
		// Captured on the caller's thread; null entries become empty lines when the runnable runs.
		final String[] texts = { displayName, channelName, epg1, epg2 };
		handler.post(new Runnable() {
			public void run() {
				for (int i = 0; i < lines.length; i++)
					lines[i].setText(texts[i] == null ? "" : texts[i]);
				root.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideRadioView() {
		handler.post(new Runnable() {
			public void run() {
				root.setVisibility(View.GONE);
			}
		});
	}
}
