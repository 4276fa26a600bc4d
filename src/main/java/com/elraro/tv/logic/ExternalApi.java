/*
 * Singleton holding one facade per TV area, plus one each for the system, network and account
 * services, all built from the same connector listener. The first getInstance builds them with
 * SkyContext's listener. A later init call replaces every field with new objects bound to the
 * given listener. Any reference taken before that call keeps the old listener. DeApi and
 * OpenEPGActivityApi are small helpers kept in the same set.
 */
package com.elraro.tv.logic;

import android.content.Context;
import android.content.Intent;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.net.api.NetApiForCommon;
import com.elraro.system.api.TCSystemService;
import com.elraro.tv.api.tvApiforLogic.atv.SkyTvLogicATVApi;
import com.elraro.tv.api.tvApiforLogic.av.SkyTvLogicAvApi;
import com.elraro.tv.api.tvApiforLogic.dtmb.SkyTvLogicDTMBApi;
import com.elraro.tv.api.tvApiforLogic.dvbc.SkyTvLogicDVBCApi;
import com.elraro.tv.api.tvApiforLogic.epg.SkyTvLogicEPGApi;
import com.elraro.tv.api.tvApiforLogic.system.SkyTvLogicSystemApi;
import com.elraro.tv.api.tvApiforLogic.vga.SkyTvLogicVGAApi;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.user.api.SkyUserApi;

/**
 * The APIs the logic layer talks through: the TV service facades (in-process function maps) and
 * the system, network and account services. Built with SkyContext's listener on first use and
 * rebuilt by TvLogicManager.initPrior with the service's listener.
 */
public class ExternalApi {
	private static ExternalApi instance = null;

	public SkyTvLogicSystemApi systemApi = null;
	public SkyTvLogicEPGApi epgApi = null;
	public SkyTvLogicATVApi atvApi = null;
	public SkyTvLogicAvApi avApi = null;
	public SkyTvLogicDVBCApi dvbcApi = null;
	public SkyTvLogicDTMBApi dtmbApi = null;
	public SkyTvLogicVGAApi vgaApi = null;
	public TCSystemService systemServiceApi = null;
	public NetApiForCommon netCommonApi = null;
	public SkyUserApi userApi = null;
	public DeApi deApi = null;
	public OpenEPGActivityApi openEPGActivityApi = null;

	public static synchronized ExternalApi getInstance() {
		if (instance == null)
			instance = new ExternalApi();
		return instance;
	}

	private ExternalApi() {
		init(SkyContext.getListener());
	}

	/**
	 * Synchronized on the instance so that two rebuilds do not interleave. Readers of the public
	 * fields take no lock.
	 */
	public synchronized void init(SkyApplication.SkyCmdConnectorListener listener) {
		systemApi = new SkyTvLogicSystemApi(listener);
		epgApi = new SkyTvLogicEPGApi(listener);
		atvApi = new SkyTvLogicATVApi(listener);
		avApi = new SkyTvLogicAvApi(listener);
		dvbcApi = new SkyTvLogicDVBCApi(listener);
		dtmbApi = new SkyTvLogicDTMBApi(listener);
		vgaApi = new SkyTvLogicVGAApi(listener);
		systemServiceApi = new TCSystemService(listener);
		netCommonApi = new NetApiForCommon(listener);
		userApi = new SkyUserApi(listener);
		deApi = new DeApi(listener);
		openEPGActivityApi = new OpenEPGActivityApi();
	}

	/** Device key events: the key name is broadcast on the IPC bus for the system to act on. */
	public static class DeApi {
		private final SkyApplication.SkyCmdConnectorListener listener;

		DeApi(SkyApplication.SkyCmdConnectorListener listener) {
			this.listener = listener;
		}

		/**
		 * Always returns true. The key text becomes a general broadcast command URI, which is sent
		 * with no payload.
		 */
		public boolean onKeyDown(String key) {
			SkyTVDebug.debug("deApi onKeyDown:" + key);
			SkyApplication.getApplication().broadcastCmd(listener, SkyCmdURI.generalBroadcastCmdUri(key), null);
			return true;
		}
	}

	/** Opens the EPG app's list of deleted channels. */
	public static class OpenEPGActivityApi {
		public static final String ACTION_SHOW_DELETED_CHANNEL = "com.elraro.tv.epg.SHOW_DELETED_CHANNEL";

		public boolean startShowChannelDeletedView() {
			Context c = SkyContext.context;
			try {
				// The new-task flag is required because the context used here may not be an
				// activity.
				c.startActivity(new Intent(ACTION_SHOW_DELETED_CHANNEL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			} catch (Exception e) {
				SkyTVDebug.error("startShowChannelDeletedView: " + e);
				return false;
			}
		}
	}
}
