package com.elraro.tv.framework.plugin.platform.source;

import com.elraro.tv.framework.plugin.TvPlugin;

/**
 * HDMI input; one plugin per port.
 */
public abstract class HDMIPlugin extends TvPlugin {
}
