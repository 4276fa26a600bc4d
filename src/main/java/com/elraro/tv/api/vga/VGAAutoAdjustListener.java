package com.elraro.tv.api.vga;

/** The VGA auto-adjust listener, under the name its callers import. */
public abstract class VGAAutoAdjustListener extends com.elraro.tv.api.tvApiforLogic.vga.VGAAutoAdjustListener {
}
