/*
 * Carries eight text fields of box information as one Serializable object. The constructor takes
 * them in declaration order, and because every parameter is a String, swapped arguments compile
 * silently and end up in the wrong fields.
 */
package com.elraro.tv.api.dvbc;

import java.io.Serializable;

/** Box information: CA type, STB id, versions. */
public class DVBCApiParamsDtvInfo implements Serializable {
	public String caType, stbID, softwareVersion, hardwareVersion, userID, softwareType, loaderType, releaseTime;

	public DVBCApiParamsDtvInfo(String caType, String stbID, String softwareVersion, String hardwareVersion,
			String userID, String softwareType, String loaderType, String releaseTime) {
		this.caType = caType;
		this.stbID = stbID;
		this.softwareVersion = softwareVersion;
		this.hardwareVersion = hardwareVersion;
		this.userID = userID;
		this.softwareType = softwareType;
		this.loaderType = loaderType;
		this.releaseTime = releaseTime;
	}
}
