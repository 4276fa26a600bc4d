/*
 * Declares a command handler that returns whether it accepted the command.
 */
package com.elraro.tv.ui.view.popup.floatui;

import com.elraro.tv.framework.ui.uidata.TvUIData;

public interface SkyHandleCmdImpl {
	boolean processCmd(String fromtarget,String cmd,TvUIData data);
}
