package com.elraro.tv.define.uilogic.params;

import java.io.Serializable;

/**
 * A remote key for the TV logic: the key code and the (possibly absent) key event.
 */
public class TVOnKeydownParams implements Serializable {
	private static final long serialVersionUID = 1L;

	public int key;
	public transient Object event;

	public TVOnKeydownParams(int key, Object event) {
		this.key = key;
		this.event = event;
	}
}
