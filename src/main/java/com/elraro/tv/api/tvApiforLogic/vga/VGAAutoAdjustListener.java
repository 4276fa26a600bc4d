package com.elraro.tv.api.tvApiforLogic.vga;

/**
 * VGA自动调节监听
 * 
 */
public abstract class VGAAutoAdjustListener
{
	/**
	 * VGA开始自动调节。
	 * 
	 */
	public abstract byte[] onAutoAdjustStart();

	/**
	 * VGA结束自动调节。
	 * 
	 * @param bool 自动调节结果：TRUE调节成功
	 * 								FALSE调节失败 
	 */
	public abstract byte[] onAutoAdjustComplete(boolean bool);
}
