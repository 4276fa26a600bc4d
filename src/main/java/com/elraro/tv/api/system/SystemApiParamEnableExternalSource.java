/*
 * Holds a Source and a boolean val as one Serializable body; both are stored unchanged.
 */
package com.elraro.tv.api.system;

import com.elraro.tv.define.object.Source;

import java.io.Serializable;

public class SystemApiParamEnableExternalSource implements Serializable {
	public Source source;
	public boolean val;

	public SystemApiParamEnableExternalSource(Source source, boolean val) {
		this.source = source;
		this.val = val;
	}
}
