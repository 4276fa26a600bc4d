package com.elraro.tv.framework.plugin.platform.source;

import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.interfaces.IVGA;

/**
 * VGA (PC) input with its picture controls.
 */
public abstract class VGAPlugin extends TvPlugin implements IVGA {
}
