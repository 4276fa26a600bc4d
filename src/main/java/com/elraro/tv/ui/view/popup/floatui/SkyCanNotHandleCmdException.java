/*
 * A checked exception whose only members are a log prefix and a serial id.
 */
package com.elraro.tv.ui.view.popup.floatui;

public class SkyCanNotHandleCmdException extends Exception {

	private static final String TAG = "SkyUICanNotHandleException: ";

	private static final long serialVersionUID = 1L;
}
