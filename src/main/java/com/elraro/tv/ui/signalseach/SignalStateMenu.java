/*
 * A full-screen frame that shows a no-signal state in three forms: a bare dim background, title
 * and source text without focus (search), or the same text holding focus (the no-signal menu) with
 * an optional countdown line. Each public call sets the volatile flags at once on the caller's
 * thread and posts the view changes to the main looper. Until that runnable runs, the flags are
 * ahead of the screen. The flags decide which listener calls fire: key presses and loss of window
 * focus reach the listener only while the no-signal menu is shown.
 */
package com.elraro.tv.ui.signalseach;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.framework.ui.util.UiManager;

/**
 * Full-screen no-signal layer: a dim background alone (no focus), or with a title, the source name
 * and a countdown line (takes focus). Calls come from worker threads, so view work is posted.
 */
public class SignalStateMenu extends FrameLayout {

	public interface SignalStateListener {
		void onCountDownExit();

		void onNoSignal(boolean hasFocus);

		void resetTimer();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LinearLayout content;
	private final TextView titleText;
	private final TextView sourceText;
	private final TextView countdownText;
	/**
	 * Written by caller threads and read on the main thread by key handling and posted runnables.
	 */
	private volatile SignalStateListener listener = null;
	private volatile boolean bgShown = false;
	/**
	 * True only from showNosignalMenu until a background-only show or hideMenu; it gates every
	 * listener call.
	 */
	private volatile boolean menuShown = false;
	private volatile boolean countdownShown = false;

	public SignalStateMenu(Context context) {
		super(context);
		setBackgroundColor(0xB2000000);
		// No focus highlight is drawn over the frame when it takes focus.
		setDefaultFocusHighlightEnabled(false);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText = newText(context, 48);
		sourceText = newText(context, 32);
		countdownText = newText(context, 28);
		content.addView(titleText);
		content.addView(sourceText);
		content.addView(countdownText);
		addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Starts hidden, and the countdown line stays hidden until showCountdownText.
		setVisibility(View.GONE);
		countdownText.setVisibility(View.GONE);
	}

	private static TextView newText(Context context, int size) {
		TextView t = new TextView(context);
		t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, UiManager.getScaledValue(size));
		t.setTextColor(Color.WHITE);
		t.setGravity(Gravity.CENTER);
		return t;
	}

	private void postUi(Runnable r) {
		handler.post(r);
	}

	public boolean showSignalStateBgMenu() {
		bgShown = true;
		// Switching to the bare background leaves the menu state, so keys no longer reach the
		// listener.
		menuShown = false;
		postUi(new Runnable() {
			public void run() {
				// Hides any text left over from an earlier menu or search.
				content.setVisibility(View.GONE);
				// Not focusable, so the bare background does not take focus.
				setFocusable(false);
				setVisibility(View.VISIBLE);
			}
		});
		return true;
	}

	/** Shows title and source and takes focus; the listener hears onNoSignal(true) afterwards. */
	public boolean showNosignalMenu(final String title, final String sourceName) {
		bgShown = true;
		menuShown = true;
		postUi(new Runnable() {
			public void run() {
				showContent(title, sourceName);
				setFocusable(true);
				setFocusableInTouchMode(true);
				requestFocus();
				SignalStateListener l = listener;
				// menuShown is checked again here, so a hideMenu that came between the call and
				// this runnable stops the callback.
				if (l != null && menuShown)
					l.onNoSignal(true);
			}
		});
		return true;
	}

	/** Turns a shown background into the no-signal menu; false when the background is not shown. */
	public boolean getFocusWhenSignalStateBgMenuShowed(String title, String sourceName) {
		// Checks the caller-side flag: if the background was never shown or has been hidden,
		// nothing changes.
		if (!bgShown)
			return false;
		return showNosignalMenu(title, sourceName);
	}

	public boolean showSignalSearchMenu(final String title, final String sourceName) {
		// Search sets only bgShown; menuShown and focus stay as they were, so keys are not
		// reported to the listener.
		bgShown = true;
		postUi(new Runnable() {
			public void run() {
				showContent(title, sourceName);
			}
		});
		return true;
	}

	private void showContent(String title, String sourceName) {
		titleText.setText(title == null ? "" : title);
		sourceText.setText(sourceName == null ? "" : sourceName);
		content.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}

	public boolean hideMenu(boolean isSignalComing) {
		bgShown = false;
		menuShown = false;
		countdownShown = false;
		postUi(new Runnable() {
			public void run() {
				countdownText.setVisibility(View.GONE);
				// Focus is cleared before hiding so it can move to other views.
				clearFocus();
				setFocusable(false);
				setVisibility(View.GONE);
			}
		});
		return true;
	}

	public boolean showCountdownText(final String text) {
		// From now on, a key press while the menu is shown ends the countdown instead of resetting
		// the timer.
		countdownShown = true;
		postUi(new Runnable() {
			public void run() {
				countdownText.setText(text == null ? "" : text);
				countdownText.setVisibility(View.VISIBLE);
			}
		});
		return true;
	}

	public boolean hideCountdownText() {
		countdownShown = false;
		postUi(new Runnable() {
			public void run() {
				countdownText.setVisibility(View.GONE);
			}
		});
		return true;
	}

	public boolean setSignalStateListener(SignalStateListener l) {
		listener = l;
		return true;
	}

	/** Any key while the menu is shown cancels the countdown or restarts the timer; it is not used up. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		SignalStateListener l = listener;
		// Only key down counts, so one press makes one call; example: with a countdown showing,
		// pressing OK calls onCountDownExit once and OK is still dispatched.
		if (event.getAction() == KeyEvent.ACTION_DOWN && menuShown && l != null) {
			if (countdownShown)
				l.onCountDownExit();
			else
				l.resetTimer();
		}
		// The key is passed on whatever the listener did.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		SignalStateListener l = listener;
		// Losing window focus while the menu is shown tells the listener onNoSignal(false).
		if (!hasWindowFocus && menuShown && l != null)
			l.onNoSignal(false);
	}
}
