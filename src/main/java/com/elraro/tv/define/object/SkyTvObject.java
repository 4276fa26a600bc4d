package com.elraro.tv.define.object;

import java.io.Serializable;

/**
 * Base of the TV model objects. Every object crosses the IPC bus through Java serialization
 * (SkyTvUtils.toBytes/toObject).
 */
public class SkyTvObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String name;

	public SkyTvObject() {
	}

	public SkyTvObject(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/** Hook run after an object was decoded from IPC bytes. */
	public void afterDeserialize() {
	}
}
