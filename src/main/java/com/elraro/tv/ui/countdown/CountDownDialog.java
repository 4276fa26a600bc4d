/*
 * Keeps one lazily built overlay view and adds it to or removes it from the window manager, every
 * change posted to the main looper so calls from any thread run in their order. added records
 * whether the view is attached; show and hide check it, so repeated calls neither add the view
 * twice nor remove one that is not there.
 */
package com.elraro.tv.ui.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elraro.tv.R;
import com.elraro.tv.framework.ui.util.UiManager;
import com.elraro.tv.ui.signalseach.SignalStateMenu;
import com.elraro.tv.utils.SkyTVDebug;

/**
 * Power-off countdown shown in its own overlay window, above the screen saver app. Built lazily
 * on the main thread (the first call comes from a worker); any key tells the listener to cancel.
 */
public class CountDownDialog {
	private final Context mContext;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * root and text are created together by build on the first show and then reused.
	 */
	private FrameLayout root = null;
	private TextView text = null;
	/**
	 * Main thread only: true from a successful addView until the next hide.
	 */
	private boolean added = false;
	/**
	 * Volatile since it is set from any thread and read in the key dispatch on the main thread.
	 */
	private volatile SignalStateMenu.SignalStateListener listener = null;

	public CountDownDialog(Context context) {
		mContext = context;
	}

	public void setSignalStateListener(SignalStateMenu.SignalStateListener l) {
		listener = l;
	}

	public void showCountdownText(String title) {
		show(title, true);
	}

	/** Only a shown dialog is updated: a late update must not reopen one a key has closed. */
	public void updateCountdownText(String title) {
		show(title, false);
	}

	public void hideCountDown() {
		handler.post(new Runnable() {
			public void run() {
				// A failed removal is logged and added is still cleared, so a later show adds the
				// view again.
				if (added) {
					try {
						windowManager().removeView(root);
					} catch (Exception e) {
						SkyTVDebug.error("CountDownDialog hide: " + e);
					}
					added = false;
				}
			}
		});
	}

	/** A number of seconds becomes the full sentence; any other text is shown as it is. */
	private String format(String title) {
		if (title == null)
			return "";
		try {
			// A number is wrapped in three translated texts: "15" gives the TV_STRING_TV_WILL
			// text, a space, 15, the after-close text, a comma and the any-key text.
			int n = Integer.parseInt(title.trim());
			return mContext.getString(R.string.TV_STRING_TV_WILL) + " " + n + mContext.getString(R.string.TV_STRING_AFTER_CLOSE)
					+ "," + mContext.getString(R.string.TV_STRING_ANYKEY_CANCELCLOSE);
		} catch (NumberFormatException e) {
			return title;
		}
	}

	private WindowManager windowManager() {
		return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	}

	private void show(final String title, final boolean open) {
		handler.post(new Runnable() {
			public void run() {
				// An update while the dialog is closed is dropped.
				if (!added && !open)
					return;
				if (root == null)
					build();
				text.setText(format(title));
				if (!added) {
					try {
						// If addView fails, added stays false and focus is not requested; the next
						// show tries again.
						windowManager().addView(root, windowParams());
						added = true;
					} catch (Exception e) {
						SkyTVDebug.error("CountDownDialog show: " + e);
						return;
					}
				}
				// Focus is requested on each call so the root's key dispatch receives the remote
				// keys.
				root.requestFocus();
			}
		});
	}

	private void build() {
		root = new FrameLayout(mContext) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				// Read once into a local so a change from another thread cannot null it between
				// the check and the call.
				SignalStateMenu.SignalStateListener l = listener;
				if (event.getAction() == KeyEvent.ACTION_DOWN && l != null)
					l.onCountDownExit();
				// Every key event is consumed, key-up included.
				return true;
			}
		};
		root.setFocusable(true);
		root.setFocusableInTouchMode(true);
		root.setBackgroundColor(0xCC000000);
		text = new TextView(mContext);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiManager.getScaledValue(36));
		text.setTextColor(Color.WHITE);
		text.setGravity(Gravity.CENTER);
		int pad = UiManager.getScaledValue(40);
		text.setPadding(pad, pad, pad, pad);
		root.addView(text);
	}

	@SuppressWarnings("deprecation")
	private WindowManager.LayoutParams windowParams() {
		// API level 26 and up take the application overlay type, older levels the system alert
		// type; flags 0 leaves the window focusable, which the key handling needs.
		int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, type, 0, PixelFormat.TRANSLUCENT);
		p.gravity = Gravity.CENTER;
		return p;
	}
}
