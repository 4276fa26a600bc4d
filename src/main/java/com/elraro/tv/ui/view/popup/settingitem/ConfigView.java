package com.elraro.tv.ui.view.popup.settingitem;

import android.content.Context;
import android.widget.LinearLayout;

import com.elraro.tv.ui.view.popup.SkyUITvViewServer;

/**
 * Value control on the right of a settings row. The row forwards focus and keys to it; the
 * subclasses decide what they do.
 */
public class ConfigView extends LinearLayout {

	/** The row that takes focus back from an inner editor and gets the keys it does not use. */
	public interface EditOffFocus {
		void offFocus();

		boolean throwOnKeyDown(int keyCode);
	}

	/** Told the screen bounds of the focused control, to move the focus frame there. */
	public interface ChangeFocusInf {
		void changeFocus(int x, int y, int w, int h);
	}

	protected static float div = SkyUITvViewServer.getResolutionDiv();
	protected static float dipDiv = SkyUITvViewServer.getDpiDiv();
	protected float selectedScale = 1.1f;

	public ConfigView(Context context) {
		super(context);
	}

	public void handOnFocus() {
	}

	public void handOffFocus() {
	}

	public boolean handOnKey(int keyCode) {
		return false;
	}

	public void setEditFocus(EditOffFocus offFocusListener) {
	}

	public void setChangeFocus(ChangeFocusInf changeFocusInf) {
	}
}
