package com.elraro.tv.framework.logicapi.framework;

/** DTMB actions of the search popups. */
public interface DTMBLogicApi {
	boolean startAutoSearch();

	boolean startManualSearch();

	boolean startDTMBManualSearchFromUi(float startFrequency, float endFrequency, float band);

	boolean dtmbExitSearch(String searchType);
}
