// Stand-in for the CA UI package com.elraro.tv.ca.external, an outside program that the TV loads by name:
// the conditional-access screens of the cable box. Each screen is a plain panel in the layout the TV gives it,
// with the values the TV's DVBC API answers; BACK closes it.
package com.elraro.tv.ca.external;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.framework.digital.ca.SkyTvCAUI;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine.DTVDigitalActionType;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.service.base.SkyTvController;

import java.lang.reflect.Field;

public class SkyTvCAUIManager implements SkyTvCAUI {
	private static final String TAG = "SkyTvCAUIManager";
	static final String INFO = "DTV info", SETTING = "CA settings", SERVICE = "DVBC service", GUIDE = "Boot guide";
	private final Handler ui = new Handler(Looper.getMainLooper());
	private OnDigitalDVBCListener listener;
	private volatile FrameLayout layout;
	private LinearLayout panel;
	/** Title of the screen on show, or null. */
	private volatile String showing;

	public void setOnDigitalDVBCListener(OnDigitalDVBCListener listener) {
		this.listener = listener;
	}

	public boolean setCALayout(FrameLayout layout) {
		this.layout = layout;
		return layout != null;
	}

	public void destroyCALayout() {
		ui.post(this::close);
	}

	private IDVBC dvbc() {
		return SkyTvController.getInstance().getDVBCApi();
	}

	public boolean showDvbcInfo() {
		return show(INFO, dvbc().getDtvChannelInfo(), dvbc().getSignalParams());
	}

	public boolean startCASetting() {
		return show(SETTING, dvbc().getDtvInfo());
	}

	public boolean showDVBCServiceMenu() {
		return show(SERVICE, dvbc().getDtvInfo(), dvbc().getDtvFrequency());
	}

	public void showDVBCUIByType(DTVDigitalActionType type) {
		show(type == DTVDigitalActionType.SKY_TV_DVBC_SHOW_CA_CARDINFO ? "Card info" : type.name(), dvbc().getDtvInfo());
	}

	public boolean getDVBCServiceStatus() {
		return SERVICE.equals(showing);
	}

	/** The guide leads to a search of the stored frequencies: OK starts it through the TV. */
	public boolean reStartBootGuide() {
		return show(GUIDE, dvbc().getDtvFrequency());
	}

	/** A panel with the title and each field of the answers; false without a layout to show it in. */
	private boolean show(final String title, Object... answers) {
		final FrameLayout root = layout;
		if (root == null) {
			return false;
		}
		final StringBuilder rows = new StringBuilder();
		for (Object a : answers) {
			for (Field f : a == null ? new Field[0] : a.getClass().getFields()) {
				try {
					rows.append(rows.length() > 0 ? "\n" : "").append(f.getName()).append(": ").append(f.get(a));
				} catch (IllegalAccessException e) {
					Log.e(TAG, "field " + f.getName(), e);
				}
			}
		}
		showing = title;
		ui.post(() -> {
			close();
			panel = new LinearLayout(root.getContext());
			panel.setOrientation(LinearLayout.VERTICAL);
			panel.setBackgroundColor(0xE0101820);
			panel.setPadding(50, 30, 50, 30);
			for (String line : (title + "\n" + rows).split("\n")) {
				TextView t = new TextView(root.getContext());
				t.setTextColor(Color.WHITE);
				t.setTextSize(line.equals(title) ? 30 : 22);
				t.setText(line);
				panel.addView(t);
			}
			panel.setFocusable(true);
			panel.setFocusableInTouchMode(true);
			panel.setOnKeyListener((v, keyCode, event) -> onKey(keyCode, event));
			root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			panel.requestFocus();
			showing = title;
			listener.onDVBCAction(DTVDigitalActionType.SKY_TV_DTV_ON_SHOW_FOCUSUI_STATUS, true);
		});
		return true;
	}

	private boolean onKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && GUIDE.equals(showing))) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				boolean search = keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
				close();
				listener.onDVBCAction(search ? DTVDigitalActionType.SKY_TV_DVBC_ON_START_AUTO_SEARCH : DTVDigitalActionType.SKY_TV_DVBC_ON_BACK_PREMENU, null);
			}
			return true;
		}
		return false;
	}

	private void close() {
		if (panel != null && panel.getParent() != null) {
			((FrameLayout) panel.getParent()).removeView(panel);
		}
		panel = null;
		showing = null;
	}
}
