/*
 * Tracks which DTV service, TV or radio, is current, and switches the DVB-C player between them.
 * Each start method first sets the player state and then records the choice, so currentService
 * reflects the last switch that was requested.
 */
package com.elraro.tv.logic.dtv;

import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.utils.EPGLoader;

import java.util.List;

public class DTVService {
	
	private static DTVService instance = null;
	/**
	 * Starts as TV, so currentService reports TV before any start method runs.
	 */
	private IDVBC.DtvChannelType service = IDVBC.DtvChannelType.DTV_CHANNEL_TYPE_TV;
	
	public static DTVService getInstance() {
		if(instance == null) {
			instance = new DTVService();
		}
		
		return instance;
	}
	
	private DTVService() {}

	public void setService(IDVBC.DtvChannelType ds) {
		service = ds;
	}
	
	public IDVBC.DtvChannelType currentService() {
		// A null set through setService falls back to TV, so callers always receive a value.
		return service == null ? IDVBC.DtvChannelType.DTV_CHANNEL_TYPE_TV : service;
	}
	
	public void startTV() {
		// The player state is set before the service is recorded at the end of the method.
		ExternalApi.getInstance().dvbcApi.setDtvPlayerState(IDVBC.DtvChannelType.DTV_CHANNEL_TYPE_TV);
		
		List<Channel> list = EPGLoader.getInstance().getChannelList(Source.DVBC());
		for(Channel ch : list) {
			if(ch.type == Channel.CHANNEL_TYPE.RADIO) {
				
			}
		}
		
		setService(IDVBC.DtvChannelType.DTV_CHANNEL_TYPE_TV);
	}
	
	public void startRadio() {
		// This mirrors startTV for radio, with the player switched first and the choice recorded
		// last.
		ExternalApi.getInstance().dvbcApi.setDtvPlayerState(IDVBC.DtvChannelType.DTV_CHANNEL_TYPE_RADIO);
		
		List<Channel> list = EPGLoader.getInstance().getChannelList(Source.DVBC());
		for(Channel ch : list) {
			if(ch.type == Channel.CHANNEL_TYPE.RADIO) {
				
			}
		}
		
		setService(IDVBC.DtvChannelType.DTV_CHANNEL_TYPE_RADIO);
	}

}
