/*
 * Keeps one shared registry of TV sources and the plugin that drives each one. initPrior must run
 * first: it stores the context, the listeners and the platform plugin manager, turns the
 * configured source list into Source objects, and loads the platform-plugin sources. It then loads
 * the other source groups in an order that depends on which group the boot source belongs to.
 * IPLive and VOD are loaded as defaults when no source loaded, and initRemain later loads any
 * group that was skipped. The loaders fill shared caches keyed by source id or by Source, which
 * the EPG setup, the boot-source checks and the prepare/run/release wrappers all read.
 */
package com.elraro.tv.service.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.util.Base64;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.base.SkyTvSourceCache;
import com.elraro.tv.framework.epg.EPGManager;
import com.elraro.tv.framework.externalapk.ExternalApkLoader;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.interfaces.ILiveSource;
import com.elraro.tv.framework.plugin.interfaces.IPlatformPlugin;
import com.elraro.tv.framework.plugin.interfaces.ISourceCommon;
import com.elraro.tv.framework.plugin.third.apk.ExternalSourceApk;
import com.elraro.tv.framework.plugin.third.apk.ExternalSourceApkManager;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.dtv.dtmb.Dtmb;
import com.elraro.tv.service.dtv.dvbc.Dvbc;
import com.elraro.tv.util.SkyTvProperties;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvCache;
import com.elraro.tv.utils.SkyTvConfig;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkyTvSourceManager {
	
	/**
	 * Key under which SkyTvConfig may hold a Base64-encoded serialized Source, read by
	 * checkBootsourceExternal as a fallback boot source.
	 */
	public static final String TVCONFIG_BOOTSOURCE="bootsource";
	/**
	 * Lazily created singleton returned by getInstance.
	 */
	private static SkyTvSourceManager instance = null;
	
	/**
	 * The listeners from the last initEPG call are kept here so resetInitEPG can build the DVBC
	 * and DTMB EPG managers later with the same callbacks.
	 */
	private com.elraro.tv.framework.epg.EPGManager.IEPGManager epgManagerListenerlang = null;
	private com.elraro.tv.framework.epg.EPGManager.IEPGAsyncLoadListener  asyncloadListenerlang = null;
	/**
	 * Whether DVBC and DTMB EPG managers should exist. The three-argument initEPG sets it, and
	 * resetInitEPG turns it true once.
	 */
	private boolean bSourceFlag = false;
			
	/**
	 * Filled on the first getAllSourceList call and returned unchanged on later calls.
	 */
	private List<Source> sourceList = null;
	
	/**
	 * Sources parsed from CONFIG_SOURCE_LIST, in property order. Every internal loader iterates
	 * this list, so configSource() must run before them.
	 */
	private List<Source> configSource = null;
	private SkyTvController.ISkyTvDefaultSourceLoader dsLoader = null;
	private ISourceCommon.ISignalFormatChangeListener signalFormatChangeListener = null;
	private  ISourceCommon.IInfoListener infoListener=null;
	private IPlatformPlugin.ISourceSignalStateListener sourcePlugStateListener = null;
	private ISourceCommon.IFocusInfoGetListener focusInfoGetListener = null;
	
	/**
	 * The three load flags are set true at the start of each loader and reset by initPrior.
	 * initRemain reads them to load only the groups that initPrior skipped.
	 */
	private boolean isNtvPluginSourceLoaded = false;
	private boolean isSkyDigitalSourceLoaded = false;
	private boolean isExternalSourceLoaded = false;
	
	/**
	 * All loaded sources keyed by id. The boot-source checks, the list getters and getTvPlugin all
	 * work from this cache.
	 */
	private SkyTvCache<String, Source> sourceCache = new SkyTvCache<String, Source>();
	/**
	 * Holds only the sources loaded through the platform plugin, which lets checkBootsourceType
	 * tell the NTVPLUGIN group apart from the others.
	 */
	private SkyTvCache<String, Source> ntvpluginSourceCache = new SkyTvCache<String, Source>();
	/**
	 * The plugin actually used for each source. The internal loaders skip any source already
	 * present here, so their first registration is kept on reload. loadExternalSource adds enabled
	 * external sources without that check.
	 */
	private SkyTvCache<Source, TvPlugin> sourceAndPluginCache = new SkyTvCache<Source, TvPlugin>();
	/**
	 * EPG managers keyed by source id. The whole cache is handed to SkyTvSourceCache after the
	 * bulk EPG setup.
	 */
	private SkyTvCache<String,EPGManager> epgManagerCache = new SkyTvCache<String,EPGManager>();
	
	/**
	 * Platform plugin manager taken in initPrior. Every loader and every handlePlugin* wrapper
	 * calls its platform plugin, so it must be set before any of them runs.
	 */
	private SkyTvPlatformPluginManager ppmR = null;
	private Context mContext = null;
	
	/**
	 * The internal source to plugin pairs, and the external source to ExternalSourceApk pairs.
	 * enableSource and getSourceEnable use externalSource to tell external sources apart.
	 */
	private SkyTvCache<Source,TvPlugin> internalSource = new SkyTvCache<Source,TvPlugin>();
	private SkyTvCache<Source,TvPlugin> externalSource = new SkyTvCache<Source,TvPlugin>();
	
	private SkyTvSourceManager (){
		
	}
	
	/**
	 * Creates the instance on the first call and returns the same one on every later call.
	 */
	public static SkyTvSourceManager getInstance(){
		if(null==instance){
			instance = new SkyTvSourceManager();
		}
		return instance;
	}
	
	/**
	 * AllinOne 后第一次，会在init的时候，就初始化一些source需要的东西。
	 * 后续，在init的时候，只先初始化bootsouce指定的源
	 *  
	 * @param context
	 * @param dsLoader
	 * @param signalFormatChangeListener
	 * @param infoListener
	 * @param sourcePlugStateListener
	 * @param focusInfoGetListener
	 * @return bootsource
	 */
	public Source initPrior(
			Context context,
			SkyTvController.ISkyTvDefaultSourceLoader dsLoader,
			ISourceCommon.ISignalFormatChangeListener signalFormatChangeListener,
			ISourceCommon.IInfoListener infoListener,
			IPlatformPlugin.ISourceSignalStateListener sourcePlugStateListener,
			ISourceCommon.IFocusInfoGetListener focusInfoGetListener){
		
		// The arguments are stored in fields because the loaders, including those that initRemain
		// calls later, read the fields and not these parameters.
		mContext = context;
		this.dsLoader = dsLoader;
		this.signalFormatChangeListener = signalFormatChangeListener;
		this.infoListener = infoListener;
		this.sourcePlugStateListener = sourcePlugStateListener;
		this.focusInfoGetListener = focusInfoGetListener;
		
		// Clearing the flags on each initPrior lets initRemain reload any group that this run
		// skips.
		isNtvPluginSourceLoaded = false;
		isSkyDigitalSourceLoaded = false;
		isExternalSourceLoaded = false;
		ppmR = SkyTvPluginManager.getInstance().getTvPluginManager();
		
		// Parses the source names first, because all three internal loaders iterate configSource.
		configSource();
		
		// Platform-plugin sources are loaded in every case and before the boot source is
		// classified, so checkBootsourceType can find them in ntvpluginSourceCache.
		loadNtvPluginSource();
		SkyTVDebug.debug("ntvpluginSourceCache.getList().size():"+ntvpluginSourceCache.getList().size());
		
		//loadBootsource
		Source bootsource = loadBootsource();
		
		if(null==bootsource){
			SkyTVDebug.debug("loadBootsource null");
		}else{
			SkyTVDebug.debug("loadBootsource:"+bootsource.getSourceNameEnum());
		}
		
		// With no boot source, every group is loaded now. checkBootsource then picks the first
		// non-external cached source and records Source.Remember() as the boot setting.
		if(null==bootsource ){
			loadSkyDigitalSource();
			loadExternalSource();
			if(sourceCache.getList().size()==0){
				loadDefaultSource(
						dsLoader,
						signalFormatChangeListener,
						infoListener,
						sourcePlugStateListener,
						focusInfoGetListener);
			}
			// checkBootsource swaps in a cached source when the requested one is missing or
			// unusable.
			bootsource = checkBootsource(bootsource);
		}else if(checkBootsourceType(bootsource)==BootSourceType.NTVPLUGIN){
			if(ntvpluginSourceCache.getList().size()==0){
				loadSkyDigitalSource();
				loadExternalSource();
				if(sourceCache.getList().size()==0){
					loadDefaultSource(
							dsLoader,
							signalFormatChangeListener,
							infoListener,
							sourcePlugStateListener,
							focusInfoGetListener);
				}
			}
			bootsource = checkBootsource(bootsource);
		}else if(checkBootsourceType(bootsource)==BootSourceType.SKYDIGITAL){
			loadSkyDigitalSource();
			loadExternalSource();
			if(sourceCache.getList().size()==0){
				loadDefaultSource(
						dsLoader,
						signalFormatChangeListener,
						infoListener,
						sourcePlugStateListener,
						focusInfoGetListener);
			}
			bootsource = checkBootsource(bootsource);
			
			//source cache sort
			sortSourceCacheList();
		}else{//Bootsource == EXTERNAL
			loadExternalSource();
			if(sourceCache.getList().size()==0){
				loadSkyDigitalSource();
				if(sourceCache.getList().size()==0){
					loadDefaultSource(
							dsLoader,
							signalFormatChangeListener,
							infoListener,
							sourcePlugStateListener,
							focusInfoGetListener);
				}
			}
			bootsource = checkBootsource(bootsource);
			
			//source cache sort
			sortSourceCacheList();
		}
		
		return bootsource;
	}
	
	/**
	 * 完全初始化剩下来的源。
	 */
	public void initRemain(){
		// Loads only the groups whose flags initPrior left false, then re-sorts. The IPLive/VOD
		// defaults are not loaded here.
		if(!isNtvPluginSourceLoaded){
			loadNtvPluginSource();
		}
		if(!isSkyDigitalSourceLoaded){
			loadSkyDigitalSource();
		}
		if(!isExternalSourceLoaded){
			loadExternalSource();
		}
		//source cache sort
		sortSourceCacheList();
	}
	
	private Source loadBootsource(){
		// Asks the platform plugin for the stored boot source. initPrior handles a null result by
		// loading every group.
		return ppmR.getPlatformPlugin().loadBootsource();
	}
	
	/**
	 * Sorts the list from sourceCache in place by SOURCE_NAME_ENUM declaration order, since
	 * Enum.compareTo compares ordinals. Empty or null lists are left alone.
	 */
	private void sortSourceCacheList(){
		List<Source> list = sourceCache.getList();
		if(list==null ||list.size()==0){
			return;
		}
		Collections.sort(list, new Comparator<Source>() {
			@Override
			public int compare(Source arg0, Source arg1) {
				return arg0.getSourceNameEnum().compareTo(arg1.getSourceNameEnum());
			}
		});
	}
	
	/**
	 * Builds an EPG manager for one source through its cached plugin. A source without a cached
	 * plugin leaves plugin null, and the resulting exception is caught and logged. Unlike the bulk
	 * overload, it replaces any existing entry and does not publish the cache to SkyTvSourceCache.
	 */
	public void initEPG(EPGManager.IEPGManager epgManagerListener ,EPGManager.IEPGAsyncLoadListener asyncloadListener ,Source source, boolean flag){
		epgManagerListenerlang = epgManagerListener;
		asyncloadListenerlang = asyncloadListener;
		try {
			TvPlugin plugin = sourceAndPluginCache.get(source);
			boolean bCreateEpg = plugin.createEPGManager(source);
			if(bCreateEpg){
				EPGManager epg = plugin.getEPGManager();
				epg.init(mContext,epgManagerListener);
				epg.setAsyncLoadListener(asyncloadListener);
				
				// Only DVBC, DTMB and ATV EPGs allow channel editing. Every other source gets
				// false.
				switch(source.getSourceNameEnum()){
				case DVBC:
				case DTMB:
				case ATV:
					epg.setChannelEditFlag(true);
					break;
				default:
					epg.setChannelEditFlag(false);
					break;
				}
				
				epgManagerCache.add(source.id,epg);
			}
			SkyTVDebug.debug("the source "+source.getDisplayName()+" has epgmananger:"+bCreateEpg);
		} catch (Exception e) {
			e.printStackTrace();
			SkyTVDebug.error("the source "+source.getDisplayName()+" get epgmanager has problem!!!");
			
		}
		
	}
	
	
	/**
	 * Builds EPG managers for every cached source. When flag is false, DVBC and DTMB are skipped
	 * until resetInitEPG. Sources that already have a manager are left as they are, so repeated
	 * calls do not rebuild them.
	 */
	public void initEPG(EPGManager.IEPGManager epgManagerListener ,EPGManager.IEPGAsyncLoadListener asyncloadListener, boolean flag){
		epgManagerListenerlang = epgManagerListener;
		asyncloadListenerlang = asyncloadListener;
		bSourceFlag = flag;
		List<Source> list = sourceCache.getList();
		for(Source source : list){
			//DVBC和DTMB的epg只在flag为真时创建
			if(source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DVBC ||
			   source.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.DTMB){
				if(!bSourceFlag){
					continue;
				}
			}
			try {
				TvPlugin plugin = sourceAndPluginCache.get(source);
				if (epgManagerCache.get(source.id) != null) {
				    SkyTVDebug.debug("langlang >>>>>>>>>>><<<<<<<<<<< " + String.valueOf(epgManagerCache.get(source.id)));
				    continue;
				}
				// The plugin decides whether this source has an EPG. When createEPGManager returns
				// false, no entry is stored and getEPGManager returns null for this id.
				boolean bCreateEpg = plugin.createEPGManager(source);
				if(bCreateEpg){
					EPGManager epg = plugin.getEPGManager();
					epg.init(mContext,epgManagerListener);
					epg.setAsyncLoadListener(asyncloadListener);
					
					switch(source.getSourceNameEnum()){
					case DVBC:
					case DTMB:
					case ATV:
						epg.setChannelEditFlag(true);
						break;
					default:
						epg.setChannelEditFlag(false);
						break;
					}
					
					epgManagerCache.add(source.id,epg);
				}
				SkyTVDebug.debug("the source "+source.getDisplayName()+" has epgmananger:"+bCreateEpg);
			} catch (Exception e) {
				e.printStackTrace();
				SkyTVDebug.error("the source "+source.getDisplayName()+" get epgmanager has problem!!!");
				
			}
			
			// IPLive gets an EPGManager built directly, without a plugin. It sits inside the loop,
			// so it only runs after a source reaches this point: an empty list, or one whose
			// sources all hit a continue, adds no IPLive entry. The null check keeps it to one
			// instance.
			if(epgManagerCache.get(Source.IPLive().id) == null){
			    EPGManager epg = new EPGManager(Source.IPLive());
			    epg.init(mContext, epgManagerListener);
			    epg.setAsyncLoadListener(asyncloadListener);
			    epgManagerCache.add(Source.IPLive().id, epg);
			}
		}
		// Publishes the full cache so SkyTvSourceCache serves the same managers.
		SkyTvSourceCache.getInstance().setEpgManager(epgManagerCache);
	}
	
	/**
	 * Acts only once, while bSourceFlag is false. It builds the DVBC and DTMB EPGs that the bulk
	 * initEPG skipped, using the listeners stored by the last initEPG call. No channel-edit flag
	 * is set here.
	 */
	public void resetInitEPG(){
	    if(!bSourceFlag){
	        bSourceFlag = true;
	        List<Source> list = sourceCache.getList();
	        for(Source source : list){
	            //只重建DVBC和DTMB的epg
	            if((source.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.DVBC &&
	                    source.getSourceNameEnum() != Source.SOURCE_NAME_ENUM.DTMB)){
	                continue;
	            }
	            // The old entry is removed before rebuilding. If createEPGManager then returns
	            // false or throws, the source is left with no EPG manager.
	            epgManagerCache.remove(source.id);
	            try {
	                TvPlugin plugin = sourceAndPluginCache.get(source);
	                boolean bCreateEpg = plugin.createEPGManager(source);
	                if(bCreateEpg){
	                    EPGManager epg = plugin.getEPGManager();
	                    epg.init(mContext,epgManagerListenerlang);
	                    epg.setAsyncLoadListener(asyncloadListenerlang);
	                    epgManagerCache.add(source.id,epg);
	                }
	                SkyTVDebug.debug("the source "+source.getDisplayName()+" has epgmananger:"+bCreateEpg);
	            } catch (Exception e) {
	                e.printStackTrace();
	                SkyTVDebug.error("the source "+source.getDisplayName()+" get epgmanager has problem!!!");
	            }
	        }
	        SkyTvSourceCache.getInstance().setEpgManager(epgManagerCache);
	    }
	}
	
	/**
	 * Converts each configured name with Source.getSourceByName and keeps the property order. An
	 * empty or missing property gives an empty list, and then no internal source loads.
	 */
	private void configSource(){
		configSource = new ArrayList<Source>();
		List<String> allConfigSource = getConfigSource();
		Source s=null;
		
		for(String ss : allConfigSource){
			s = Source.getSourceByName(ss);
			configSource.add(s);
		}
	}
	
	/**
	 * @return allconfigsouces, maybe pluginable, maybe not.
	 */
	private List<String> getConfigSource(){
		// SkyTvProperties is read first, and SkyGeneralProperties only when that value is null or
		// empty. The pipe is escaped because split takes a regex, so "A|B" gives ["A","B"];
		// String.split drops trailing empty pieces.
		List<String> ret = new ArrayList<String>();
		
		String src = SkyTvProperties.getProperty("CONFIG_SOURCE_LIST");
		if(src==null || src.equals("")){
			src = SkyGeneralProperties.getProperty("CONFIG_SOURCE_LIST");
		}
		if(!(src==null || src.equals(""))){
			String[] s = src.split("\\|");
			if(s!=null){
				for(int i=0;i<s.length;i++){
					ret.add(s[i]);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Resolves each configured internal source by trying the platform plugin, then the bundled
	 * DVBC/DTMB services, then dsLoader's default. On an init failure only the sourceCache entry
	 * is removed, and the internalSource pair stays.
	 */
	private void loadInternalSource(
			List<Source> configSource,
			SkyTvController.ISkyTvDefaultSourceLoader dsLoader,
			ISourceCommon.ISignalFormatChangeListener signalFormatChangeListener,
			ISourceCommon.IInfoListener infoListener,
			IPlatformPlugin.ISourceSignalStateListener sourcePlugStateListener,
			ISourceCommon.IFocusInfoGetListener focusInfoGetListener)
	{
		Source src=null;
		TvPlugin plugin=null;
		
		for(Source source:configSource){
			src = source;
			
			plugin = null;
			
			//检查是否源插件
			if(Source.isInternalSource(src)){
				
				try{
					//先获取平台PLUGIN
					plugin = ppmR.getPlatformPlugin().getTVPlugin(src);
					if(plugin==null){
						//再获取自有SERVICE
						plugin = getTvServiceSource(src);
					}
					if(plugin==null){
						//再获取系统默认PLUGIN
						plugin = dsLoader.getDefaultPlugin(src);
					}
				}catch(Exception  e){
					e.printStackTrace();
					SkyTVDebug.error("getplugin src:"+src.name+src.index+" has exception:"+e.getMessage());
				}
				
				//添加source&plugin到管理队列
				if(plugin!=null){
					internalSource.add(src,plugin);
					sourceCache.add(src.id, src);
					
					//check the src has thirdplugin , not overwrite it when reinit
					if(sourceAndPluginCache.get(src)==null){
						
						//add listener
 						//set ISignalFormatChangeListener
						plugin.setsignalFormatChangelistener(signalFormatChangeListener);
 						//set IInfoListener
						plugin.setInfolistener(infoListener);
						//set SourcePlugStateListener
						plugin.setOnSourcePlugStateListener(sourcePlugStateListener);
						//set FocusInfoGetListener
						plugin.setFocusInfoGetListener(focusInfoGetListener);
						
						try {
							//set  DefaultSourcesInfo
							plugin.init(mContext,ppmR);
							//*add to the  sourceAndPluginCache
							sourceAndPluginCache.add(src, plugin);
						} catch (SkyPluginException e) {
							//add failed
							//*remove from the sourceCache
							sourceCache.remove(src.id);
							e.printStackTrace();
						}
					}
					else{
						SkyTVDebug.debug("loadplugin src:"+src.name+src.index+" has thirdplugin implement it, ignore the platformplugin using thirdplugin!");
					}
				}
				else{
					SkyTVDebug.debug("loadplugin src:"+src.name+src.index+" has no implement plugin, ignore it!");
				}
			}
		}
		
	}
	
	private void loadNtvPluginSource(){
		// The flag is set before the loop, so a group counts as loaded even if every plugin lookup
		// fails.
		isNtvPluginSourceLoaded = true;
		
		Source src=null;
		TvPlugin plugin=null;
		
		for(Source source:configSource){
			src = source;
			
			plugin = null;
			
			//检查是否源插件
			if(Source.isInternalSource(src)){
				
				try{
					//先获取平台PLUGIN
					plugin = ppmR.getPlatformPlugin().getTVPlugin(src);
				}catch(Exception  e){
					e.printStackTrace();
					SkyTVDebug.error("getplugin src:"+src.name+src.index+" has exception:"+e.getMessage());
				}
				
				//添加source&plugin到管理队列
				if(plugin!=null){
					// The source is registered in three caches before init. The catch block below
					// removes it from all of them, plus sourceAndPluginCache, so a plugin that
					// fails to initialise leaves no trace.
					internalSource.add(src,plugin);
					sourceCache.add(src.id, src);
					ntvpluginSourceCache.add(src.id, src);
					
					//check the src has thirdplugin , not overwrite it when reinit
					if(sourceAndPluginCache.get(src)==null){
						
						//add listener
 						//set ISignalFormatChangeListener
						plugin.setsignalFormatChangelistener(signalFormatChangeListener);
 						//set IInfoListener
						plugin.setInfolistener(infoListener);
						//set SourcePlugStateListener
						plugin.setOnSourcePlugStateListener(sourcePlugStateListener);
						//set FocusInfoGetListener
						plugin.setFocusInfoGetListener(focusInfoGetListener);
						
						try {
							//set  DefaultSourcesInfo
							plugin.init(mContext,ppmR);
							//*add to the  sourceAndPluginCache
							sourceAndPluginCache.add(src, plugin);
						} catch (SkyPluginException e) {
							//add failed
							//*remove from the caches
							sourceCache.remove(src.id);
							internalSource.remove(src);
							ntvpluginSourceCache.remove(src.id);
							sourceAndPluginCache.remove(src);
							e.printStackTrace();
						}
					}
					else{
						SkyTVDebug.debug("loadplugin src:"+src.name+src.index+" has thirdplugin implement it, ignore the platformplugin using thirdplugin!");
					}
				}
				else{
					SkyTVDebug.debug("loadNtvPluginSource src:"+src.name+src.index+" has no implement plugin, ignore it!");
				}
			}
		}
		
	}
	
	/**
	 * Covers only the configured internal sources the platform plugin does not support, serving
	 * them with the bundled DVBC/DTMB services. Any other name gets a null plugin and is skipped
	 * silently.
	 */
	private void loadSkyDigitalSource(){
		isSkyDigitalSourceLoaded = true;
		
		Source src=null;
		TvPlugin plugin=null;
		
		for(Source source:configSource){
			src = source;
			
			plugin = null;
			
			//检查是否源插件
			if(Source.isInternalSource(src)){
				
				// valueOf throws IllegalArgumentException for a name that is not a
				// SOURCE_NAME_ENUM constant. It is not caught here, so such a name ends the whole
				// loader.
				Source.SOURCE_NAME_ENUM.valueOf(src.name);
				if(!ppmR.getPlatformPlugin().isPlatformPluginSupportedSource(src)){
					try{
						plugin = getTvServiceSource(src);
					}catch(Exception  e){
						e.printStackTrace();
						SkyTVDebug.error("getplugin src:"+src.name+src.index+" has exception:"+e.getMessage());
					}
					if(plugin!=null){
						internalSource.add(src,plugin);
						sourceCache.add(src.id, src);
						
						//check the src has thirdplugin , not overwrite it when reinit
						if(sourceAndPluginCache.get(src)==null){
							//add listener
	 						//set ISignalFormatChangeListener
							plugin.setsignalFormatChangelistener(signalFormatChangeListener);
	 						//set IInfoListener
							plugin.setInfolistener(infoListener);
							//set SourcePlugStateListener
							plugin.setOnSourcePlugStateListener(sourcePlugStateListener);
							//set FocusInfoGetListener
							plugin.setFocusInfoGetListener(focusInfoGetListener);
							try {
								//set  DefaultSourcesInfo
								plugin.init(mContext,ppmR);
								//*add to the  sourceAndPluginCache
								sourceAndPluginCache.add(src, plugin);
							} catch (SkyPluginException e) {
								//add failed
								//*remove from the caches
								sourceCache.remove(src.id);
								internalSource.remove(src);
								sourceAndPluginCache.remove(src);
								e.printStackTrace();
							}
							
						}
						else{
							SkyTVDebug.debug("loadplugin src:"+src.name+src.index+" has thirdplugin implement it, ignore the platformplugin using thirdplugin!");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Scans installed packages for the external-source prefix and loads the named manager class
	 * from each one. Every ExternalSourceApk it exposes goes into externalSource, but only enabled
	 * ones get a plugin entry, listeners and init. The returned key list is ignored by initPrior
	 * and initRemain.
	 */
	private List<Source> loadExternalSource(){
		isExternalSourceLoaded = true;
		/* Load External Source And its Plugin */
		List<ExternalApkLoader.ExternalApk> apks = new ArrayList<ExternalApkLoader.ExternalApk>();
		// Needs mContext, so this loader must not run before initPrior.
		List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo pkgInfo = packages.get(i);
			if (pkgInfo.packageName.startsWith("com.elraro.tv.external.source.")) {
				ExternalApkLoader.ExternalApk apk = ExternalApkLoader.getInstance().load(mContext,
						pkgInfo.packageName, "com.elraro.tv.external.source.Manager"/*
																					 * HERE , should match external
																					 * apk's called Source manager*
																					 */);
				if (apk != null) {
					apks.add(apk);
				}
			}
		}
		
		ExternalApkLoader.ExternalApk apk = null;
		for (int i = 0; i < apks.size(); i++) {
			apk = apks.get(i);

			List<Source> list = new ArrayList<Source>();

			// apk.obj is cast without a check. A package whose manager class is not an
			// ExternalSourceApkManager throws ClassCastException here.
			ExternalSourceApkManager manager = (ExternalSourceApkManager) apk.obj;
			manager.init(apk);
			
			for (ExternalSourceApk source_apk : manager.getExternalSourceApks()) {
				Source source = source_apk.getSource();
				
				//关联平台插件,以便外部源时特殊处理
				source_apk.setExternalSourceApkListener(ppmR.getPlatformPlugin());
				
				//*add to the  source cache
				if(sourceCache.get(source.id)==null){
					// An id already in sourceCache keeps its existing Source object.
					// externalSource below still maps the APK's own object.
					sourceCache.add(source.id,source);
				}

				//*add to the  externalsource apk cache
				externalSource.add(source, source_apk);
				
				if(Source.isExternalSource(source)){
					SkyTVDebug.debug("loadExternalSource","external source:"+source.getDisplayName()+" is isExternalSource so enable it!!!!");
					
					//未配置过enable状态时默认enable
					if(SkyTvConfig.getInstance().getValue(ExternalSourceApk.getEnableID(source_apk))==null){
				    	  source_apk.enableSource(true);
				    }
				}
				
				if (source_apk.enable()) {
					//*add to the  sourceAndPluginCache
					sourceAndPluginCache.add(source, source_apk);
					
					//设置外部源是否为LIVESOURCE
					if(ILiveSource.class.isInstance(source_apk)){
						source.bILiveSource = true;
					}else{
						source.bILiveSource = false;
					}
					
					source_apk.setsignalFormatChangelistener(signalFormatChangeListener);
					source_apk.setInfolistener(infoListener);
					source_apk.setOnSourcePlugStateListener(sourcePlugStateListener);
					source_apk.setFocusInfoGetListener(focusInfoGetListener);
					
					try {
						//set  DefaultSourcesInfo
						source_apk.init(apk.hostContext,manager);
					} catch (SkyPluginException e) {
						e.printStackTrace();
						
						//add failed
						//*remove from the externalSource cache
						externalSource.remove(source);

						sourceCache.remove(source.id);
						
						//*remove from the  sourceAndPluginCache
						sourceAndPluginCache.remove(source);
					}
				}
				else{
					SkyTVDebug.debug("loadExternalSource","external source:"+source.getDisplayName()+" is not enable!!!!");
				}
			
			}

		}
		
		return externalSource.getKeyList();
	}
	
	
	/**
	 * Loads the IPLive and VOD fallbacks, trying the platform plugin first and then dsLoader. A
	 * source is cached only after init succeeds. These sources are not added to internalSource,
	 * and exceptions other than SkyPluginException propagate.
	 */
	private void loadDefaultSource(
			SkyTvController.ISkyTvDefaultSourceLoader dsLoader,
			ISourceCommon.ISignalFormatChangeListener signalFormatChangeListener,
			ISourceCommon.IInfoListener infoListener,
			IPlatformPlugin.ISourceSignalStateListener sourcePlugStateListener,
			ISourceCommon.IFocusInfoGetListener focusInfoGetListener){
		Source src=null;
		TvPlugin plugin=null;
		
		/* Load Standalone Plugins */
		//IPLive
		src = Source.IPLive();
		plugin = null;
		//先获取平台PLUGIN
		plugin = ppmR.getPlatformPlugin().getTVPlugin(src);
		if(plugin==null){
			//再获取系统默认PLUGIN
			plugin = dsLoader.getDefaultPlugin(src);
		}
		//添加plugin到管理队列
		if(plugin!=null){
				//add listener
				//set ISignalFormatChangeListener
				plugin.setsignalFormatChangelistener(signalFormatChangeListener);
				//set IInfoListener
				plugin.setInfolistener(infoListener);
				//set SourcePlugStateListener
				plugin.setOnSourcePlugStateListener(sourcePlugStateListener);
				//set FocusInfoGetListener
				plugin.setFocusInfoGetListener(focusInfoGetListener);
				
				try {
					//set  DefaultSourcesInfo
					plugin.init(mContext,ppmR);
					//*add to the  sourceAndPluginCache
					sourceAndPluginCache.add(src, plugin);
					sourceCache.add(src.id, src);
				} catch (SkyPluginException e) {
					e.printStackTrace();
				}
		}
		
		//VOD
		src = Source.VOD();
		plugin = null;
		//先获取平台PLUGIN
		plugin = ppmR.getPlatformPlugin().getTVPlugin(src);
		if(plugin==null){
			//再获取系统默认PLUGIN
			plugin = dsLoader.getDefaultPlugin(src);
		}
		//添加plugin到管理队列
		if(plugin!=null){
				//add listener
				//set ISignalFormatChangeListener
				plugin.setsignalFormatChangelistener(signalFormatChangeListener);
				//set IInfoListener
				plugin.setInfolistener(infoListener);
				//set SourcePlugStateListener
				plugin.setOnSourcePlugStateListener(sourcePlugStateListener);
				//set FocusInfoGetListener
				plugin.setFocusInfoGetListener(focusInfoGetListener);
				
				try {
					//set  DefaultSourcesInfo
					plugin.init(mContext,ppmR);
					//*add to the  sourceAndPluginCache
					sourceAndPluginCache.add(src, plugin);
					sourceCache.add(src.id, src);
				} catch (SkyPluginException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**own standalone dtv sources
	 */
	private TvPlugin getTvServiceSource(Source source){
		// Maps DVBC and DTMB to their singleton services and every other known name to null.
		// valueOf throws for unknown names, and the two loaders that call this catch that.
		Source.SOURCE_NAME_ENUM _name = Source.SOURCE_NAME_ENUM.valueOf(source.name);
		TvPlugin instance = null;
		switch(_name){
		case DVBC:
			instance = Dvbc.getInstance();
			break;
		case DTMB:
			instance = Dtmb.getInstance();
			break;
		default:
			instance = null;
			break;
		}
		return instance; 
	}

	
	/**
	 * source list filtered by invisible
	 */
	public synchronized List<Source> getAllSourceList(){
		// Synchronized, so the first build happens only once. Fake sources are left out.
		if(null==sourceList){
			sourceList = new ArrayList<Source>();
			List<Source> lst = sourceCache.getList();
			for(Source src: lst){
				if(src.isFakeSource){
					; //do nothing;
				}else{
					sourceList.add(src);
				}
			}
		}
		return sourceList;
	}

	/**
	 * Rebuilt on each call, leaving out fake sources. When ENABLE_SOURCE_PLUG_LISTENER is set and
	 * false, the signalState of every cached Source, fake ones included, is overwritten with PLAY.
	 * A missing property leaves states untouched.
	 */
	public List<Source> getEnabledSourceList(){
		List<Source> ret = null;
		boolean enableSourcePlug = true;
		
		String tmp = SkyGeneralProperties.getProperty("ENABLE_SOURCE_PLUG_LISTENER");
		if(!(tmp==null)){
			enableSourcePlug = SkyGeneralProperties.getBoolProperty("ENABLE_SOURCE_PLUG_LISTENER");
		}
		
		//getAvailableSourcesList
		List<Source> list = sourceCache.getList();
		ret = new ArrayList<Source>();
		for(Source s : list){
				if(s.isFakeSource){
					; //do nothing;
				}else{
					ret.add(s);
				}
			if(!enableSourcePlug){
			    s.signalState = SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY;
			}
		}
		return ret;
	}
	
	public List<Source> getExternalSourceList(){
		return externalSource.getKeyList();
	}
	
	/**
	 * Only sources that are both in sourceCache and mapped in externalSource can be toggled. It
	 * returns true once the APK's enableSource has been called and false otherwise.
	 * sourceAndPluginCache is not changed here.
	 */
	public boolean  enableSource(Source source, boolean val){
		//get source
		Source _source = sourceCache.get(source.id);
		TvPlugin plugin = null;
		if(_source!=null){
			//get eternal apk
			plugin = externalSource.get(_source);
			if(plugin!=null){
				((ExternalSourceApk)plugin).enableSource(val);
				return true;
			}else{
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	/**外部源返回其enable状态，其他已知源返回TRUE，未知源返回FALSE*/
	public boolean getSourceEnable(Source source){
		//get source
		Source _source = sourceCache.get(source.id);
		TvPlugin plugin = null;
		if(_source!=null){
			//get eternal apk
			plugin = externalSource.get(_source);
			if(plugin!=null){
				return ((ExternalSourceApk)plugin).enable();
			}else{
				//配置的此源，但不是外部源
				return true;
			}
		}
		else{
			return false;
		}
	}
	
	/**
	 * Returns the boot source to use. A non-external source is kept if it is in sourceCache;
	 * otherwise, or when the input is null, the first non-external cached source is taken and
	 * Source.Remember() is stored as the boot setting. It returns null only when the input is null
	 * and no non-external source is cached.
	 */
	public Source checkBootsource(Source source){
		Source ret = source;
		
		//getAvailableSourcesList
		List<Source> list = sourceCache.getList();
		
		if(null!=ret){
			//check if it is disable external source.
			if(ret.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.EXTERNAL){
				for (Source src : list) {
					if(src==null||src.getSourceNameEnum()!=Source.SOURCE_NAME_ENUM.EXTERNAL){
						continue;
					}
					else if(sourceAndPluginCache.get(src)!=null){
						ret = src;
						return ret;
					}
				}
				//table has no external
				// in "list" enabled source, check if the "bootsouce" is invalid
				for(Source s : list){
					if(s.getSourceNameEnum()==Source.SOURCE_NAME_ENUM.EXTERNAL){
						// skip external sources
					}else{
						ret = s;
						SkyTvController.getInstance().setBootsource(Source.Remember());
						break;
					}
				}
				// Returns the requested external source unchanged when the cache holds no
				// non-external source to fall back to.
				return ret;
			}
			
			//check boot source invalid
			boolean isEnable = false;
			for (Source src : list) {
				if (src.equals(ret)) {
					isEnable = true;
					break;
				} 
			}
			// in "list" enabled source, check if the "bootsouce" is invalid
			if(!isEnable){
				//default set the 1st source
				for(Source s : list){
					if(s.getSourceNameEnum()==Source.SOURCE_NAME_ENUM.EXTERNAL){
						// skip external sources
					}else{
						ret = s;
						SkyTvController.getInstance().setBootsource(Source.Remember());
						break;
					}
				}
			}
		}else{
			//default set the 1st source
			for(Source s : list){
				if(s.getSourceNameEnum()==Source.SOURCE_NAME_ENUM.EXTERNAL){
					// skip external sources
				}else{
					ret = s;
					SkyTvController.getInstance().setBootsource(Source.Remember());
					break;
				}
			}
		}
		
		return ret;
	}
	/**
	 * Same rules as checkBootsource with two differences. An external request with no usable
	 * source falls through to the membership check. An uncached non-external source is replaced
	 * first by the Source stored in TVCONFIG_BOOTSOURCE, and only when that is missing or fails to
	 * decode by the first non-external cached source.
	 */
	public Source checkBootsourceExternal(Source source){
		Source ret = source;
		
		//getAvailableSourcesList
		List<Source> list = sourceCache.getList();
		
		if(null!=ret){
			//check if it is disable external source.
			if(ret.getSourceNameEnum() == Source.SOURCE_NAME_ENUM.EXTERNAL){
				for (Source src : list) {
					if(src==null||src.getSourceNameEnum()!=Source.SOURCE_NAME_ENUM.EXTERNAL){
						continue;
					}
					else if(sourceAndPluginCache.get(src)!=null){
						ret = src;
						return ret;
					}
				}
				//table has no external
				// in "list" enabled source, check if the "bootsouce" is invalid
				for(Source s : list){
					if(s.getSourceNameEnum()==Source.SOURCE_NAME_ENUM.EXTERNAL){
						// skip external sources
					}else{
						ret = s;
						SkyTvController.getInstance().setBootsource(Source.Remember());
						return ret;
					}
				}
			}
			
			
			//check boot source invalid
			boolean isEnable = false;
			for (Source src : list) {
				if (src.equals(ret)) {
					isEnable = true;
					break;
				} 
			}
			
			// in "list" enabled source, check if the "bootsouce" is invalid
			if(!isEnable){
				//从TV配置中读取启动源
				boolean istvConfigBootSource = false;
				try{
			        String tvConfigBootSource = SkyTvConfig.getInstance().getValue(TVCONFIG_BOOTSOURCE);
			        
			        if(null!=tvConfigBootSource && !tvConfigBootSource.trim().isEmpty()){
						// The decoded Source is returned without checking that it is in
						// sourceCache. If decoding throws, ret keeps its earlier value and the
						// fallback loop below runs.
						ret = SkyTvUtils.toObject(Base64.decode(tvConfigBootSource.getBytes()),Source.class);
						SkyTVDebug.debug("TVCONFIG_BOOTSOURCE displayname:"+ret.displayName+"    getSourceNameEnum:"+ret.getSourceNameEnum());
						istvConfigBootSource = true;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				if(!istvConfigBootSource){
					//default set the 1st source
					for(Source s : list){
						if(s.getSourceNameEnum()==Source.SOURCE_NAME_ENUM.EXTERNAL){
							// skip external sources
						}else{
							ret = s;
							SkyTvController.getInstance().setBootsource(Source.Remember());
							break;
						}
					}
				}
				
			}
		}else{
			//default set the 1st source
			for(Source s : list){
				if(s.getSourceNameEnum()==Source.SOURCE_NAME_ENUM.EXTERNAL){
					// skip external sources
				}else{
					ret = s;
					SkyTvController.getInstance().setBootsource(Source.Remember());
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * The loader group a boot source belongs to, which decides the load order in initPrior.
	 */
	public enum BootSourceType{
		NTVPLUGIN,
		SKYDIGITAL,
		EXTERNAL
	}
	/**
	 * EXTERNAL comes from the enum alone. NTVPLUGIN needs a match in ntvpluginSourceCache, so
	 * loadNtvPluginSource must already have run. Every other source, including one that never
	 * loaded, is SKYDIGITAL. A null source throws.
	 */
	public BootSourceType checkBootsourceType(Source source){
		BootSourceType type = BootSourceType.SKYDIGITAL;
		if(source.getSourceNameEnum()!=Source.SOURCE_NAME_ENUM.EXTERNAL){
			//getAvailableSourcesList
			List<Source> list = ntvpluginSourceCache.getList();
			
			for (Source src : list) {
				if (src.equals(source)) {
					type = BootSourceType.NTVPLUGIN;
					break;
				} 
			}
		}else{
			type = BootSourceType.EXTERNAL;
		}
		
		return type;
	}
	
	public List<Source> getBootsourceList(){
		// Source.Remember() always comes first, followed by the memoized non-fake list from
		// getAllSourceList.
		List<Source> ret = new ArrayList<Source>();
		
		ret.add(Source.Remember());
		
		List<Source> list = getAllSourceList();
		for(Source s : list){
			ret.add(s);
		}
		
		return ret;
	}
	
	/**
	 * 循环调用平台切源前的处理
	 * 
	 * @param source
	 * @return
	 */
	public String handlePluginPrepare(Source source){
		// Runs the platform's beforePrepare, then the source plugin's prepare, then afterPrepare.
		// The source must have a plugin registered through getTvPlugin, or plugin.prepare() fails
		// after beforePrepare has already run.
		SkyTVDebug.debug("handlePluginPrepare(Source source) ");
		String ret = null;
		if(source!=null){
			SkyTVDebug.debug("handlePluginPrepare source:"+source.name);
		}
		TvPlugin plugin = getTvPlugin(source);
		SkyTVDebug.debug("handlePluginPrepare beforePrepare");
		ppmR.getPlatformPlugin().beforePrepare(source);
		SkyTVDebug.debug("handlePluginPrepare prepare");
		//prepare
		ret = plugin.prepare();
		SkyTVDebug.debug("handlePluginPrepare afterPrepare");
		ppmR.getPlatformPlugin().afterPrepare(source);
		return ret;
	}
	
	/**
	 * 循环调用平台切源后的处理
	 * 
	 * @param source
	 * @return
	 */
	public String handlePluginRun(Source source){
		// Calls beforeRun and passes the current window focus to the plugin before run. The source
		// is stored as current in SkyTvSourceCache only after afterRun returns.
		SkyTVDebug.debug("handlePluginRun(Source source)");
		String ret = null;
		if(source!=null){
			SkyTVDebug.debug("handlePluginRun source:"+source.name);
		}
		TvPlugin plugin = getTvPlugin(source);
		SkyTVDebug.debug("handlePluginRun beforeRun");
		ppmR.getPlatformPlugin().beforeRun(source,null);
		//pass the current window focus state to the plugin before running
		plugin.onWindowFocusChanged(SkyTvController.getInstance().isFocused());
		
		SkyTVDebug.debug("handlePluginRun run");
		//run
		ret = plugin.run(source);
		SkyTVDebug.debug("handlePluginRun afterRun");
		ppmR.getPlatformPlugin().afterRun(source,null);
		
		//设置当前源
		SkyTvSourceCache.getInstance().setCurrentSource(source);
		
		return ret;
	}
	
	/**
	 * Same order as the source-only run, but it also records the channel as current.
	 */
	public String handlePluginRun(Source source,Channel channel){
		SkyTVDebug.debug("handlePluginRun(Source source, Channel channel)");
		String ret = null;
		if(source!=null){
			SkyTVDebug.debug("handlePluginRun source:"+source.name);
		}
		if(channel!=null){
			SkyTVDebug.debug("handlePluginRun channel:"+channel.name);
		}
		TvPlugin plugin = getTvPlugin(source);
		
		SkyTVDebug.debug("handlePluginRun(Source source, Channel channel) beforeRun");
		ppmR.getPlatformPlugin().beforeRun(source,channel);
		//pass the current window focus state to the plugin before running
		plugin.onWindowFocusChanged(SkyTvController.getInstance().isFocused());
		
		SkyTVDebug.debug("handlePluginRun(Source source, Channel channel) run");
		//run
		ret = plugin.run(source,channel);
		SkyTVDebug.debug("handlePluginRun(Source source, Channel channel) afterRun");
		ppmR.getPlatformPlugin().afterRun(source,channel);
		
		//设置当前源、频道
		SkyTvSourceCache.getInstance().setCurrentSource(source);
		SkyTvSourceCache.getInstance().setCurrentChannel(channel);
		
		return ret;
	}
	
	/**
	 * channel must be non-null, because channel.source is dereferenced even though the log line
	 * checks for null. This path sets no window focus and records only the channel.
	 */
	public String handlePluginRun(Channel channel){
		SkyTVDebug.debug("handlePluginRun(Channel channel)");
		String ret = null;
		if(channel!=null){
			SkyTVDebug.debug("handlePluginRun channel:"+channel.name);
		}
		TvPlugin plugin = getTvPlugin(channel.source);
		SkyTVDebug.debug("handlePluginRun beforeRun");
		ppmR.getPlatformPlugin().beforeRun(channel.source,channel);
		SkyTVDebug.debug("handlePluginRun run");
		//run
		ret = plugin.run(channel);
		SkyTVDebug.debug("handlePluginRun afterRun");
		ppmR.getPlatformPlugin().afterRun(channel.source,channel);
		
		//设置当前频道
		SkyTvSourceCache.getInstance().setCurrentChannel(channel);
		
		return ret;
	}
	
	/**
	 * If plugin.release() throws SkyPluginException, it propagates and afterRelease is not called.
	 */
	public void handlePluginRelease(Source source)throws SkyPluginException{
		SkyTVDebug.debug("handlePluginRelease(Source source))");
		if(source!=null){
			SkyTVDebug.debug("handlePluginRun source:"+source.name);
		}
		TvPlugin plugin = getTvPlugin(source);
		SkyTVDebug.debug("handlePluginRun beforeRelease:");
		ppmR.getPlatformPlugin().beforeRelease(source);
		SkyTVDebug.debug("handlePluginRun release plugin:"+plugin);
		plugin.release();
		SkyTVDebug.debug("handlePluginRun afterRelease:");
		ppmR.getPlatformPlugin().afterRelease(source);
	}
	
	public TvPlugin getTvPlugin(Source source){
		// The lookup goes through sourceCache by id, so a different Source object with the same id
		// resolves to the cached instance's plugin. It returns null for an uncached id, and a null
		// source throws.
		Source _source = sourceCache.get(source.id);
		TvPlugin plugin = null;
		if(_source!=null){
			plugin = sourceAndPluginCache.get(_source);
			return plugin;
		}
		else{
			return null;
		}
	}
	
	/**
	 * maybe return null
	 * @param source
	 * @return
	 */
	public EPGManager getEPGManager(Source source){
		// Returns null when no manager was built for this id, for example DVBC or DTMB before
		// resetInitEPG when initEPG ran with flag false.
		EPGManager epg = null;
		epg = epgManagerCache.get(source.id);
		return epg;
	}
	
}
