/*
 * Declares the show, dismiss, destroy and type-name operations of a float UI.
 */
package com.elraro.tv.ui.view.popup.floatui;

public interface SkyFloatUIImpl {
	public void showUI();
	public void dismissUI();
	public boolean destroy();
	public String getType();
}
