/*
 * Builds one top-right banner inside a root frame that callers place with getRootView. update
 * turns a ScreenDisplayUIData into a display name and a list of line texts on the caller's thread.
 * It then posts a runnable that replaces the banner's lines and shows it, and
 * hideScreenDispalyView posts the hide. Lines are rebuilt on every update, so no text carries over
 * from one call to the next.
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

import com.elraro.tv.R;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.framework.ui.uidata.common.ScreenDisplayUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVScreenDisplayUIData;
import com.elraro.tv.framework.ui.util.UiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel / source banner at the top right: big display name, info lines, a skipped mark and,
 * for EPG sources, the channel name with up to two "HH:mm name" programme lines. Hiding after a
 * while is the caller's job.
 */
public class ScreenDisplayViewImple {
	private static ScreenDisplayViewImple instance = null;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Kept for the skip-mark string and for creating line views in later updates.
	 */
	private final Context mContext;
	private final FrameLayout root;
	private final LinearLayout banner;
	private final TextView nameText;
	private final LinearLayout lines;

	private ScreenDisplayViewImple(Context context) {
		mContext = context;
		root = new FrameLayout(context);
		banner = new LinearLayout(context);
		banner.setOrientation(LinearLayout.VERTICAL);
		banner.setGravity(Gravity.RIGHT);
		int pad = UiManager.getScaledValue(30);
		banner.setPadding(pad, pad, pad, pad);
		banner.setBackgroundColor(0x99000000);
		// 80 here and 32 for each line are pixel sizes before scaling.
		nameText = newText(80);
		// wrap_content: the banner sizes to the longest text and re-measures when a text changes
		banner.addView(nameText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lines = new LinearLayout(context);
		lines.setOrientation(LinearLayout.VERTICAL);
		lines.setGravity(Gravity.RIGHT);
		banner.addView(lines, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		// Scaled margins of 60 from the top edge and 80 from the right edge.
		lp.setMargins(0, UiManager.getScaledValue(60), UiManager.getScaledValue(80), 0);
		root.addView(banner, lp);
		// The root stays visible; only the banner inside it is shown and hidden.
		banner.setVisibility(View.GONE);
	}

	private TextView newText(int size) {
		TextView t = new TextView(mContext);
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiManager.getScaledValue(size));
		t.setTextColor(Color.WHITE);
		// Single line, so a long text widens the banner instead of wrapping.
		t.setSingleLine();
		return t;
	}

	/**
	 * Only the first caller's context is used, for the views and for later strings.
	 */
	public static synchronized ScreenDisplayViewImple getInstance(Context context) {
		if (instance == null)
			instance = new ScreenDisplayViewImple(context);
		return instance;
	}

	public View getRootView() {
		return root;
	}

	/** Shows the banner with the data's content, replacing what it showed before. */
	public void update(ScreenDisplayUIData data) {
		// Null data leaves the banner exactly as it was.
		if (data == null)
			return;
		final String name = data.getDisplayName();
		final List<String> texts = new ArrayList<String>();
		if (data.getInfos() != null)
			texts.addAll(data.getInfos());
		// The skipped mark comes after the info lines.
		if (data.isChannelSkipped())
			texts.add(mContext.getString(R.string.TV_STRING_ATV_CHANNEL_SKIP));
		if (data instanceof DTVScreenDisplayUIData) {
			DTVScreenDisplayUIData d = (DTVScreenDisplayUIData) data;
			if (d.isShowEpgInfo()) {
				if (!texts.contains(d.getChannelNameStr())) // the info lines often hold the name already
					texts.add(d.getChannelNameStr());
				List<Programme> epg = d.getEpgList();
				// Takes at most the first two programmes; a null list adds none.
				for (int i = 0; epg != null && i < epg.size() && i < 2; i++) {
					Programme p = epg.get(i);
					// Example: a programme starting at 20:30 named News becomes "20:30 News"; with
					// no start time only the name is used.
					texts.add((p.startTime == null ? "" : p.startTime.formatToString("HH:mm") + " ") + p.name);
				}
			}
		}
		handler.post(new Runnable() {
			public void run() {
				nameText.setText(name == null ? "" : name);
				// Old line views are dropped and new ones created, so the line count follows the
				// latest data.
				lines.removeAllViews();
				for (String s : texts)
					if (s != null) {
						TextView t = newText(32);
						t.setText(s);
						lines.addView(t);
					}
				banner.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideScreenDispalyView() {
		handler.post(new Runnable() {
			public void run() {
				banner.setVisibility(View.GONE);
			}
		});
	}
}
