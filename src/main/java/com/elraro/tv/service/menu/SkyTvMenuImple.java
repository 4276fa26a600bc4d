/*
 * A singleton that builds the menu from a source's row definitions, posts all view work to the
 * main looper and runs row commands on a worker. showMenu sets bShowMenu at once and posts
 * buildMenu, so a hideMenu arriving before that post runs clears the flag and buildMenu then
 * builds nothing. Key handling sits on each row; value rows show their current enum value beside
 * the label, read when the menu is built and again after each change.
 */
package com.elraro.tv.service.menu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCSetData;
import com.elraro.tv.SkyTvApp;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.logicapi.framework.UiCmdParams;
import com.elraro.tv.logic.framework.TvLogic;
import com.elraro.tv.logic.system.NoSignalManager;
import com.elraro.tv.logic.utils.UILogicUtil;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvLogicAsyncTask;

import java.util.List;

/**
 * The TV menu: a list of the current source's rows (SkyTvMenuManager) in SkyTvApp's menu layer.
 * OK runs a row's command (menu closes first); LEFT/RIGHT step a value row; BACK/MENU close.
 * bShowMenu tells the launcher a menu (this one, or the CA UI via set/resetTVMenuStatus) is open.
 * Logic commands run on SkyTvLogicAsyncTask; views are touched on the main thread only.
 */
public class SkyTvMenuImple {
	private static SkyTvMenuImple instance = null;
	/**
	 * Volatile because callers' threads set it and buildMenu reads it on the main thread.
	 */
	public volatile boolean bShowMenu = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Touched only on the main thread; null when no menu view is attached.
	 */
	private View menuView = null;

	public static synchronized SkyTvMenuImple getInstance() {
		if (instance == null)
			instance = new SkyTvMenuImple();
		return instance;
	}

	private SkyTvMenuImple() {
	}

	public void setTVMenuStatus() {
		bShowMenu = true;
	}

	public void resetTVMenuStatus() {
		bShowMenu = false;
	}

	public boolean showMenu(Source source) {
		// getMenuItems returns a copy, so the posted lambda keeps its own list.
		final List<SkyTvMenuManager.MenuItemDef> items = SkyTvMenuManager.getInstance().getMenuItems(source);
		SkyTVDebug.debug("SkyTvMenuImple showMenu " + source + " rows:" + items.size());
		// A source kind with no rows opens nothing, returns false and leaves bShowMenu unchanged.
		if (items.isEmpty())
			return false;
		bShowMenu = true;
		handler.post(() -> buildMenu(items));
		return true;
	}

	public void hideMenu() {
		// The flag drops at once and the removal is posted, so a buildMenu still queued sees false
		// and builds nothing.
		bShowMenu = false;
		handler.post(() -> {
			// Focus goes to NoSignalManager only when a view was really removed and the launcher
			// is focused.
			if (!removeMenuView())
				return;
			if (SkyTvController.getInstance().isFocused())
				NoSignalManager.getInstance().getFocusWhenSignalStateBgMenuShowed();
		});
	}

	/** Main thread only; false when no menu view was there. */
	private boolean removeMenuView() {
		View v = menuView;
		menuView = null;
		if (v != null && v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);
		return v != null;
	}

	private static String text(String key) {
		String t = key == null ? null : UILogicUtil.getInstance().getTextByKey(key);
		// A key with no text is shown as it is; a null key shows "null".
		return t == null ? String.valueOf(key) : t;
	}

	private void buildMenu(List<SkyTvMenuManager.MenuItemDef> items) {
		FrameLayout root = SkyTvApp.getInstance().getRootMenuView();
		// A hide that ran before this post, or a missing menu layer, cancels the build and clears
		// the flag.
		if (!bShowMenu || root == null) {
			bShowMenu = false;
			return;
		}
		// Any earlier menu view is removed first, so the layer holds at most one list.
		removeMenuView();
		Context context = root.getContext();
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(0xCC101820);
		list.setPadding(0, 30, 0, 30);
		for (final SkyTvMenuManager.MenuItemDef item : items) {
			final TextView row = new TextView(context);
			row.setTextColor(Color.WHITE);
			row.setTextSize(24);
			row.setPadding(60, 16, 60, 16);
			row.setFocusable(true);
			row.setFocusableInTouchMode(true);
			row.setText(text(item.labelKey));
			row.setOnFocusChangeListener((v, hasFocus) -> v.setBackgroundColor(hasFocus ? 0xFF2A6EBB : Color.TRANSPARENT));
			row.setOnKeyListener((v, keyCode, event) -> onRowKey(item, row, keyCode, event));
			list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Value rows read their value at once (step 0), so the label shows it before any key.
			if (item.getCmd != null)
				runLogic(item, row, 0);
		}
		root.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		root.setVisibility(View.VISIBLE);
		menuView = list;
		// Focus starts on the first row; items is never empty here, as showMenu returned early
		// otherwise.
		list.getChildAt(0).requestFocus();
	}

	private boolean onRowKey(SkyTvMenuManager.MenuItemDef item, TextView row, int keyCode, KeyEvent event) {
		// Key-up and every other key are consumed too, so no key leaves the menu.
		if (event.getAction() != KeyEvent.ACTION_DOWN)
			return true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN: {
			// focus wraps inside the list
			ViewGroup list = (ViewGroup) row.getParent();
			int n = list.getChildCount();
			// Adding n - 1 then taking modulo n steps back without going negative: with 4 rows, UP
			// on row 0 gives (0 + 3) % 4 = 3, DOWN on row 3 gives 4 % 4 = 0.
			int i = list.indexOfChild(row) + (keyCode == KeyEvent.KEYCODE_DPAD_UP ? n - 1 : 1);
			list.getChildAt(i % n).requestFocus();
			break;
		}
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_MENU:
			hideMenu();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (item.getCmd != null)
				runLogic(item, row, -1);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// An action row closes the menu before its command runs; a value row stays open and
			// steps forward.
			if (item.getCmd == null)
				hideMenu();
			runLogic(item, row, 1);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Action row: runs setCmd. Value row: reads getCmd, sets the value step entries away (0 = only
	 * read; the setter indexes into the list its getter just built) and shows the value read back.
	 */
	private void runLogic(final SkyTvMenuManager.MenuItemDef item, final TextView row, final int step) {
		SkyTvLogicAsyncTask.getInstance().runAsyncTask(new SkyTvLogicAsyncTask.IAsyncTask() {
			@Override
			public void doAsyncTask(Object params) {
				try {
					if (item.getCmd == null) {
						TvLogic.dispatchSet(item.setCmd, new UiCmdParams());
						return;
					}
					TCSetData data = TvLogic.dispatchGet(item.getCmd, new UiCmdParams());
					if (!(data instanceof TCEnumSetData))
						return;
					TCEnumSetData e = (TCEnumSetData) data;
					List<String> values = e.getEnumList();
					if (step != 0 && values != null && values.size() > 1) {
						UiCmdParams p = new UiCmdParams();
						// An unknown current value counts as index 0, and adding size keeps -1
						// non-negative: with 3 values at index 0, LEFT gives (0 - 1 + 3) % 3 = 2
						// and RIGHT gives 1.
						p.selectIndex = (Math.max(values.indexOf(e.getCurrent()), 0) + step + values.size()) % values.size();
						TvLogic.dispatchSet(item.setCmd, p);
						// Read back after the set, so the label shows the value the logic layer
						// now reports.
						e = (TCEnumSetData) TvLogic.dispatchGet(item.getCmd, new UiCmdParams());
					}
					final String label = text(item.labelKey) + "    < " + text(e.getCurrent()) + " >";
					handler.post(() -> row.setText(label));
				} catch (Exception ex) {
					SkyTVDebug.error("TV menu " + item.setCmd + ": " + ex);
				}
			}
		}, null);
	}
}
