/*
 * Turns the platform's DVB-C or DTMB service database into a combined TV-and-radio channel list,
 * and serves per-channel programme guides from two in-memory caches: one for present/following
 * events and one for a seven-day schedule. The caches are filled from EpgManager in two ways. A
 * guide query refreshes the channel it asks about synchronously, and when EpgManager reports a new
 * table through onEpgUpdate, EpgHandler refreshes that channel and calls the inherited update
 * hooks. Both refresh paths look the channel up in mChannelList, so the channel list is loaded on
 * demand before any cache entry is built. update() drops the channel list and both caches
 * together, and per-channel skip flags live outside this object in SkyTvConfig.
 */
package com.elraro.tv.service.dtv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.skyworthdigital.stb.EpgManager;
import com.skyworthdigital.stb.RegionControl;
import com.skyworthdigital.stb.dataprovider.databasemanager.ServiceListManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.ServiceManager;
import com.skyworthdigital.stb.dataprovider.databasemanager.UserStatusManager;
import com.skyworthdigital.stb.dataprovider.databaseprovider.BaseDataEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.EventHeaderEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.ServiceEntity;
import com.skyworthdigital.stb.dataprovider.databaseprovider.UserStatusEntity;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.epg.EPG;
import com.elraro.tv.framework.epg.LocalEPG;
import com.elraro.tv.framework.epg.i.ICategoryEPG;
import com.elraro.tv.service.dtv.ca.DtvCaRegion;
import com.elraro.tv.service.dtv.categoryepg.DtvCategoryEPG;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DtvLocalEPG extends LocalEPG implements EpgManager.OnEpgListener {

	private final boolean USE_CACHE = false;
	private UserStatusManager mUserStatusManager = null;
	private UserStatusEntity mUserStatusEntity = null;
	private ServiceListManager mServiceListManager = null;
	private ServiceEntity mServiceEntity = null;
	/**
	 * listType, list_ids and mServiceEntity are scratch state that each channel-list builder
	 * overwrites in turn, so they hold whatever the most recent pass left behind.
	 */
	private BaseDataEntity.ListType listType = BaseDataEntity.ListType.TV_LIST;
	private ArrayList<Integer> list_ids = null;
	
	private EpgManager mEpgManager = null;
	private EpgHandler mEpgHandler = null;
	/**
	 * Combined channel list built by getChannelListFromPlatform; an empty list counts as not
	 * loaded and triggers a rebuild on the next lookup.
	 */
	private List<Channel> mChannelList = null;

	private static final String DVBC_SKIP_LIST = "DVBC_SKIP_LIST";
	private static final String DTMB_SKIP_LIST = "DTMB_SKIP_LIST";
	/**
	 * Message codes EpgHandler switches on; onEpgUpdate picks one from the table type it receives.
	 */
	private static final int UPDATE_EVENT_PF = 1;
	private static final int UPDATE_EVENT_SCHDL = 2;
	/**
	 * Number of days covered by schedule fetches and by the day lists getTimeEvent returns.
	 */
	private static final int MAX_EVENT_DAY = 7;
	
	/**
	 * Keyed by the decimal channel id string, which is the service _ID. Each value is a plain
	 * ArrayList, so reads and writes of the lists take pfLock (schdlLock for the schedule map)
	 * rather than relying on the map's own concurrency.
	 */
	private ConcurrentHashMap<String, List<Programme>> mPfProgrammeMap = null; //<channelId,list<pm>>
	private ConcurrentHashMap<String, List<Programme>> mSchdlProgrammeMap = null;

	public enum Datatype {
		PF, SCHDL,
	};
	private String dtvTypeString = "";
	private ServiceManager mServiceManager = null;
	
	private Long lastTimestampPF = Long.valueOf(0);
	private Long lastTimestampSCHL = Long.valueOf(0);
	private final Long timeIntervalLong= Long.valueOf(2000);
	
	private Object pfLock = new Object();
	private Object schdlLock = new Object();

	private final boolean LOGIC_DVBCCHANNEL_INDEX = true;
	
	/**
	 * Id given to the placeholder channel that heads each TV and radio list; as a string it still
	 * parses with Integer.valueOf like real ids.
	 */
	public final int FAKE_CHANNEL = -2;

	/**
	 * Runs on the looper of the thread that constructed this object, since the handler is created
	 * without an explicit looper; msg.arg1 carries the channel id from onEpgUpdate. A null return
	 * from a refresh means the id is not in the channel list, and then no notification is sent.
	 */
	class EpgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Channel ch = null;
			switch (msg.what) {
			case UPDATE_EVENT_PF:
				ch = updatePfChannelInfo(String.valueOf(msg.arg1));
				if (ch != null) {
					onEpgEventFromNowUpdate(ch);
				}
				break;
			case UPDATE_EVENT_SCHDL:
				ch = updateSchdlChannelInfo(String.valueOf(msg.arg1));
				if (ch != null) {
					onEpgeventUpdate(ch);
				}
				break;
			}
		}
	}

	/**
	 * Must run on a thread with a Looper, because EpgHandler is created here. dtvType selects DVBC
	 * behaviour when it equals "DVBC" and DTMB behaviour for any other value.
	 */
	public DtvLocalEPG(Context context, ServiceManager serviceManager,
			UserStatusManager userstatusManager,
			UserStatusEntity userstatusEntity, ServiceEntity serviceEntity,
			String dtvType) {
		super();
		mContext = context;
		
		SkyTVDebug.debug("langlang epg init ");
		
		dtvTypeString = dtvType;
		mServiceManager = serviceManager;
		mUserStatusManager = userstatusManager;
		mUserStatusEntity = userstatusEntity;

		SkyTVDebug.debug("langlang epg init mServiceListManager this.mContext = " + mContext + ",dtvTypeString = " + dtvTypeString);
		mServiceListManager = new ServiceListManager(mContext, dtvTypeString);
		
		mEpgManager = new EpgManager(mContext, dtvTypeString);
		mEpgManager.setOnEpgListener(this);
		mServiceEntity = serviceEntity;
		mEpgHandler = new EpgHandler();
		mChannelList = new ArrayList<Channel>();
		mPfProgrammeMap = new ConcurrentHashMap<String, List<Programme>>();
		mSchdlProgrammeMap = new ConcurrentHashMap<String, List<Programme>>();
	}

	@Override
	public void init(Context context, EPG.IEPGUpdate listener) {
		super.init(context, listener);
		SkyTVDebug.debug("langlang epg init ");
	}

	/**
	 * Clears the channel list first so that getChannelList finds it empty and reloads it from the
	 * platform. It then empties both programme caches under their locks before telling the
	 * listener. Guides are fetched again lazily on the next query or EpgManager callback.
	 */
	@Override
	public void update(String[] params) {
		if (mChannelList != null) {
			mChannelList.clear();
		}
		getChannelList();
		synchronized (pfLock) {
			if (null != mPfProgrammeMap) {
				mPfProgrammeMap.clear();
			}
		}
		synchronized (schdlLock) {
			if (null != mSchdlProgrammeMap) {
				mSchdlProgrammeMap.clear();
			}
		}
		updateListener.onEPGUpdate(this, new String[] { "LocalEPG", "update" });
	}

	/**
	 * Tries the TV list first and falls back to radio only when no TV service resolves; returns
	 * null when mServiceListManager is absent or neither list yields a channel.
	 */
	public Channel getFirstChannel() {
		Channel ch = null;
		if (mServiceListManager == null) {
			SkyTVDebug.debug("mServiceListManager = null");
		} else {
			ch = getFirstChannelByType(Channel.CHANNEL_TYPE.TV);
			if (ch == null) {
				ch = getFirstChannelByType(Channel.CHANNEL_TYPE.RADIO);
			}
		}
		return ch;
	}

	/**
	 * Synchronized on this, the same monitor as the PF and schedule refresh methods, so a lazy
	 * load here cannot interleave with their own reload of mChannelList.
	 */
	@Override
	public synchronized List<Channel> getChannelList() {
		if (mChannelList == null || mChannelList.size() == 0) {
			mChannelList = getChannelListFromPlatform();
		}
		return mChannelList;
	}
	
	/**
	 * True only for DVBC with a region control present whose static display_type is 0; in that
	 * case channels are numbered by their lcn rather than by list position. The value returned by
	 * get() appears only in the log.
	 */
	private boolean isLogicChannelIndex()
	{
		if(dtvTypeString.equals("DVBC")){
			RegionControl regionControl = DtvCaRegion.getInstance().getRegionControl();
			if(regionControl!=null){
				int data = regionControl.get();
				SkyTVDebug.debug("regionControl.display_type :" + RegionControl.display_type + "  regionControlGet:" + data);
				if(RegionControl.display_type==0){
					return true;
				}
			}	
		}
		return false;
	}

	/**
	 * Builds a Channel from the first id in the list whose service entity exists, then stops.
	 * Example without logical numbering: for ids [5, 7] where id 5 has no entity, the result is
	 * the channel for 7 with index 2, because the index is the position in the id list plus one,
	 * not a count of resolved entries.
	 */
	private Channel getFirstChannelByType(Channel.CHANNEL_TYPE type) {
		Channel channel = null;
		switch (type) {
		case RADIO:
			listType = BaseDataEntity.ListType.RADIO_LIST;
			break;
		case TV:
			listType = BaseDataEntity.ListType.TV_LIST;
			break;
		}
		
		list_ids = mServiceListManager
				.getIdListByListTable(listType);
		boolean bUseLogicChannelIndex = isLogicChannelIndex();
		
		if(bUseLogicChannelIndex){
			for (int i = 0; i < list_ids.size(); i++) {
				mServiceEntity = mServiceManager.getByChid(list_ids.get(i));
				if (mServiceEntity == null) {
					continue;
				}
				channel = new Channel(String.valueOf(mServiceEntity._ID),
						mServiceEntity.name);
				channel.index = mServiceEntity.lcn;
				channel.service_id = mServiceEntity.svid;
				if (dtvTypeString.equals("DVBC")) {
					channel.source = Source.DVBC();
				} else {
					channel.source = Source.DTMB();
				}
				channel.bSkip = getSkipChannel(channel);
				channel.type = type;
				channel.setObject(mServiceEntity);
				break;
			}	
		}else{
			for (int i = 0; i < list_ids.size(); i++) {
				mServiceEntity = mServiceManager.getByChid(list_ids.get(i));
				if (mServiceEntity == null) {
					continue;
				}
				channel = new Channel(String.valueOf(mServiceEntity._ID),
						mServiceEntity.name);
				channel.index = i + 1;
				channel.service_id = mServiceEntity.svid;
				if (dtvTypeString.equals("DVBC")) {
					channel.source = Source.DVBC();
				} else {
					channel.source = Source.DTMB();
				}
				channel.bSkip = getSkipChannel(channel);
				channel.type = type;
				channel.setObject(mServiceEntity);
				break;
			}
		}
		return channel;
	}

	/**
	 * we using _id as channel id for key.
	 * @param type
	 * @return
	 */
	private List<Channel> getChannelListByType(Channel.CHANNEL_TYPE type) {
		// The returned list starts with a placeholder, followed by one Channel per id that
		// resolves to a service entity, in id-list order. Ids with no entity are skipped but still
		// use up a position number: ids [3, 9, 4] with 9 missing give indices 1 and 3 when logical
		// numbering is off.
		List<Channel> list = new ArrayList<Channel>();
		switch (type) {
		case TV:
			listType = BaseDataEntity.ListType.TV_LIST;
			break;
		case RADIO:
			listType = BaseDataEntity.ListType.RADIO_LIST;
			break;
		}
		
		list_ids = mServiceListManager
				.getIdListByListTable(listType);
		boolean bUseLogicChannelIndex = isLogicChannelIndex();
		
		// The placeholder is flagged skipped and invalid, has index 0 and id FAKE_CHANNEL, and is
		// typed TV even when this call builds the radio list; setObject is never called on it.
		Channel DefaultChannel = new Channel("default0Channel");
		DefaultChannel.index = 0;
		DefaultChannel.bSkip = true;
		DefaultChannel.invalid = true;
		DefaultChannel.id = String.valueOf(FAKE_CHANNEL);
		DefaultChannel.type = Channel.CHANNEL_TYPE.TV;
		if (dtvTypeString.equals("DVBC")) {
			DefaultChannel.source = Source.DVBC();
		} else {
			DefaultChannel.source = Source.DTMB();
		}
		list.add(DefaultChannel);
		
		if(bUseLogicChannelIndex){
			for (int i = 0; i < list_ids.size(); i++) {
				mServiceEntity = mServiceManager.getByChid(list_ids.get(i));
				if (mServiceEntity == null) {
					continue;
				}
				Channel channel = new Channel(String.valueOf(mServiceEntity._ID),
						mServiceEntity.name);
				
				channel.index = mServiceEntity.lcn;
				
				channel.service_id = mServiceEntity.svid;
				if (dtvTypeString.equals("DVBC")) {
					channel.source = Source.DVBC();
				} else {
					channel.source = Source.DTMB();
				}
				channel.bSkip = getSkipChannel(channel);
				channel.type = type;
				channel.setObject(mServiceEntity);
				list.add(channel);
			}	
		}else{
			for (int i = 0; i < list_ids.size(); i++) {
				mServiceEntity = mServiceManager.getByChid(list_ids.get(i));
				if (mServiceEntity == null) {
					continue;
				}
				Channel channel = new Channel(String.valueOf(mServiceEntity._ID),
						mServiceEntity.name);
				channel.index = i + 1;
				channel.service_id = mServiceEntity.svid;
				if (dtvTypeString.equals("DVBC")) {
					channel.source = Source.DVBC();
				} else {
					channel.source = Source.DTMB();
				}
				channel.bSkip = getSkipChannel(channel);
				channel.type = type;
				channel.setObject(mServiceEntity);
				list.add(channel);
			}
		}
		
		if (list != null) {
			SkyTVDebug.debug("langlang getchannellist size = "
					+ list.size() + " type = " + type);
		}
		return list;
	}

	private List<Channel> getChannelListFromPlatform() {
		List<Channel> list = new ArrayList<Channel>();
		if (mServiceListManager == null) {
			SkyTVDebug
					.debug("langlang mServiceListManager = null");
		} else {
			// The result is the TV list with the radio list appended, so it holds two
			// placeholders: one at position 0 and one directly before the first radio channel.
			List<Channel> tvlist = getChannelListByType(Channel.CHANNEL_TYPE.TV);
			List<Channel> radiolist = getChannelListByType(Channel.CHANNEL_TYPE.RADIO);

			for (int i = 0; i < radiolist.size(); i++) {
				tvlist.add(radiolist.get(i));
			}

			//set tv and radio data combined
			list = tvlist;
		}
		return list;
	}

	/**
	 * Skip flags are stored per channel id, which a TV and a radio channel of the same index do not
	 * share, under a key such as "DVBC_SKIP_LIST12" for id 12. Clearing a flag removes the key
	 * instead of storing "false".
	 */
	public boolean setSkipChannel(Channel channel, boolean value) {
		// Returns false only for a null channel; otherwise the store is written and true is
		// returned.
		if (channel == null) {
			return false;
		}
		String tvConfigkey = "";
		if (dtvTypeString.equals("DVBC")) {
			tvConfigkey = DVBC_SKIP_LIST;
		} else {
			tvConfigkey = DTMB_SKIP_LIST;
		}
		if (value) {
			SkyTvConfig.getInstance().addValue(
					tvConfigkey + channel.id, "true");
		} else {
			SkyTvConfig.getInstance().delValue(
					tvConfigkey + channel.id);
		}
		return true;
	}

	/**
	 * Only a stored value of exactly "true" counts as skipped; a missing key, any other value or a
	 * null channel gives false. The key uses the same prefix-plus-id scheme as setSkipChannel.
	 */
	public boolean getSkipChannel(Channel channel) {
		if (channel != null) {
			String tvConfigkey = "";
			if (dtvTypeString.equals("DVBC")) {
				tvConfigkey = DVBC_SKIP_LIST;
			} else {
				tvConfigkey = DTMB_SKIP_LIST;
			}
			String hasEntity = SkyTvConfig.getInstance().getValue(tvConfigkey + channel.id);
			if (hasEntity != null && hasEntity.equals("true")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes only the prefix for the current broadcast type to delValueLike, so flags stored under
	 * the other type's prefix are not targeted.
	 */
	public boolean delAllSkipChannel() {
		String tvConfigkey = "";
		if (dtvTypeString.equals("DVBC")) {
			tvConfigkey = DVBC_SKIP_LIST;
		} else {
			tvConfigkey = DTMB_SKIP_LIST;
		}
		SkyTvConfig.getInstance().delValueLike(tvConfigkey);
		return true;
	}

	/**
	 * Reads the caches as they stand, without refreshing them. It returns seven days starting from
	 * the earliest present/following event of the channel, or from the earliest scheduled event
	 * when PF yields nothing. When both caches are empty for the channel, the seven days start
	 * from a default-constructed TvTime, so the result always has seven entries.
	 */
	@Override
	public List<TvTime> getTimeEvent(Channel channel) {
		List<Programme> pmList = null;
		List<TvTime> list = null;

		pmList = getChProgramme(channel.id, Datatype.PF);
		
		list = getEarlyTime(pmList,channel.id);
		
		if(list != null){
			for(TvTime timetmp:list){
				SkyTVDebug.debug("getTimeEvent fromPF TIME:"+timetmp.getDay());
			}
		}
		
		if((list!=null && list.size()==0) || list==null){
			pmList = getChProgramme(channel.id, Datatype.SCHDL);
			list = getEarlyTime(pmList,channel.id);
			
			if(list != null){
				for(TvTime timetmp:list){
					SkyTVDebug.debug("getTimeEvent fromSCHL TIME:"+timetmp.getDay());
				}
			}
		}
			
		if((list!=null && list.size()==0) || list==null){
			SkyTVDebug.debug("<bjm>can't get tv time from dtv,will return blank time list");
			TvTime timetmp = new TvTime();
			list = new ArrayList<TvTime>();
			
			timetmp.index = 0;
			list.add(timetmp);
			for (int i = 1; i < MAX_EVENT_DAY; i++) {
				timetmp = timetmp.nextDay();
				timetmp.index = i;
				list.add(timetmp);	
			}
			
			if(null != list){
				for(TvTime timetmp1:list){
					SkyTVDebug.debug("getTimeEvent blank time list:"+timetmp1.getDay());
				}
			}
			
		}

		return list;
	}

	/**
	 * Refreshes the channel's schedule synchronously on every call, because list starts out empty.
	 * Events whose start is on the same day as time come from the schedule cache, with
	 * present/following as the fallback. They are numbered from 0 in cache order before the sort
	 * by start timestamp, so index reflects cache order.
	 */
	@Override
	public List<Programme> getEPGEvent(Channel channel, TvTime time) {
		List<Programme> list = null;
		
		TvTime timeCurrent = new TvTime(System.currentTimeMillis());
		
		SkyTVDebug.debug("getEPGEvent time Year:"+time.getYear()+ "  Month:" + time.getMonth() + "  Day:" + time.getDay() +"TimeCurrent Day:"+timeCurrent.getDay());
		
		list = new ArrayList<Programme>();
		if (list == null || list.size() == 0) {
			updateSchdlChannelInfo(channel.id); //sync set schdl  
			list = getChProgrammeInDay(channel.id, time,Datatype.SCHDL);
			
			if ((list!= null && list.size() == 0) || list == null) {
				SkyTVDebug.debug("getEPGEvent getChProgrammeInDay PF");
				list = getChProgrammeInDay(channel.id, time,Datatype.PF);
			}
			
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					//set one day index
					list.get(i).index = i;
				}
			}
		}else{
			for (int i = 0; i < list.size(); i++) {
				list.get(i).index = i;
			}
		}
		if(list != null){
			boolean bFirst = true;
			for(Programme p:list){
				if(bFirst){
					SkyTVDebug.debug( "getEPGEvent Time:" + time.formatToString("yyyy-MM-dd HH:mm:ss E") + "  progtime:" + p.startTime.formatToString("yyyy-MM-dd HH:mm:ss E") + " name:" + p.name + " index:" + p.index + "  channelID" + channel.id + "  channelName:" + channel.name);
					bFirst = false;
				}
			}
			// Treats any null pair as equal; cached programmes are never null, since setProgramme
			// always creates them.
			Collections.sort(list, new Comparator<Programme>() {
				@Override
				public int compare(Programme lhs, Programme rhs) {
					if (lhs != null && rhs != null) {
						return Long.compare(lhs.startTime.timestamp, rhs.startTime.timestamp);
					}
					return 0;
				}
			});
		}else{
			SkyTVDebug.debug( "getEPGEvent Time:" + time.formatToString("yyyy-MM-dd HH:mm:ss E") + channel.id + "  channelName:" + channel.name + "NULL");
		}
		return list;
	}

	/**
	 * Refreshes present/following for the channel synchronously and returns a copy of its cached
	 * entries, usually the current and next events. An empty list, never null, comes back when
	 * nothing is cached, for example when the channel id is not in the channel list.
	 */
	@Override
	public synchronized List<Programme> getEPGEventFromNow(Channel channel) {
		List<Programme> list = null;
		
		TvTime timetmp = new TvTime(System.currentTimeMillis());
		SkyTVDebug.debug("getEPGEventFromNowTimeCurrent Day:"+timetmp.getDay()+"  channelID:" + channel.id);
		
		if (list == null || list.size() == 0) {
			updatePfChannelInfo(channel.id); //sync update pf
			SkyTVDebug.debug("getEPGEventFromNow 111");
			list = getChProgramme(channel.id, Datatype.PF);
			SkyTVDebug.debug("getEPGEventFromNow 222");
		}
		
		if(list == null){
			SkyTVDebug.debug("getEPGEventFromNow list == null");
			list = new ArrayList<Programme>();
		}
		
		if(list.size() == 0){
			SkyTVDebug.debug("getEPGEventFromNow list szie0");
			list = new ArrayList<Programme>();
		}

		for (Programme pm : list) {
			SkyTVDebug.debug("getEPGEventFromNow prog: startTime:"
					+ pm.startTime + " name:"
					+ pm.name + " index:" + pm.index +"  channelID:"+ pm.channelID);
		}

		return list;
	}


	/**
	 * Refreshes both caches for one channel, PF first and then schedule; neither call notifies
	 * listeners, unlike the EpgHandler path.
	 */
	public void updateEpgFromPlatform(String channelID) {
		SkyTVDebug.debug("updateEpgFromPlatform CHid:" + channelID);
		updatePfChannelInfo(channelID);
		updateSchdlChannelInfo(channelID);
	}

	/**
	 * EpgManager callback in which result is treated as the channel id. The work is posted to
	 * EpgHandler instead of being done here, so the cache refresh and the notification run on the
	 * handler's thread. Any other pairing of type and table is ignored.
	 */
	public void onEpgUpdate(int type, int result, int tbid) {
		SkyTVDebug.debug("langlang onEpgUpdate ch id = "
				+ result);
		// type 2 / table 0x50: schedule; type 1 / table 0x4E: present-following
		if (type == 2 && tbid == 80) {
			Message msg = new Message();
			msg.what = UPDATE_EVENT_SCHDL;
			msg.arg1 = result;
			mEpgHandler.sendMessage(msg);
		} else if (type == 1
				&& tbid == 78) {
			Message msg = new Message();
			msg.what = UPDATE_EVENT_PF;
			msg.arg1 = result;
			mEpgHandler.sendMessage(msg);
		}
	}

	/**
	 * After this, mEpgManager is null. A later PF refresh throws inside its try block and keeps
	 * the old PF entries. A schedule refresh catches the failure, gets an empty event list and
	 * clears that channel's schedule.
	 */
	public void releaseEpg() {
		mEpgManager.releaseEitDB();
		mEpgManager = null;
	}

	/**
	 * Finds the channel whose numeric id equals CHid, loading the channel list first if needed.
	 * CHid must parse as an integer, since Integer.valueOf runs outside the try block. When
	 * nothing matches, the loop variable ends on the last channel, which is why bMatch rather than
	 * ch decides the null return. Exceptions from EpgManager are printed and the channel is still
	 * returned; a failure before setPfChannelInfo leaves the PF cache as it was.
	 */
	public synchronized Channel updatePfChannelInfo(String CHid) {
		
		TvTime tN = new TvTime(System.currentTimeMillis());
		SkyTVDebug.debug("updatePfChannelInfo CHid:" + CHid +"  currentDay:" + tN.getDay());
		
		Channel ch = null;
		
		if (mChannelList == null || mChannelList.size() == 0) {
			mChannelList = getChannelListFromPlatform();
		}
		int inputchId = Integer.valueOf(CHid);
		boolean bMatch = false;
		for (int i = 0; i < mChannelList.size(); i++) {
			ch = mChannelList.get(i);
			if ( ch != null && inputchId == Integer.valueOf(ch.id)) {
				bMatch = true;
				break;
			}
		}
		if (ch == null || !bMatch) {
			SkyTVDebug.debug("new epg info overtack the channel list");
			return null;
		}
		
		try{
			ServiceEntity entity = ch.getObject(ServiceEntity.class);
			EventHeaderEntity pf[] = new EventHeaderEntity[2];
			pf[0] = mEpgManager.getCurrentShortEventDescriptorEntity(
					entity._ID, entity.tpid);
			pf[1] = mEpgManager.getFollowShortEventDescriptorEntity(
					entity._ID, entity.tpid);

			Programme pm = null;
			// These Programme objects only feed the log; the cached entries are created again by
			// setPfChannelInfo from the same entities.
			if (pf[0] != null) {
				pm = new Programme(String.valueOf(pf[0].id),
						pf[0].event_name);
				pm.startTime = convertTime(pf[0].start_time);
				pm.endTime = convertTime(pf[0].end_time);
				pm.channelID = CHid;
				SkyTVDebug.debug("<bjm>getCurrentShortEventDescriptorEntity pm.startTime:" + pm.startTime.getDay() + "  pm.endTime:" + pm.endTime.getDay() + "  pm.channelID:"+ pm.channelID);
			}else{
				SkyTVDebug.debug("<bjm>getCurrentShortEventDescriptorEntity null");
			}
			if (pf[1] != null) {
				pm = new Programme(String.valueOf(pf[1].id),
						pf[1].event_name);
				pm.startTime = convertTime(pf[1].start_time);
				pm.endTime = convertTime(pf[1].end_time);
				pm.channelID = CHid;
				SkyTVDebug.debug("<bjm>getFollowShortEventDescriptorEntity pm.startTime:" + pm.startTime.getDay() + "  pm.endTime:" + pm.endTime.getDay() + "  pm.channelID:"+ pm.channelID);
			}else{
				SkyTVDebug.debug("<bjm>getFollowShortEventDescriptorEntity null");
			}

			this.setPfChannelInfo(pf[0], pf[1], CHid);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ch;
	}

	/**
	 * When both events are null, the channel's previous PF entries are kept; otherwise they are
	 * replaced. Example: a present event with a null next event leaves a single entry with index
	 * 0.
	 */
	private void setPfChannelInfo(EventHeaderEntity nowEvent,
			EventHeaderEntity nextEvent, String CHid) {
		synchronized (pfLock) {
			if (nowEvent != null || nextEvent != null) {
				cleanChProgramme(CHid, Datatype.PF);
			}
	
			if (nowEvent != null) {
				setProgramme(nowEvent, CHid, true);
			}
			if (nextEvent != null) {
				setProgramme(nextEvent, CHid, true);
			}
		}
	}

	// for schadule events
	public synchronized Channel updateSchdlChannelInfo(String CHid) {
		
		// Uses the same channel lookup as updatePfChannelInfo, then fetches the seven-day event
		// list for the channel's service and replaces its schedule cache. Returns null for an
		// unknown id or for a channel without a service entity.
		TvTime tN = new TvTime(System.currentTimeMillis());
		SkyTVDebug.debug("updateSchdlChannelInfo chid:" + CHid + " currentDay:" + tN.getDay());
		
		Channel ch = null;
		
		if (mChannelList == null || mChannelList.size() == 0) {
			mChannelList = getChannelListFromPlatform();
		}
		
		int inputchId = Integer.valueOf(CHid);
		boolean bMatch = false;
		for (int i = 0; i < mChannelList.size(); i++) {
			ch = mChannelList.get(i);
			if ( ch != null && inputchId == Integer.valueOf(ch.id)) {
				bMatch = true;
				break;
			}
		}
		if (ch == null || !bMatch) {
			SkyTVDebug.debug("new epg info overtack the channel list");
			return null;
		}
		
		ArrayList<EventHeaderEntity> mEventList;

		ServiceEntity entity = ch.getObject(ServiceEntity.class);
		if (entity == null) {
			SkyTVDebug.debug("serviceEntity is null !!! ");
			return null;
		}
		
		SkyTVDebug.debug("<bjm time get entity._ID:" + entity._ID + "  entity.tpid:" + entity.tpid + "  from channelID:" + ch.id + "  channelName:" + ch.name + "  chId:" + CHid);
	
		mEventList = this.getEventListFromEpgManager(entity);
		
		this.setSchdlChannelInfo(CHid, mEventList);

		return ch;
	}
	
	/**
	 * Always clears the channel's schedule first, so an empty fetch leaves the channel with no
	 * scheduled events rather than stale ones; setProgramme then appends them in the sorted order
	 * they arrive in.
	 */
	private void setSchdlChannelInfo(String CHid,
			ArrayList<EventHeaderEntity> mEventList) {
		SkyTVDebug.debug("<bjm start setSchdlChannelInfo");
		synchronized (schdlLock) {
			cleanChProgramme(CHid, Datatype.SCHDL);
			if (mEventList != null) {
				int totalNum = mEventList.size();
				for (int index = 0; index < totalNum; index++) {
					EventHeaderEntity entity = mEventList.get(index);
					//set one day event
					setProgramme(entity, CHid, false);
				}
			}
		}
		SkyTVDebug.debug("<bjm end setSchdlChannelInfo");
	}

	/**
	 * Returns a new list holding the same Programme objects as the cache, copied under the
	 * matching lock so callers can iterate without holding it; a missing or empty entry gives an
	 * empty list. A break inside the synchronized block leaves the switch, and the lock is
	 * released on the way out.
	 */
	private List<Programme> getChProgramme(String CHid, Datatype dataType) {
		List<Programme> listResult = new ArrayList<Programme>();
		List<Programme> listTmp = new ArrayList<Programme>();
		switch (dataType) {
		case PF:
			synchronized (pfLock) {
				if (mPfProgrammeMap != null)
					listTmp = mPfProgrammeMap.get(CHid);
				if (listTmp == null || listTmp.size() == 0) {
					break;
				}
				for (int i = 0; i < listTmp.size(); i++) {
					Programme pm = listTmp.get(i);
					listResult.add(pm);
				}
			}
			break;
		case SCHDL:
			synchronized (schdlLock) {
				if (mSchdlProgrammeMap != null)
					listTmp = mSchdlProgrammeMap.get(CHid);
				if (listTmp == null || listTmp.size() == 0) {
					break;
				}
				for (int i = 0; i < listTmp.size(); i++) {
					Programme pm = listTmp.get(i);
					listResult.add(pm);
				}
			}
			break;
		}
		return listResult;
	}
	
	/**
	 * Works like getChProgramme but keeps only programmes that time.sameday reports as starting on
	 * the same day as time.
	 */
	private List<Programme> getChProgrammeInDay(String CHid, TvTime time,Datatype dataType) {
		List<Programme> listResult = new ArrayList<Programme>();
		List<Programme> listTmp = new ArrayList<Programme>();
		switch (dataType) {
		case PF:
			synchronized (pfLock) {
				if ((mPfProgrammeMap == null) || (mPfProgrammeMap.size() == 0) )
					break;
				listTmp = mPfProgrammeMap.get(CHid);
				if (listTmp == null || listTmp.size() == 0) {
					break;
				}
				for (int i = 0; i < listTmp.size(); i++) {
					Programme pm = listTmp.get(i);
					if (time.sameday(pm.startTime)) {
						listResult.add(pm);
					}
				}
			}
			break;
		case SCHDL:
			synchronized (schdlLock) {
				if ((mSchdlProgrammeMap == null) || (mSchdlProgrammeMap.size() == 0) )
					break;
				listTmp = mSchdlProgrammeMap.get(CHid);
				if (listTmp == null || listTmp.size() == 0) {
					break;
				}
				for (int i = 0; i < listTmp.size(); i++) {
					Programme pm = listTmp.get(i);
					if (time.sameday(pm.startTime)) {
						listResult.add(pm);
					}
				}
			}
			break;
		}
		return listResult;
	}

	/**
	 * Removes the channel's whole list. Callers hold pfLock or schdlLock around this and the
	 * following setProgramme calls, so readers never see a half-rebuilt list.
	 */
	private void cleanChProgramme(String CHid, Datatype dataType) {
		switch (dataType) {
		case PF:
			if (mPfProgrammeMap != null)
				mPfProgrammeMap.remove(CHid);
			break;
		case SCHDL:
			if (mSchdlProgrammeMap != null)
				mSchdlProgrammeMap.remove(CHid);
			break;
		}
	}

	/**
	 * Appends a Programme to the channel's PF or schedule list unless one with the same start
	 * timestamp is already there, so the first event seen for a given start time wins. The index
	 * is the list size before adding: if the list already holds two programmes, the new one gets
	 * index 2. The map entry is written on each add, which stores a newly created list the first
	 * time.
	 */
	private void setProgramme(EventHeaderEntity entity, String CHid,
			boolean PfData) {
		Programme pm = new Programme(String.valueOf(entity.id),
				entity.event_name);
		pm.startTime = this.convertTime(entity.start_time);
		pm.endTime = this.convertTime(entity.end_time);
		pm.channelID = CHid;

		boolean bMatch = false;
		if (PfData) {
			List<Programme> pmList = mPfProgrammeMap.get(CHid);
			if (pmList == null) {
				pmList = new ArrayList<Programme>();
			}
			for (Programme tmpProg : pmList) {
				if (tmpProg.startTime.timestamp == pm.startTime.timestamp) {
					bMatch = true;
					break;
				}
			}
			if (!bMatch) {
				pm.index = pmList.size();
				
				SkyTVDebug.debug("setProgramme PfData eventid:"+String.valueOf(entity.id)+"   event_name:"+entity.event_name+"  event.start_time:"+ String.valueOf(entity.start_time) + "  event.end_time:" + String.valueOf(entity.end_time)+ "  chId:"+ CHid + "   pm.index:" + pm.index);
				
				pmList.add(pm);
				mPfProgrammeMap.put(CHid, pmList);
			}
		} else {
			List<Programme> pmList = mSchdlProgrammeMap.get(CHid);
			if (pmList == null) {
				pmList = new ArrayList<Programme>();
			}
			for (Programme tmpProg : pmList) {
				if (tmpProg.startTime.timestamp == pm.startTime.timestamp) {
					bMatch = true;
					break;
				}
			}
			if (!bMatch) {
				pm.index = pmList.size();
				pmList.add(pm);
				mSchdlProgrammeMap.put(CHid, pmList);
			}
		}
	}

	/**
	 * Requests events from local midnight today to the same clock time seven days later, using the
	 * default time zone through the deprecated Date setters; the milliseconds of the current time
	 * are not cleared. Results are sorted by start_time ascending. A null, empty or failed fetch
	 * comes back as an empty list, never null.
	 */
	private ArrayList<EventHeaderEntity> getEventListFromEpgManager(ServiceEntity entity) {
		ArrayList<EventHeaderEntity> eventList = new ArrayList<EventHeaderEntity>();
	
		Date now = new Date();
		now.setHours(0);
		now.setMinutes(0);
		now.setSeconds(0);
		
		SkyTVDebug.debug("<bjm time test >now = " + now.toString());

		Calendar c = Calendar.getInstance();
		c.setTime(now);
		c.add(Calendar.DATE, MAX_EVENT_DAY);

		Date end = c.getTime();
		SkyTVDebug.debug("<bjm time getEventListFromEpgManager >end = " + end.toString());
		
		SkyTVDebug.debug("<bjm time getEventListFromEpgManager using entity._ID:" + entity._ID + "  entity.tpid:" + entity.tpid);
		
		try {
			eventList = mEpgManager.getEventHeaderEntityList(entity._ID,
					entity.tpid, now, end, 0);
		} catch (Exception e) {
			SkyTVDebug.debug("<bjm getEventListFromEpgManager Exception");
			e.printStackTrace();
		}
		
		if (eventList == null || eventList.size() == 0) {
			SkyTVDebug.debug("<bjm getEventListFromEpgManager == null ,or 0");
			eventList = new ArrayList<EventHeaderEntity>();
		} else {
			Collections.sort(eventList, new Comparator<EventHeaderEntity>() {
				@Override
				public int compare(EventHeaderEntity lhs, EventHeaderEntity rhs) {
					if (lhs != null && rhs != null) {
						return lhs.start_time.compareTo(rhs.start_time);
					}
					return 0;
				}
			});
			boolean bFirst = true;
			for (EventHeaderEntity tmp : eventList) {
				if(bFirst){
					SkyTVDebug.debug("getEventListFromEpgManager after sort start_time:"+ String.valueOf(tmp.start_time)+ "   end_time:"+ String.valueOf(tmp.end_time)+ "  event_id:"+ tmp.event_id+ "  event_name:"+ tmp.event_name+"  entity._ID:"+entity._ID+"  entity.tpid:"+entity.tpid);
					bFirst = false;
				}
			}
		}
		
		return eventList;
	}
	
	
	/**
	 * Finds the earliest start among programmes whose channelID equals chId, then lists that day
	 * and the next six, each taken from nextDay() of the previous, with indices 0 to 6. If no
	 * programme matches, the run starts from a default-constructed TvTime. The first entry may be
	 * the same object as a cached programme's startTime, so setting its index writes onto that
	 * object.
	 */
	private List<TvTime> getEarlyTime(List<Programme> pmList,String chId){
		List<TvTime> list = new ArrayList<TvTime>();
		if ((pmList == null) || (pmList.size() == 0) ) { 
			return list; //pmList.size() == 0  -> empty list
		}
		synchronized(pmList){
			TvTime timetmp = new TvTime();
			boolean isMatch = false;
			for (Programme pm : pmList) {
				if (pm != null && pm.channelID.equals(chId)) {
					if(!isMatch){
						timetmp = pm.startTime;
						isMatch = true;
					}else{
						if(timetmp.after(pm.startTime)){
							timetmp = pm.startTime;
						}
					}
				}
			}

			timetmp.index = 0;
			list.add(timetmp);
			for (int i = 1; i < MAX_EVENT_DAY; i++) {
				timetmp = timetmp.nextDay();
				timetmp.index = i;
				list.add(timetmp);
			}
		}
		return list;
	}

	/**
	 * Keeps only the epoch milliseconds of the Date; a null Date throws NullPointerException.
	 */
	private TvTime convertTime(Date time) {
		TvTime tmp = new TvTime(time.getTime());
		return tmp;
	}

	/**
	 * Delegates to the DtvCategoryEPG instance for this object's context without involving any
	 * state of this class.
	 */
	@Override
	public ICategoryEPG getCategoryEPG() {
		return DtvCategoryEPG.getInstance(mContext);
	}

}
