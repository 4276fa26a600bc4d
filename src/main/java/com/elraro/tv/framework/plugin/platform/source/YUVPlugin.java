package com.elraro.tv.framework.plugin.platform.source;

import com.elraro.tv.framework.plugin.TvPlugin;

/**
 * Component (YUV) input.
 */
public abstract class YUVPlugin extends TvPlugin {
}
