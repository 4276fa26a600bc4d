/*
 * Serves EPG-related TV commands: each handler decodes a request body with SkyTvUtils, calls
 * afterDeserialize on the decoded objects, and looks up the EPGManager for the relevant Source
 * through SkyTvController. It then queries the manager or starts an operation on it, and
 * serializes the answer back to bytes. Query handlers reply with an empty list or null when no
 * manager exists for the source, so callers get a well-formed answer even then. The register and
 * unregister handlers attach the caller to the native callback handlers listed by
 * getNativeCallbackHandlerClazz. Booking commands bypass EPGManager and go to the EpgBookManager
 * singleton.
 */
package com.elraro.tv.service.cmdhandler.epg;

import com.elraro.tv.api.epg.EPGApiParamsEpgBookProgramme;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByCategoryByPage;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByChannel;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByChannelRet;
import com.elraro.tv.api.epg.EPGApiParamsGetChannelListByPage;
import com.elraro.tv.api.epg.EPGApiParamsGetEpgEvent;
import com.elraro.tv.api.epg.EPGApiParamsGetEpgEventByPage;
import com.elraro.tv.define.SkyTvCommand.TV_CMD;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Programme;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.object.TvTime;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.epg.EpgBookManager;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.SkyTvCmdHandler.SkyTvCmdHandlerFunction;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public field pairs one TV_CMD name, from the enum's toString, with an onHandler that turns
 * the request body into a byte reply.
 */
public class EpgApiFunctionMap extends SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap {

	public SkyTvCmdHandlerFunction registerAsyncLoadListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_REGISTER_EPG_ASYNCLOADLISTENER.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			// The async-load callback handler is found by its NAME. fromtarget identifies the
			// requester being subscribed, and the registration result is returned as serialized
			// bytes.
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(EPGCallbackAsyncLoadHandler.NAME).registerCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandlerFunction uregisterAsyncLoadListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_UNREGISTER_EPG_ASYNCLOADLISTENER.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			// Mirrors the registration above on the same named handler, so a target must
			// unsubscribe here to stop receiving async-load callbacks.
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(EPGCallbackAsyncLoadHandler.NAME).unregisterCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandlerFunction registerListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_REGISTER_EPG_LISTENER.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			// Uses EPGCallbackHandler, a different handler from the async-load one, so the two
			// listener kinds are subscribed independently.
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(EPGCallbackHandler.NAME).registerCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandlerFunction unregisterListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_UNREGISTER_EPG_LISTENER.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(EPGCallbackHandler.NAME).unregisterCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};

	public SkyTvCmdHandlerFunction registerEpgBookListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_REGISTER_BOOK_LISTENER.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			// Subscribes the target to booking callbacks, which are kept separate from the EPG
			// data listeners.
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(EpgBookProgrammerCallBackHandler.NAME).registerCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};

	public SkyTvCmdHandlerFunction unregisterEpgBookListener = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_UNREGISTER_BOOK_LISTENER.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Boolean ret = SkyTvCmdHandler.getInstance().getNativCallbakcHandler(EpgBookProgrammerCallBackHandler.NAME).unregisterCallback(fromtarget);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandlerFunction getChannelList = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_CHANNELLIST.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Source source = SkyTvUtils.toObject(body, Source.class);
			// afterDeserialize runs before the source is used in any lookup, the same order every
			// handler here follows for decoded objects.
			source.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(source);
			
			List<Channel> channelList;
			// With no manager for this source, the reply is an empty list rather than null.
			if (null != epg) {
				channelList = epg.getChannelList();
			} else {
				channelList = new ArrayList<Channel>();
			}
			
			return SkyTvUtils.toBytes(channelList);
		}
	};
	
	public SkyTvCmdHandlerFunction getChannelListByPage = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_CHANNELLIST_BY_PAGE.toString()) {
			
			@Override
			public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
				EPGApiParamsGetChannelListByPage params = SkyTvUtils.toObject(body, EPGApiParamsGetChannelListByPage.class);			
				params.getSource().afterDeserialize();
				
				EPGManager epg = SkyTvController.getInstance().getEPGManager(params.getSource());
				
				List<Channel> channelList;
				if (null != epg) {
					channelList = epg.getChannelList();
				} else {
					channelList = new ArrayList<Channel>();
				}
				
				// Pages are zero-based. For example, page 2 with pageSize 10 gives start 20. With
				// 25 channels, 20 + 10 is not below 25, so end is 25 and five channels are
				// returned.
				int start = (params.getPage()) * params.getPageSize();
				int end;
				// A strict comparison is enough: when pageSize + start equals the list size, both
				// branches produce the same end.
				if (params.getPageSize() + start < channelList.size()) {
					end = start + params.getPageSize();
				} else {
					end = channelList.size();
				}
				
				List<Channel> ret = new ArrayList<Channel>();
				try {
					// If start is at or past end, as with page 3 of 25 channels at pageSize 10
					// (start 30, end 25), the loop never runs and an empty page is returned.
					for (int i = start; i<end; i++) {
						ret.add(channelList.get(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return SkyTvUtils.toBytes(ret);
			}
	};
	
	public SkyTvCmdHandlerFunction getChannelListByChannel = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_CHANNELLIST_BY_CHANNEL.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			EPGApiParamsGetChannelListByChannel params = SkyTvUtils.toObject(body, EPGApiParamsGetChannelListByChannel.class);			
			params.getSource().afterDeserialize();
			// Both the source and the target channel are prepared before the lookup, because the
			// channel is compared with equals below.
			params.getChannel().afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(params.getSource());
			
			List<Channel> channelList;
			if (null != epg) {
				channelList = epg.getChannelList();
			} else {
				channelList = new ArrayList<Channel>();
			}
			
			// index becomes the position of the first channel equal to the requested one. If no
			// channel matches, it ends equal to the list size.
			int index = 0;
			for (Channel ch: channelList) {
				if (ch.equals(params.getChannel())) {
					break;
				}
				index++;
			}
			
			// Integer division picks the page holding the channel. For example, index 23 with
			// pageSize 10 gives page 2. With a missing channel in a list of 25, index 25 also
			// gives page 2, the last partial page. With a list of exactly 30, it gives page 3,
			// which is empty. A page size of zero makes this division throw ArithmeticException,
			// which is not caught here.
			int page = index / params.getPageSize();
			
			// From here on, the bounds work exactly as in getChannelListByPage, but they use the
			// computed page instead of one from the request.
			int start = (page) * params.getPageSize();
			int end;
			if (params.getPageSize() + start < channelList.size()) {
				end = start + params.getPageSize();
			} else {
				end = channelList.size();
			}
			
			List<Channel> ret = new ArrayList<Channel>();
			try {
				for (int i = start; i<end; i++) {
					ret.add(channelList.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The page number is returned with the channels so the caller learns which page the
			// requested channel fell on.
			EPGApiParamsGetChannelListByChannelRet _ret = new EPGApiParamsGetChannelListByChannelRet(ret, page);
			return SkyTvUtils.toBytes(_ret);
		}
	};
	
	
	public SkyTvCmdHandlerFunction getTimeEvent = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_TIMEEVENT.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Channel channel = SkyTvUtils.toObject(body, Channel.class);
			channel.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
			// The log line reads channel.source, so the decoded channel must carry a source before
			// this point.
			SkyTVDebug.debug("TV_CMD_EPG_GET_TIMEEVENT channel:" + channel.name + " source:" + channel.source.getDisplayName());
			List<TvTime> timeList;
			if (null != epg) {
				// Time events are requested per channel. The channel's own source selected the
				// manager above.
				timeList = epg.getTimeEvent(channel);
			} else {
				timeList = new ArrayList<TvTime>();
			}			
			return SkyTvUtils.toBytes(timeList);
		}
	};
	
	public SkyTvCmdHandlerFunction getEpgEvent = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_EPGEVENT.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			
			// The whole handler, including decoding, is wrapped in a try. Any failure is printed
			// and ends in the empty-list reply at the bottom.
			try {
				EPGApiParamsGetEpgEvent parms = SkyTvUtils.toObject(body, EPGApiParamsGetEpgEvent.class);
				
				Channel channel = parms.getChannel();
				channel.afterDeserialize();
				
				TvTime time = parms.getTime();
				// The time is prepared as well as the channel, because the manager call takes
				// both.
				time.afterDeserialize();
				
				EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
				
				SkyTVDebug.debug("getEpgEvent sdk epg:" + epg);
				List<Programme> epgList;
				if (null != epg) {
					epgList = epg.getEPGEvent(channel, time);
				} else {
					epgList = new ArrayList<Programme>();
				}
					
				return SkyTvUtils.toBytes(epgList);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return SkyTvUtils.toBytes(new ArrayList<Programme>());
		}
    };
    
    public SkyTvCmdHandlerFunction getEpgEventFromNow = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_EPGEVENTFROMNOW.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Channel channel = SkyTvUtils.toObject(body, Channel.class);
			channel.afterDeserialize();
			
			List<Programme> epgList = null;
			EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
			if (null != epg) {
				epgList = epg.getEPGEventFromNow(channel);
			}

			// A null list from the manager is also replaced, so this command always replies with a
			// list, either empty or filled.
			if (null == epgList) {
				epgList = new ArrayList<Programme>();
			}
			
			return SkyTvUtils.toBytes(epgList);
		}
    };
    
    public SkyTvCmdHandlerFunction getChannelListAsync = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_ASYNC_GET_CHANNELLIST.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			
			Source source = SkyTvUtils.toObject(body, Source.class);
			source.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(source);
			
			if (null != epg) {
				// This only starts the load. The reply does not carry the channel list.
				epg.getChannelListAsync();
			}
			
			// Unlike the query handlers, this replies with the raw bytes of the string "true" via
			// String.getBytes, not SkyTvUtils.toBytes. The reply is the same whether or not a
			// manager was found.
			return Boolean.TRUE.toString().getBytes();
		}
	};
	
	public SkyTvCmdHandlerFunction getTimeEventAsync = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_ASYNC_GET_TIMEEVENT.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Channel channel = SkyTvUtils.toObject(body, Channel.class);
			channel.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
			
			if (null != epg) {
				// Starts an asynchronous time-event load for the channel. stopGetTimeEventAsync
				// below takes the same channel to stop it.
				epg.getTimeEventAsync(channel);
			}
			
			return Boolean.TRUE.toString().getBytes();
		}
    };
    
    public SkyTvCmdHandlerFunction stopGetTimeEventAsync = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_STOP_ASYNC_GET_TIMEEVENT.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Channel channel = SkyTvUtils.toObject(body, Channel.class);
			channel.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
			
			if (null != epg) {
				// The stop request is matched by the channel alone, and it also answers "true"
				// when no manager exists.
				epg.stopGetTimeEventAsync(channel);
			}
			
			return Boolean.TRUE.toString().getBytes();
		}
	};
    
	
    public SkyTvCmdHandlerFunction getEpgEventAsync = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_ASYNC_GET_EPGEVENT.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			EPGApiParamsGetEpgEvent parms = SkyTvUtils.toObject(body, EPGApiParamsGetEpgEvent.class);
			
			Channel channel = parms.getChannel();
			channel.afterDeserialize();
			
			TvTime time = parms.getTime();
			time.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
			
			if (null != epg) {
				// The async EPG load is keyed by both channel and time. stopGetEpgEventAsync
				// decodes the same parameter type to stop it.
				epg.getEPGEventAsync(channel, time);
			}
			
			return Boolean.TRUE.toString().getBytes();
		}
    };
    

	
    public SkyTvCmdHandlerFunction getEpgEventByPage = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_EPGEVENT_BY_PAGE.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			// Starts as an empty list, so a missing manager yields an empty reply.
			List<Programme> ret = new ArrayList<Programme>();
			
			EPGApiParamsGetEpgEventByPage params = SkyTvUtils.toObject(body, EPGApiParamsGetEpgEventByPage.class);					
			params.channel.afterDeserialize();
			params.time.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(params.channel.source);
			
			if (null != epg) {
				// Unlike the channel-list handlers, paging here is done by the manager itself. The
				// page and page_size fields are passed through unchanged.
				ret = epg.getEPGEvent(params.channel, params.time, params.page, params.page_size);
			}
			
			return SkyTvUtils.toBytes(ret);
		}
    };
    
    public SkyTvCmdHandlerFunction stopGetEpgEventAsync = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_STOP_ASYNC_GET_EPGEVENT.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			EPGApiParamsGetEpgEvent parms = SkyTvUtils.toObject(body, EPGApiParamsGetEpgEvent.class);
			
			Channel channel = parms.getChannel();
			channel.afterDeserialize();
			
			TvTime time = parms.getTime();
			time.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
			
			if (null != epg) {
				// The channel and time are decoded and prepared the same way as in
				// getEpgEventAsync, so a caller can send the same body to stop that load.
				epg.stopGetEPGEventAsync(channel, time);
			}
			
			return Boolean.TRUE.toString().getBytes();
		}
    };
	
	
	public SkyTvCmdHandlerFunction getEpgEventFromNowAsync = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_ASYNC_GET_EPGEVENTFROMNOW.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Channel channel = SkyTvUtils.toObject(body, Channel.class);
			channel.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
			
			if (null != epg) {
				// Starts the from-now load for the channel. The handler below stops it using the
				// same channel.
				epg.getEPGEventFromNowAsync(channel);
			}
			
			return Boolean.TRUE.toString().getBytes();
		}
	};
    
	public SkyTvCmdHandlerFunction stopGetEpgEventFromNowAsync = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_STOP_ASYNC_GET_EPGEVENTFROMNOW.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Channel channel = SkyTvUtils.toObject(body, Channel.class);
			channel.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
			
			if (null != epg) {
				epg.stopGetEPGEventFromNowAsync(channel);
			}
			
			return Boolean.TRUE.toString().getBytes();
		}
	};
	
	public SkyTvCmdHandlerFunction hasEPG = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_HASEPG.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Source source = SkyTvUtils.toObject(body, Source.class);
			source.afterDeserialize();
			
			// The check is delegated to the controller with the prepared source. No EPGManager is
			// looked up in this handler.
			Boolean ret = SkyTvController.getInstance().hasEPG(source);
			return SkyTvUtils.toBytes(ret);
		}
	};
	
	public SkyTvCmdHandlerFunction getLiveEPG = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_LIVEEPG.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			Programme pro = null;			
			Channel channel = SkyTvUtils.toObject(body, Channel.class);
			channel.afterDeserialize();
			
			EPGManager epg = SkyTvController.getInstance().getEPGManager(channel.source);
			
			if (null != epg) {
				// pro stays null when there is no manager, so the reply may be a serialized null
				// instead of a Programme.
				pro = epg.getLiveEPG(channel);
			}
			
			return SkyTvUtils.toBytes(pro);
		}
	};
	
	
	public SkyTvCmdHandlerFunction getChannelCategory = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_CHANNEL_CATEGORY.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			// The request body is ignored, and categories are always computed for the controller's
			// current source.
			Source source = SkyTvController.getInstance().getCurrentSource();

			EPGManager epg = SkyTvController.getInstance().getEPGManager(source);

			// The manager receives both the source and its full channel list. With no manager, the
			// reply is an empty list of strings.
			return null != epg ? SkyTvUtils.toBytes(epg.getChannelCategory(source, epg.getChannelList())) : SkyTvUtils.toBytes(new ArrayList<String>());
		}
	};
	
	public SkyTvCmdHandlerFunction getChannelListByCategory = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_CHANNELLIST_BY_CATEGORY.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // The source comes from the controller, not from the request. Only the category and
            // paging values are read from the body.
            Source source = SkyTvController.getInstance().getCurrentSource();
			EPGApiParamsGetChannelListByCategoryByPage params = SkyTvUtils.toObject(body, EPGApiParamsGetChannelListByCategoryByPage.class);
		    params.category.afterDeserialize();
			EPGManager epg = SkyTvController.getInstance().getEPGManager(source);

			byte[] bs;
			if (null != epg) {
				// Paging is applied by the manager before invalid channels are filtered out below.
				List<Channel> ret = epg.getChannelListByCategory(source, params.category, params.page, params.page_size);
				List<Channel> list = new ArrayList<Channel>();

				for (Channel ch : ret) {
					// Channels flagged invalid are dropped after paging, so a page can be short.
					// For example, page_size 10 with two invalid entries returns 8 channels.
					if (!ch.invalid) {
						list.add(ch);
					}
				}

				bs = SkyTvUtils.toBytes(list);
			} else {
				bs = SkyTvUtils.toBytes(new ArrayList<Channel>());
			}

			return bs;
		}
	};
	
	public SkyTvCmdHandlerFunction attentionProgramme = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_ATTENTION_PROGRAMME.toString()) {
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
					
			// Echoes the request body back unchanged, without decoding it or calling any manager.
			return body;
		}
	};

	public SkyTvCmdHandlerFunction addBookProgramme = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_ADD_BOOKPROGRAMMER.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			EPGApiParamsEpgBookProgramme para = SkyTvUtils.toObject(body, EPGApiParamsEpgBookProgramme.class);
			// These log lines dereference para.channel, para.programme and programme.startTime, so
			// all three must be non-null or the handler throws before booking. No afterDeserialize
			// is called on the booking parameters.
			SkyTVDebug.debug("para channel id:" + para.channel.id + "  para.channel name:" + para.channel.name);
			SkyTVDebug.debug("para programme id:" + para.programme.id + "  para.programme name:" + para.programme.name +"  para.programme startTime:" + para.programme.startTime.name);
			// The decoded parameters are handed to the booking singleton as they are. The reply is
			// "true" whatever book does.
			EpgBookManager.getInstance().book(para);

			return Boolean.TRUE.toString().getBytes();
		}
	};

	public SkyTvCmdHandlerFunction delBookProgramme = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_DEL_BOOKPROGRAMMER.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
			EPGApiParamsEpgBookProgramme para = SkyTvUtils.toObject(body, EPGApiParamsEpgBookProgramme.class);
			SkyTVDebug.debug("para channel id:" + para.channel.id + "  para.channel name:" + para.channel.name);
			SkyTVDebug.debug("para programme id:" + para.programme.id + "  para.programme name:" + para.programme.name +"  para.programme startTime:" + para.programme.startTime.name);
			// Removal takes the same parameter type as booking, so a caller can resend the body it
			// used to add the booking.
			EpgBookManager.getInstance().delbook(para);

			return Boolean.TRUE.toString().getBytes();
		}
	};

	public SkyTvCmdHandlerFunction getBindChannel = new SkyTvCmdHandlerFunction(TV_CMD.TV_CMD_EPG_GET_BINDCHANNEL.toString()) {

		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body) {

			Channel channel = SkyTvUtils.toObject(body, Channel.class);
			channel.afterDeserialize();
			// The lookup uses the current source. Only the id of the decoded channel is passed to
			// the manager.
			Source source = SkyTvController.getInstance().getCurrentSource();
			EPGManager epg = SkyTvController.getInstance().getEPGManager(source);
			Channel ret = null;
			if (null != epg) {
				ret = epg.getBindChannel(channel.id);
			}
            // ret is null when no manager exists, and is serialized as it is.
            return SkyTvUtils.toBytes(ret);
		}
	};

	@Override
	public List<Class<?>> getNativeCallbackHandlerClazz() {
		// These three classes are the handlers whose NAME constants the register and unregister
		// handlers above use in getNativCallbakcHandler.
		List<Class<?>> ret = new ArrayList<Class<?>>();
		ret.add(EPGCallbackAsyncLoadHandler.class);
		ret.add(EPGCallbackHandler.class);
		ret.add(EpgBookProgrammerCallBackHandler.class);
		return ret;		
	}
}
