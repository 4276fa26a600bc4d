package com.elraro.tv.framework.interactive.data;

import com.obbetia.framework.skysdk.util.SkyData;

import java.io.Serializable;

/** An option-in offer; payload is a SkyData blob with key "name". */
public class SkyOptionInData implements Serializable {
	public String name;

	public SkyOptionInData(byte[] params) {
		name = new SkyData(params).getString("name");
	}
}
