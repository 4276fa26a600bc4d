/*
 * Wraps a single title String as a Serializable body.
 */
package com.elraro.tv.api.system;

import java.io.Serializable;

public class SystemApiParamShowScreenSaverTextList implements Serializable {
	public String title;

	public SystemApiParamShowScreenSaverTextList(String title) {
		this.title = title;
	}
}
