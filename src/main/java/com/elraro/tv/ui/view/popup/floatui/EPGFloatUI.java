/*
 * A float UI that keeps the EPG's three column lists and the channel searcher as Column records in
 * TYPES order, and draws each one as a title row over a nine-row window. processCmd fills or hides
 * a column from EPGUIData or SearchViewData and calls redraw. redraw shows the popup while any
 * column is shown and removes it when none is. The active column is the highest-index one shown,
 * and keys from the content view's onKeyDown act on it. Moves and BACK change state locally, the
 * end of a list asks EPGLogicApi for the next page, and other keys go to the logic or, in the
 * searcher, edit the typed text.
 */
package com.elraro.tv.ui.view.popup.floatui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.define.uilogic.params.EPGOnKeyEventTVViewParmas;
import com.elraro.tv.define.uilogic.params.EPGRequestPageTVViewParmas;
import com.elraro.tv.framework.logicapi.LogicApiForUI;
import com.elraro.tv.framework.logicapi.framework.EPGLogicApi;
import com.elraro.tv.framework.ui.uidata.SearchViewData;
import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.framework.ui.uidata.TvUIDataTypeDef;
import com.elraro.tv.framework.ui.uidata.epg.EPGUIData;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.UIServiceCmdDefs;
import com.elraro.tv.ui.view.popup.proxyfloatui.SkyBuildFloatUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The EPG's three columns and the channel searcher, drawn plainly: a title and a window of rows per
 * column, the focused row of the active column marked. UP/DOWN move the focus (asking for the next
 * page at the end), BACK closes, other keys go to the EPG logic with the focused item.
 */
public class EPGFloatUI extends SkyFloatUIBase {
	/**
	 * ROWS item rows per column; SEARCH is the searcher's index in both TYPES and cols.
	 */
	private static final int ROWS = 9, SEARCH = 3;
	private static final String[] TYPES = { TvUIDataTypeDef.TYPE_TV_EPG_FIRST_COLUMN, TvUIDataTypeDef.TYPE_TV_EPG_SECOND_COLUMN,
			TvUIDataTypeDef.TYPE_TV_EPG_THIRD_COLUMN, TvUIDataTypeDef.TYPE_SEARCHVIEW };

	/**
	 * Per-column state: titles and data are parallel lists that focus indexes, nextPage is the
	 * page index to request next, and pages is the page count reported on show.
	 */
	private static class Column {
		boolean shown;
		String title;
		List<String> titles = new ArrayList<String>();
		List<Object> data = new ArrayList<Object>();
		int focus, nextPage, pages;
		LinearLayout box;
		/**
		 * rows[0] is the title and rows[1..ROWS] are the visible items.
		 */
		TextView[] rows = new TextView[ROWS + 1];
	}

	private final Column[] cols = new Column[TYPES.length];
	private final LinearLayout contentView;
	/**
	 * Searcher input text, shown as the searcher's title row.
	 */
	private String typed = "";

	public EPGFloatUI() {
		super(SkyUITvViewServer.context);
		setFloatUIContainer(SkyBuildFloatUI.getFloatUItype(this), SkyUITvViewServer.getFloatUIContainer(), this);
		contentView = new LinearLayout(SkyUITvViewServer.context) {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return onKey(keyCode) || super.onKeyDown(keyCode, event);
			}
		};
		contentView.setBackgroundColor(0xCC000000);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		for (int c = 0; c < cols.length; c++) {
			Column col = cols[c] = new Column();
			col.box = new LinearLayout(SkyUITvViewServer.context);
			col.box.setOrientation(LinearLayout.VERTICAL);
			col.box.setPadding(20, 20, 20, 20);
			for (int r = 0; r < col.rows.length; r++) {
				TextView t = col.rows[r] = new TextView(SkyUITvViewServer.context);
				t.setTextColor(r == 0 ? Color.YELLOW : Color.WHITE);
				t.setTextSize(28);
				t.setPadding(10, 6, 10, 6);
				col.box.addView(t, new LinearLayout.LayoutParams(400, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			col.box.setVisibility(View.GONE);
			contentView.addView(col.box);
		}
	}

	private static int column(String type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean processCmd(String fromtarget, String cmd, TvUIData data) {
		int c = data == null ? -1 : column(data.getType());
		if (c < 0) {
			return super.processCmd(fromtarget, cmd, data);
		}
		Column col = cols[c];
		boolean show = cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.SHOW.toString());
		// HIDE only clears the flag; redraw then removes the popup if no other column is shown.
		if (cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.HIDE.toString())) {
			col.shown = false;
		} else if (data instanceof SearchViewData) {
			col.titles.clear();
			col.data.clear();
			if (((SearchViewData) data).list != null) {
				col.titles.addAll(((SearchViewData) data).list);
				col.data.addAll(((SearchViewData) data).list);
			}
			col.focus = 0;
			col.shown = true;
		} else if (show || cmd.equals(UIServiceCmdDefs.UIViewCmdEnum.UPDATE.toString())) {
			EPGUIData<?> d = (EPGUIData<?>) data;
			if (show) {
				col.titles.clear();
				col.data.clear();
				col.title = d.title;
				col.pages = d.totolPageSize;
				// Example: page 3 shown with a next list loaded gives nextPage 5; with an empty
				// next list it gives 4.
				col.nextPage = d.currentPageIndex + (d.nextList.isEmpty() ? 1 : 2);
				add(col, d.prevList);
				// focusItemIndex counts from the list's start; the prev page is a full page
				int offset = d.prevList.isEmpty() ? 0 : (d.currentPageIndex - 1) * d.prevList.size();
				// Example: currentPageIndex 2 with 20 prev items gives offset 20, so a
				// focusItemIndex of 25 becomes row 5 of the list held here.
				col.focus = Math.max(0, d.focusItemIndex - offset);
				// Showing a column hides the EPG columns to its right but leaves the searcher as
				// it is.
				for (int i = c + 1; i < SEARCH; i++) {
					cols[i].shown = false;
				}
			}
			// An UPDATE appends its lists after the rows the column already holds.
			add(col, d.currentList);
			add(col, d.nextList);
			// Keeps focus on an existing row; with no rows it is 0.
			col.focus = Math.min(col.focus, Math.max(0, col.titles.size() - 1));
			col.shown = true;
		}
		redraw();
		return true;
	}

	private static void add(Column col, List<? extends EPGUIData.EPGUIItemData<?>> items) {
		for (EPGUIData.EPGUIItemData<?> it : items) {
			col.titles.add(it.title);
			col.data.add(it.data);
		}
	}

	/** The searcher when open, else the rightmost column shown. */
	private int active() {
		// Scans from the highest index, so the searcher wins when it is shown and otherwise the
		// rightmost shown column does; -1 when none is shown.
		for (int c = cols.length - 1; c >= 0; c--) {
			if (cols[c].shown) {
				return c;
			}
		}
		return -1;
	}

	private void redraw() {
		int a = active();
		for (Column col : cols) {
			col.box.setVisibility(col.shown ? View.VISIBLE : View.GONE);
			col.rows[0].setText(col == cols[SEARCH] ? typed : col.title);
			// The window start keeps focus near the middle: with 20 items and focus 10 it is
			// min(6, 11) = 6, showing items 6 to 14; with 5 items it is 0.
			int first = Math.max(0, Math.min(col.focus - ROWS / 2, col.titles.size() - ROWS));
			for (int r = 1; r < col.rows.length; r++) {
				int i = first + r - 1;
				col.rows[r].setText(i < col.titles.size() ? col.titles.get(i) : "");
				// Only the active column marks its focused row.
				col.rows[r].setBackgroundColor(i == col.focus && a >= 0 && col == cols[a] ? 0xFF2060C0 : Color.TRANSPARENT);
			}
		}
		if (a < 0) {
			dismissUI();
		} else {
			showUI();
		}
	}

	private boolean onKey(int keyCode) {
		int a = active();
		if (a < 0) {
			return false;
		}
		Column col = cols[a];
		EPGLogicApi logic = LogicApiForUI.getInstance().getEPGLogicApi();
		// The focused item's data, or null when focus is past the list, as in an empty column.
		Object item = col.focus < col.data.size() ? col.data.get(col.focus) : null;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// BACK in the searcher closes only the searcher; anywhere else it closes every column,
			// so the popup goes away.
			for (int c = a == SEARCH ? SEARCH : 0; c < cols.length; c++) {
				cols[c].shown = false;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			col.focus = Math.max(0, col.focus - 1);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (col.focus + 1 < col.titles.size()) {
				col.focus++;
			} else if (a != SEARCH && col.nextPage < col.pages) {
				// Asks for nextPage and then advances it, so repeated DOWN at the end asks for
				// each page once; focus stays on the last row until an UPDATE appends rows.
				logic.requestPage(new EPGRequestPageTVViewParmas(TYPES[a], col.nextPage++));
				col.focus = Math.min(col.focus + 1, col.titles.size() - 1);
			}
			break;
		default:
			if (a != SEARCH) {
				// a digit may open the searcher on that number
				typed = keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 ? String.valueOf(keyCode - KeyEvent.KEYCODE_0) : "";
				// The focused item goes to the logic together with the key and the column type.
				boolean handled = logic.onKeyEvent(new EPGOnKeyEventTVViewParmas(keyCode, TYPES[a], item));
				// LEFT, RIGHT and CENTER count as handled even when the logic ignores them; this
				// path returns without redrawing.
				return handled || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
				if (item != null) {
					// The searcher's data are the result strings stored by processCmd, so the cast
					// matches them.
					logic.onEPGChannelSearcherSelect((String) item);
				}
				cols[SEARCH].shown = false;
			} else if (keyCode == KeyEvent.KEYCODE_DEL && typed.length() > 0) {
				typed = typed.substring(0, typed.length() - 1);
				logic.onEPGChannelSearcherReturnKey(typed);
			} else {
				// Maps the key code to a character through the default key map; 0 means no
				// printable character, and the key is left unhandled.
				char ch = (char) new KeyEvent(KeyEvent.ACTION_DOWN, keyCode).getUnicodeChar();
				if (ch == 0) {
					return false;
				}
				// Example: typed "b" plus the A key gives "ba", which is sent to the logic for new
				// results.
				typed += Character.toLowerCase(ch);
				logic.onEPGChannelSearcherReturnKey(typed);
			}
		}
		redraw();
		return true;
	}

	@Override
	public void showUI() {
		if (contentView.getParent() == null) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			SkyTvPopupUIApi.getSkyTvUIApi().addPopUp(contentView, lp);
		}
		// Set visible each time so the popup shows even when it was already attached.
		contentView.setVisibility(View.VISIBLE);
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
