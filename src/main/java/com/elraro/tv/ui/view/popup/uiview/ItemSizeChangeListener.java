/*
 * Callback reporting a view's current width and height alongside a maximum width and height.
 */
package com.elraro.tv.ui.view.popup.uiview;

public interface ItemSizeChangeListener {
	
	public void onSizeChange(int currentWidth, int currentHeight ,int maxWidth, int maxHeight);
}
