/*
 * Keeps one two-button question dialog per process, built once into a caller's view group and then
 * shown, relabelled and hidden from any thread. init must run before showTvDialog, which otherwise
 * only logs an error. showTvDialog and hideTvDialog post their view work to the main looper. Each
 * button's key listener sends keys to onDialogKey, which first offers them to the listener from
 * the last showTvDialog call. A click hides the dialog and then tells that listener which button
 * was pressed.
 */
package com.elraro.tv.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.R;
import com.elraro.tv.framework.ui.util.UiManager;
import com.elraro.tv.utils.SkyTVDebug;
import com.obbetia.ui.api.SkyDialogView;

/**
 * The TV's question dialog (title, subtitle, two buttons), a view inside the controller layer.
 * Keys go to the listener first; BACK it does not use closes the dialog.
 */
public class SkyTVDialog {
	/**
	 * Created lazily by getInstance; the views it refers to exist only after init.
	 */
	private static SkyTVDialog instance = null;

	/**
	 * Bound to the main looper so show and hide can be called from worker threads.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context mContext = null;
	private FrameLayout root = null;
	private TextView titleText;
	private TextView subTitleText;
	private Button firstBtn;
	private Button secondBtn;
	/**
	 * Replaced on each showTvDialog run and left as it is when the dialog hides.
	 */
	private SkyDialogView.OnDialogOnKeyListener listener = null;

	public static synchronized SkyTVDialog getInstance() {
		if (instance == null)
			instance = new SkyTVDialog();
		return instance;
	}

	/** Builds the dialog view (hidden) into parent; call on the main thread. */
	public void init(ViewGroup parent, Context context) {
		// A second init is ignored, so the dialog stays in the first parent and keeps the first
		// context.
		if (root != null)
			return;
		mContext = context;
		root = new FrameLayout(context);
		root.setVisibility(View.GONE);
		// A clickable full-screen root consumes touches in the area around the panel, so views
		// beneath it do not get them.
		root.setClickable(true);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		panel.setBackgroundResource(R.drawable.ui_sdk_dialog_bg);
		// The scaled value of 60 also sets the button margins, at half of it on the left, top and
		// right.
		int pad = UiManager.getScaledValue(60);
		panel.setPadding(pad, pad, pad, pad);
		titleText = newText(context, 40);
		subTitleText = newText(context, 30);
		panel.addView(titleText);
		panel.addView(subTitleText);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		firstBtn = newButton(context, true);
		secondBtn = newButton(context, false);
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiManager.getScaledValue(80));
		bp.setMargins(pad / 2, pad / 2, pad / 2, 0);
		buttons.addView(firstBtn, bp);
		// The second button gets its own copy of the params, with the same height and margins as
		// the first.
		buttons.addView(secondBtn, new LinearLayout.LayoutParams(bp));
		panel.addView(buttons);
		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private static TextView newText(Context context, int size) {
		TextView t = new TextView(context);
		// Sizes are pixels after UiManager scaling, so the system font scale does not change them.
		t.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiManager.getScaledValue(size));
		t.setTextColor(Color.WHITE);
		t.setGravity(Gravity.CENTER);
		return t;
	}

	private Button newButton(Context context, final boolean first) {
		final Button b = new Button(context);
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiManager.getScaledValue(30));
		b.setSingleLine();
		b.setMinWidth(UiManager.getScaledValue(260));
		b.setPadding(UiManager.getScaledValue(30), 0, UiManager.getScaledValue(30), 0);
		b.setFocusableInTouchMode(true);
		b.setTextColor(Color.WHITE);
		b.setBackgroundResource(R.drawable.btnbg);
		b.setFocusable(true);
		b.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				b.setBackgroundResource(hasFocus ? R.drawable.btnbg_focus : R.drawable.btnbg);
			}
		});
		b.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return onDialogKey(keyCode, event);
			}
		});
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Read once, so the listener that was checked for null is the one called, even
				// though doHide runs first.
				SkyDialogView.OnDialogOnKeyListener l = listener;
				// Hidden before the callback runs, so a new dialog opened by the callback is not
				// hidden afterwards.
				doHide();
				if (l != null) {
					if (first)
						l.onFirstBtnOnClickEvent();
					else
						l.onSecondBtnOnClickEvent();
				}
			}
		});
		return b;
	}

	private boolean onDialogKey(int keyCode, KeyEvent event) {
		SkyDialogView.OnDialogOnKeyListener l = listener;
		// A listener that returns true takes the key completely, including BACK and the arrows.
		if (l != null && l.onDialogOnKeyEvent(keyCode, event))
			return true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// BACK hides on key down but is consumed on both down and up, so the up event does not
			// reach other views.
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				doHide();
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? firstBtn : secondBtn).requestFocus();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return true; // focus stays in the dialog
		default:
			// ENTER, CENTER and other keys go on to the button, which turns CENTER and ENTER into
			// a click.
			return false;
		}
	}

	/** null button texts mean OK / Cancel. */
	public void showTvDialog(final String title, final String subTitle, final String firstBtnText, final String secondBtnText,
			final SkyDialogView.OnDialogOnKeyListener l) {
		// Before init there are no views to fill, so the call is dropped.
		if (root == null) {
			SkyTVDebug.error("SkyTVDialog not initialised");
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				listener = l;
				titleText.setText(title == null ? "" : title);
				subTitleText.setText(subTitle == null ? "" : subTitle);
				// A null or empty subtitle removes its line, so the panel shrinks to the title and
				// the buttons.
				subTitleText.setVisibility(subTitle == null || subTitle.length() == 0 ? View.GONE : View.VISIBLE);
				firstBtn.setText(firstBtnText != null ? firstBtnText : mContext.getString(R.string.ok));
				secondBtn.setText(secondBtnText != null ? secondBtnText : mContext.getString(R.string.cancel));
				root.setVisibility(View.VISIBLE);
				// Puts the dialog above sibling views that were added to the parent after init.
				root.bringToFront();
				// Focus on the first button is what routes remote keys into onDialogKey.
				firstBtn.requestFocus();
			}
		});
	}

	public void hideTvDialog() {
		handler.post(new Runnable() {
			public void run() {
				doHide();
			}
		});
	}

	private void doHide() {
		if (root == null)
			return;
		// Focus is cleared first so it can move back to views outside the dialog.
		root.clearFocus();
		root.setVisibility(View.GONE);
	}
}
