package com.elraro.tv.framework.logicapi.framework;

import java.io.Serializable;

/** Parameters of a menu command: the chosen index of an enum row. */
public class UiCmdParams implements Serializable {
	public int selectIndex;

	public UiCmdParams() {
	}

	public UiCmdParams(int selectIndex) {
		this.selectIndex = selectIndex;
	}
}
