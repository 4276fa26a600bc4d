package com.elraro.tv.framework.plugin.platform.source;

import com.elraro.tv.framework.plugin.TvPlugin;

/**
 * Video on demand.
 */
public abstract class VODPlugin extends TvPlugin {
}
