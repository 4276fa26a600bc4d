/*
 * Wraps a single title String as a Serializable body.
 */
package com.elraro.tv.api.system;

import java.io.Serializable;

public class SystemApiParamsShowScreenSaver implements Serializable {
	public String title;

	public SystemApiParamsShowScreenSaver(String title) {
		this.title = title;
	}
}
