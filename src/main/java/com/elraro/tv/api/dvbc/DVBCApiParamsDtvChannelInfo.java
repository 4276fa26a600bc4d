/*
 * Carries twelve text fields that describe a DVBC service as one Serializable object. The
 * constructor parameters follow the field declaration order exactly, and since all of them are
 * Strings, a swapped argument such as symbolRate for frequency compiles without error and fills
 * the wrong field.
 */
package com.elraro.tv.api.dvbc;

import java.io.Serializable;

/** Technical data of the playing DVBC service, all as display text. */
public class DVBCApiParamsDtvChannelInfo implements Serializable {
	public String channelId, channelName, channelType, TSID, SERVICEID, PCR, VPID, APID, frequency, symbolRate,
			model, audStreamType;

	public DVBCApiParamsDtvChannelInfo(String channelId, String channelName, String channelType, String TSID,
			String SERVICEID, String PCR, String VPID, String APID, String frequency, String symbolRate,
			String model, String audStreamType) {
		this.channelId = channelId;
		this.channelName = channelName;
		this.channelType = channelType;
		this.TSID = TSID;
		this.SERVICEID = SERVICEID;
		this.PCR = PCR;
		this.VPID = VPID;
		this.APID = APID;
		this.frequency = frequency;
		this.symbolRate = symbolRate;
		this.model = model;
		this.audStreamType = audStreamType;
	}
}
