/*
 * Callbacks for moving focus between neighbouring views; the four direction methods receive an int
 * identifying where focus leaves.
 */
package com.elraro.tv.ui.view.popup.uiview;

public interface FocusManagerListener {
	
	public void focusToUp(int from); 
	public void focusToDown(int from);
	public void focusToLeft(int from);
	public void focusToRight(int from);
	public void focusToTop();
	public void focusToParent();
	public void AllViewBack();
}
