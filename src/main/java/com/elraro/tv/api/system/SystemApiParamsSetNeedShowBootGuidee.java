package com.elraro.tv.api.system;

import java.io.Serializable;

/** Body of TV_CMD_SYSTEM_SET_NEEDSHOW_BOOTGUIDE (class name as the callers spell it). */
public class SystemApiParamsSetNeedShowBootGuidee implements Serializable {
	public boolean setValue;

	public SystemApiParamsSetNeedShowBootGuidee(boolean setValue) {
		this.setValue = setValue;
	}
}
