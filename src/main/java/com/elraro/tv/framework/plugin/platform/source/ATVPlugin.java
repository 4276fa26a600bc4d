package com.elraro.tv.framework.plugin.platform.source;

import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.interfaces.IATV;
import com.elraro.tv.framework.plugin.interfaces.ILiveSource;

/**
 * Analog TV source: tuner search, fine tune, colour/sound systems and the channel table.
 */
public abstract class ATVPlugin extends TvPlugin implements IATV, ILiveSource {
}
