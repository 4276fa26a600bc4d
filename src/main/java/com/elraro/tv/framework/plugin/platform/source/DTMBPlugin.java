package com.elraro.tv.framework.plugin.platform.source;

import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.interfaces.IDTMB;
import com.elraro.tv.framework.plugin.interfaces.ILiveSource;
import com.elraro.tv.framework.plugin.interfaces.ISourceSignalCheck;

/**
 * Digital terrestrial source.
 */
public abstract class DTMBPlugin extends TvPlugin implements IDTMB, ILiveSource, ISourceSignalCheck {
}
