package com.elraro.tv.framework.logicapi.framework;

import com.elraro.system.data.TCEnumSetData;

/** ATV actions of the search popups; direction 0 = left (down), 1 = right (up). */
public interface ATVLogicApi {
	boolean startAutoSearch();

	boolean startManualSearch();

	boolean startFreqFine();

	boolean processManualSearch(int direction);

	boolean processFreqFine(int direction);

	TCEnumSetData atvMenuGetColorSystem();

	boolean atvMenuSetColorSystem(int index);

	boolean atvMenuSetSoundSystem(int index);

	boolean atvExitSearch(String searchType, boolean isAsync);
}
