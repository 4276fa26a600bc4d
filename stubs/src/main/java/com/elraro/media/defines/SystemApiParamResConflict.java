// Stand-in for the media service's resource-conflict request sent to the TV service.
package com.elraro.media.defines;

import java.io.Serializable;

public class SystemApiParamResConflict implements Serializable {
	public String pkgName;
	public String clsName;
	public String intentAction;
	public boolean isPlayer;
}
