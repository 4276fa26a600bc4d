/*
 * Command names a float UI accepts; callers pass enum toString() values.
 */
package com.elraro.tv.ui.view.popup;

public class UIServiceCmdDefs {
	public enum UIViewCmdEnum {
		SHOW, HIDE, ADD, REMOVE, POP, UPDATE, RESET, KILL, UIVIEW_BOOT, NEXTPAGE, PREPAGE
	}
}
