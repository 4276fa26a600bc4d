/*
 * A unit of UI work that BaseUILayout posts to its main-thread Handler, which then calls drawUI.
 */
package com.elraro.tv.service.ui.framework;

public interface IUIHandlerCall {

	public void drawUI();
}
