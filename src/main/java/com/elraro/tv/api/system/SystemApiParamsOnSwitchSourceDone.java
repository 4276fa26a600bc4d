package com.elraro.tv.api.system;

import com.elraro.tv.define.object.Source;

import java.io.Serializable;

/** Body of the switch-source start and done callbacks. */
public class SystemApiParamsOnSwitchSourceDone implements Serializable {
	public Source from;
	public Source to;

	public SystemApiParamsOnSwitchSourceDone(Source from, Source to) {
		this.from = from;
		this.to = to;
	}
}
