// Stand-in for the media service's command names sent to the TV service.
package com.elraro.media.defines;

public class SendCmdToTvService {
	public enum SENDTOTV_CMD {
		TV_CMD_SYSTEM_RESOURCE_CONFLICT_SOLVE
	}
}
