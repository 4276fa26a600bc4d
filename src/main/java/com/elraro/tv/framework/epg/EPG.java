package com.elraro.tv.framework.epg;

import com.elraro.tv.define.object.Channel;

/**
 * Base of every EPG data provider. The listener is how a provider reports reloads to its owner.
 */
public abstract class EPG {
	public interface IEPGUpdate {
		/** The whole channel list of this provider was reloaded. */
		void onEPGUpdate(EPG epg, String[] params);

		void onEPGUpdate_EpgEvent(EPG epg, Channel ch);

		void onEPGUpdate_EpgEventFromNow(EPG epg, Channel ch);
	}
}
