/*
 * A checked exception whose only member is a log prefix constant.
 */
package com.elraro.tv.ui.view.popup.floatui;

public class SkyCanNotHandleServiceException extends Exception {

	private static final String TAG = "SkyCanNotHandleServiceException: ";
}
