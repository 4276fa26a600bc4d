/*
 * Links TV channels to the user's favourites held by the user API. A channel is stored as a record
 * typed by its collection type, with id, name and source (source name, "@", index) in extra
 * fields. Reading back parses those fields or a slash path into a bare Channel, which
 * getActualChannel then swaps for the matching entry in the EPG channel list. Sources other than
 * DVBC, DTMB and ATV map to MEDIA_NOT_DEFINED.
 */
package com.elraro.tv.logic.utils;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.user.data.MemberInfo;
import com.elraro.user.data.MemberInfoList;

import java.util.ArrayList;
import java.util.List;

public class UserCollectManager {
	
	private static UserCollectManager instance=null;
	
	public static UserCollectManager getInstance(){
		if(instance==null)
			instance=new UserCollectManager();
		return instance;
	}
	
	public enum SkyTvCollectType{
		MEDIA_DVBC,
		MEDIA_DTMB,
		MEDIA_ATV,
		MEDIA_NOT_DEFINED
	}
	
	public boolean collectChannel(Channel ch,SkyTvCollectType collectType){
		MemberInfo newInfo = new MemberInfo();
		newInfo.icon=ch.icon;
		newInfo.name=ch.name;
		newInfo.type=collectType.toString();
		// The uri is the type name followed by the channel name, so a DTMB channel "News" gets
		// "MEDIA_DTMBNews".
		newInfo.uri=collectType.toString()+ch.name;
		newInfo.extra.put("id", ch.id);
		newInfo.extra.put("name", ch.name);
		newInfo.extra.put("source", ch.source.getSourceNameEnum().toString()+"@"+ch.source.index);
		return ExternalApi.getInstance().userApi.addCollect(newInfo);
	}
	
	/**
	 * Builds the same record as collectChannel, so the user API checks it with the same fields.
	 */
	public boolean getCollectStatus(Channel ch,SkyTvCollectType collectType){
		MemberInfo newInfo = new MemberInfo();
		newInfo.icon=ch.icon;
		newInfo.name=ch.name;
		newInfo.type=collectType.toString();
		newInfo.uri=collectType.toString()+ch.name;
		newInfo.extra.put("id", ch.id);
		newInfo.extra.put("name", ch.name);
		newInfo.extra.put("source", ch.source.getSourceNameEnum().toString()+"@"+ch.source.index);
		return ExternalApi.getInstance().userApi.isCollected(newInfo);
	}
	
	private Channel memberInfo2Channel(CollectionDomain newInfo){
		// The path is read as id/source-name/index; for "12/DVBC/0" the id is "12" and the source
		// is looked up as "DVBC@0".
		String epgPath = newInfo.getRsPath();
		String[] strings= epgPath.split("/");
		String id = strings[0];
		String name = newInfo.getTitle();
		Source s = Source.getSourceByName(strings[1]+"@"+strings[2]);
		Channel ch = new Channel(id, name);
		ch.source = s;
		return ch;
	}
	
	private Channel memberInfo2Channel(MemberInfo newInfo){
		// Reads back the extra fields written by collectChannel and getCollectStatus.
		String id = newInfo.extra.get("id");
		String name = newInfo.extra.get("name");
		Source s = Source.getSourceByName(newInfo.extra.get("source"));
		Channel ch = new Channel(id, name);
		ch.source = s;
		return ch;
	}
	
	public List<Channel> getCollectList(Source source){
		if(source == null)
		{
			SkyLogger.d("lwr", "getCollectList Source is null");
			//不能获得数据源
			return null;
		}
		SkyTvCollectType collectType = getTypeFromSource(source);
		SkyLogger.d("lwr", "SkyTvCollectType:"+collectType.toString());
		// The arguments 0 and -1 go straight to the user API's paging; only the curPage list of
		// the result is read.
		MemberInfoList list = ExternalApi.getInstance()
				.userApi.getCollect(collectType.toString(), 0, -1);
		List<Channel> rlist = new ArrayList<Channel>();
		SkyLogger.d("lwr", "curPage:"+list.curPage.size());
		for(CollectionDomain ch : list.curPage){
			// Favourites with no matching channel in the EPG list are left out, as are those whose
			// source differs from the one asked for.
			Channel channel = getActualChannel(memberInfo2Channel(ch));
			if(channel != null)
			{
				if(channel.source.equals(source))
				{
					rlist.add(channel);
				}else{
					SkyLogger.d("lwr", "ch.source:"+channel.source.toString()+"source :"+source);					
				}
			}else{
				SkyLogger.d("lwr", "getCollectList Channel is null");
			}
		}
		return rlist;
	}
	
	public void clearCollectList(Source source){
		if(source == null)
		{
			return ;			
		}
		// A source that maps to MEDIA_NOT_DEFINED still clears the collection stored under that
		// type name.
		SkyTvCollectType collectType = getTypeFromSource(source);
		ExternalApi.getInstance()
				.userApi.clearCollect(collectType.toString());
	}
			
	/**
	 * Returns false without switching when the favourite has no match in the current channel list.
	 */
	public boolean playCollectChannel(MemberInfo ch){
		Channel channel = memberInfo2Channel(ch);
		channel =  getActualChannel(channel);
		if(channel == null){
			return false;
		}
		ExternalApi.getInstance().systemApi.switchChannel(channel);
		return true;
	}
	
	/**
	 * Returns the first entry of the EPG list for the channel's source that equals the given
	 * channel, or null, so callers act on the list's own object rather than the bare one built
	 * from stored fields.
	 */
	private Channel getActualChannel(Channel channel) {
		// 获取正确的频道
		List<Channel> list = EPGLoader.getInstance().getChannelList(channel.source);
		Channel rch = null;
		for(Channel ch : list){
			if (ch.equals(channel)) {
				rch = ch;
				break;
			}
		}
		return rch;
	}
	
	
	private SkyTvCollectType getTypeFromSource(Source source) {
		SkyTvCollectType typeTemp=SkyTvCollectType.MEDIA_NOT_DEFINED;
		if(source!=null){
			Source.SOURCE_NAME_ENUM srcNameEnum = source.getSourceNameEnum();
			SkyTVDebug.debug("getTypeFromSource srcNameEnum:"+srcNameEnum);
			switch (srcNameEnum) {
			case DVBC:
				typeTemp = SkyTvCollectType.MEDIA_DVBC;
				break;
			case DTMB:
				typeTemp = SkyTvCollectType.MEDIA_DTMB;
				break;
			case ATV:
				typeTemp = SkyTvCollectType.MEDIA_ATV;
				break;
			case AV:
				typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
				break;
			case HDMI:
				typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
				break;
			case IPLIVE:
				typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
				break;
			case VGA:
				typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
				break;
			case YUV:
				typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
				break;
			case REMEMBER:
				typeTemp = SkyTvCollectType.MEDIA_NOT_DEFINED;
				break;

			default:
				break;
			}
		}
		return typeTemp;
	}

}
