/*
 * Carries ten text fields that describe a DTMB service as one Serializable object. The constructor
 * takes them in declaration order, and because every parameter is a String, arguments passed in
 * the wrong order still compile and land in the wrong field.
 */
package com.elraro.tv.api.dtmb;

import java.io.Serializable;

/** Technical data of the playing DTMB service, all as display text. */
public class DTMBApiParamsDtvChannelInfo implements Serializable {
	public String channelId, channelName, channelType, TSID, SERVICEID, PCR, VPID, APID, frequency, audStreamType;

	public DTMBApiParamsDtvChannelInfo(String channelId, String channelName, String channelType, String TSID,
			String SERVICEID, String PCR, String VPID, String APID, String frequency, String audStreamType) {
		this.channelId = channelId;
		this.channelName = channelName;
		this.channelType = channelType;
		this.TSID = TSID;
		this.SERVICEID = SERVICEID;
		this.PCR = PCR;
		this.VPID = VPID;
		this.APID = APID;
		this.frequency = frequency;
		this.audStreamType = audStreamType;
	}
}
