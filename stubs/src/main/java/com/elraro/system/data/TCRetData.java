// Stand-in for the system settings service's result of a set command.
package com.elraro.system.data;

import java.io.Serializable;

public class TCRetData implements Serializable {
	private final boolean success;

	public TCRetData(boolean success) {
		this.success = success;
	}
}
