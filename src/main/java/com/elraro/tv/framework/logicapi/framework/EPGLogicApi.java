/*
 * Declares the EPG actions the UI calls: opening the guide, page requests and key events carried
 * in parameter objects, and the channel searcher's select and return keys.
 */
package com.elraro.tv.framework.logicapi.framework;

import com.elraro.tv.define.uilogic.params.EPGOnKeyEventTVViewParmas;
import com.elraro.tv.define.uilogic.params.EPGRequestPageTVViewParmas;

/** EPG list actions. */
public interface EPGLogicApi {
	boolean showEPG();

	boolean requestPage(EPGRequestPageTVViewParmas params);

	boolean onKeyEvent(EPGOnKeyEventTVViewParmas params);

	boolean onEPGChannelSearcherReturnKey(String selectTitle);

	boolean onEPGChannelSearcherSelect(String selectTitle);
}
