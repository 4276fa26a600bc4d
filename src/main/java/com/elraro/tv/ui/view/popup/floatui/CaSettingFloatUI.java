/*
 * A float UI that takes CA-setting and location data commands, keeps the list as plain strings and
 * shows it as a centred popup of text rows. processCmd matches the data type to an index in TYPES,
 * stores that index as the shown kind, then fills title, items and focus, redraws and adds the
 * popup. Commands with other data types go to the base class. Keys reach onKey through the content
 * view's onKeyDown, which needs the focus that showUI requests. Only the CA list, kind 0, sends a
 * choice back through the popup API.
 */
package com.elraro.tv.ui.view.popup.floatui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.dtv.CASettingUIData;
import com.elraro.tv.framework.ui.uidata.dtv.LocationUIData;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.UIDataTypeDef;
import com.elraro.tv.ui.view.popup.UIServiceCmdDefs;
import com.elraro.tv.ui.view.popup.proxyfloatui.SkyBuildFloatUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The CA operator list and the region lists that DVBCUI sends, drawn plainly: a title and one row
 * per entry. UP/DOWN move; ENTER on an operator sets it (the logic then reboots); BACK closes.
 */
public class CaSettingFloatUI extends SkyFloatUIBase {
	public static final String[] TYPES = { UIDataTypeDef.TYPE_TV_DTV_CA_SETTING, UIDataTypeDef.TYPE_LOCATION_DATA,
			"city_location_data", "district_location_data" };
	private final LinearLayout contentView;
	private final List<String> items = new ArrayList<String>();
	private String title = "";
	/**
	 * focus indexes items; kind is the TYPES index of the list on screen, -1 before the first one.
	 */
	private int focus, kind = -1;

	public CaSettingFloatUI() {
		super(SkyUITvViewServer.context);
		setFloatUIContainer(SkyBuildFloatUI.getFloatUItype(this), SkyUITvViewServer.getFloatUIContainer(), this);
		contentView = new LinearLayout(SkyUITvViewServer.context) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return onKey(keyCode) || super.onKeyDown(keyCode, event);
			}
		};
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setBackgroundColor(0xE0101820);
		contentView.setPadding(40, 30, 40, 30);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
	}

	@Override
	public boolean processCmd(String fromtarget, String cmd, TvUIData data) {
		int k = -1;
		// Scans all of TYPES and keeps the last match; null data leaves k at -1.
		for (int i = 0; data != null && i < TYPES.length; i++) {
			k = TYPES[i].equals(data.getType()) ? i : k;
		}
		if (k < 0) {
			return super.processCmd(fromtarget, cmd, data);
		}
		if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.HIDE.toString())) {
			// A HIDE for another kind is consumed without closing the list on screen.
			if (k == kind) {
				dismissUI();
			}
			return true;
		}
		kind = k;
		items.clear();
		if (data instanceof CASettingUIData) {
			CASettingUIData d = (CASettingUIData) data;
			title = d.cityStr == null ? "" : d.cityStr;
			focus = d.currentCaIndex;
			if (d.caOperatorList != null) {
				items.addAll(d.caOperatorList);
			}
		} else {
			LocationUIData d = (LocationUIData) data;
			// Location lists always start on their first entry.
			title = d.locationType == null ? "" : d.locationType.toString();
			focus = 0;
			if (d.locationStrList != null) {
				items.addAll(d.locationStrList);
			}
		}
		// Keeps focus inside the list: with 5 items an index of 7 becomes 4, and an empty list
		// gives max(0, -1) = 0.
		focus = Math.max(0, Math.min(focus, items.size() - 1));
		redraw();
		showUI();
		return true;
	}

	private void redraw() {
		contentView.removeAllViews();
		// The row for i = -1 is the title, so item i is child i + 1.
		for (int i = -1; i < items.size(); i++) {
			TextView t = new TextView(SkyUITvViewServer.context);
			t.setText(i < 0 ? title : items.get(i));
			t.setTextColor(i < 0 ? Color.YELLOW : Color.WHITE);
			// This setTextSize is in sp, while the 600 width and the paddings are raw pixels.
			t.setTextSize(28);
			t.setPadding(10, 6, 10, 6);
			t.setBackgroundColor(i == focus ? 0xFF2060C0 : Color.TRANSPARENT);
			contentView.addView(t, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	private boolean onKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dismissUI();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// Clamped, so UP on the first row and DOWN on the last stay put; example: focus 0 with
			// UP gives max(0, -1) = 0.
			focus = Math.max(0, Math.min(items.size() - 1, focus + (keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1)));
			redraw();
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Region lists take ENTER without acting, and an empty CA list does nothing.
			if (kind == 0 && !items.isEmpty()) {
				SkyTvPopupUIApi.getSkyTvUIApi().setCaOperator(focus);
			}
			return true;
		default:
			// Other keys fall back to the LinearLayout's own onKeyDown.
			return false;
		}
	}

	@Override
	public void showUI() {
		// Added only once; a later show just moves focus back to the list.
		if (contentView.getParent() == null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			SkyTvPopupUIApi.getSkyTvUIApi().addPopUp(contentView, lp);
		}
		contentView.requestFocus();
	}

	@Override
	public void dismissUI() {
		if (contentView.getParent() != null) {
			SkyTvPopupUIApi.getSkyTvUIApi().removePopUp(contentView, true);
		}
	}

	@Override
	public boolean destroy() {
		dismissUI();
		return false;
	}
}
