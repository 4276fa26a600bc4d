// Stand-in for the host UI SDK's dialog view; the project only uses its key-listener interface
// (the dialog itself is drawn by the project's SkyTVDialog).
package com.obbetia.ui.api;

import android.view.KeyEvent;

public class SkyDialogView {

	public interface OnDialogOnKeyListener {
		boolean onDialogOnKeyEvent(int keyCode, KeyEvent event);

		void onFirstBtnOnClickEvent();

		void onSecondBtnOnClickEvent();
	}
}
