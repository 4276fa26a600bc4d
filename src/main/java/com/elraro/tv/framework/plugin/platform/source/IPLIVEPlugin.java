package com.elraro.tv.framework.plugin.platform.source;

import com.elraro.tv.framework.plugin.TvPlugin;

/**
 * Live channels over the network.
 */
public abstract class IPLIVEPlugin extends TvPlugin {
}
