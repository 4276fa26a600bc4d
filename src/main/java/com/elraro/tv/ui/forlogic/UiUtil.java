/*
 * Formats a float with two decimals, e.g. 0.5 gives ".50".
 */
package com.elraro.tv.ui.forlogic;

import java.text.DecimalFormat;

public class UiUtil
{
	public static String decimal2( float fOut )
	{
		DecimalFormat df = new DecimalFormat("#.00"); 
		return df.format(fOut);
	}
}
