/*
 * Finds a platform controller class in a jar, or in each file of a directory, at a location read
 * from a system property, and wraps it in a PlatformPlugin. The framework callbacks
 * onPluginAllLoaded and onPluginLoadedException choose TvPlatformPlugin or DefaultPlatformPlugin
 * and set the ready flag. The direct path, getPlatformPluginController, calls loadProcess to load
 * the controller through DexClassLoader, hands the instance to the PlatformPlugin and initialises
 * it. Both paths share the platformPlugin field, and getPlatformPlugin returns whatever was set
 * last, or null before either path has run.
 */
package com.elraro.tv.service.plugin;

import android.content.Context;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginManager;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;
import com.elraro.tv.framework.plugin.defaults.ntvplugins.TvPlatformPlugin;
import com.elraro.tv.framework.plugin.interfaces.IPlatformPlugin;
import com.elraro.tv.framework.plugin.platform.PlatformPlugin;
import com.elraro.tv.utils.SkyTVDebug;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkyTvPlatformPluginManager extends SkyPluginManager {

	/**
	 * Resolved once when the class loads, so later property changes are not seen; getPlugins
	 * accepts this path either as a single file or as a directory of files.
	 */
	private static final String PLUGIN_PATH = getNtvPluginPath();
	/**
	 * Set to true only in the two load callbacks, after platformPlugin has been assigned.
	 */
	private boolean bReady = false;

	private PlatformPlugin platformPlugin;
	private static final String PLUGIN_CLASS_NAME = "com.obbetia.tv.platform.solution.TvPlatformController";
	private final String TAG = "SkyTvPlatformPluginManager";
	/**
	 * Holds the last controller loaded by loadProcess; when several files are listed, a later one
	 * overwrites an earlier one.
	 */
	private TVPlatformDefaultImp plugin;
	

	public SkyTvPlatformPluginManager(Context context) {
		super(context);
	}
	
	private static String getNtvPluginPath() {
		return SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.ROPLATFORMPLUGINDIR) + File.separator + "AtomicTvPlugin.jar";
	}

	@Override
	public final SkyPluginParam onPluginCallback(SkyPlugin plugin, String cmd, SkyPluginParam param) {
		return null;
	}

	@Override
	public final boolean ready() {
		return bReady;
	}

	@Override
	protected final String pluginClassName() {
		return PLUGIN_CLASS_NAME;
	}

	@Override
	protected final String filepath() {
		return PLUGIN_PATH;
	}

	@Override
	protected final void onPluginLoadedException(String file, Exception e) {
		SkyTVDebug.info("Load platformplugin has exception " + e.getMessage()+" , so use the default one!");
		// The default plugin is installed and the manager is still marked ready, so callers get a
		// usable plugin after a load error.
		platformPlugin = new DefaultPlatformPlugin();
		bReady = true;
	}

	@Override
	protected final void onPluginAllLoaded(List<SkyPlugin> plugins) {
		// Any non-empty list selects TvPlatformPlugin, whatever its size; an empty list selects
		// the default.
		if(plugins.size() > 0){
			platformPlugin = new TvPlatformPlugin();
		}else{
			SkyTVDebug.info( "I can't find platformplugin, so use the default one!");
			platformPlugin = new DefaultPlatformPlugin();
		}
		bReady = true;
	}

	@Override
	protected final void onPluginReleasedException(SkyPlugin plugin, SkyPluginException e) {
	}

	@Override
	protected final void onPluginAllReleased() {
	}

	public PlatformPlugin getPlatformPlugin() {
		return platformPlugin;
	}
	
	public boolean getPlatformPluginController(SkyTvPlatformPluginManager ppmR,IPlatformPlugin.ISourceSignalStateListener listener) {	
		plugin = loadProcess();
		SkyLogger.d("langlang","<<<<<<>>>>>> plugin = " + plugin);
		if (plugin == null) // 创建设备失败
			return false;
		
		// A plugin already chosen by the load callbacks is kept; a TvPlatformPlugin is created
		// only when none exists yet.
		if(platformPlugin == null)
			platformPlugin = new TvPlatformPlugin();
		platformPlugin.setPlatformPluginInstance(plugin);
		// An init failure is logged and the method returns false.
		try {
			platformPlugin.init(mContext,ppmR);
			platformPlugin.setOnSourcePlugStateListener(listener);
		} catch (SkyPluginException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private TVPlatformDefaultImp loadProcess(){
		// Optimized dex output goes to the app-private "dex" directory (mode 0 is private).
		File dexOutputDir = mContext.getDir("dex", 0);
		List<String> pluginsPath = getPlugins();
		// With an empty list the loop does not run and the current plugin field is returned, which
		// is null unless an earlier call set it.
		for (String pluginPath : pluginsPath) {
			DexClassLoader dcl = new DexClassLoader(pluginPath, dexOutputDir.getAbsolutePath(), null,mContext.getClassLoader());
			try {
				// Each file gets its own class loader whose parent is the app's loader; the loaded
				// class needs a no-argument constructor and must be castable to
				// TVPlatformDefaultImp.
				plugin = (TVPlatformDefaultImp) dcl.loadClass(PLUGIN_CLASS_NAME).newInstance();
				plugin.init(mContext);
			} catch (Exception e) {
				e.printStackTrace();
				// The first failing file stops the loop: the default plugin is installed and
				// marked ready, and returning null makes getPlatformPluginController return false.
				onPluginLoadedException(pluginPath, e);
				return null;
			}
		}
		return plugin;
	}
	
	private List<String> getPlugins() {
		SkyTVDebug.debug("langlang getPlugins "+PLUGIN_PATH);
		List<String> ret = new ArrayList<String>();
		File file = new File(PLUGIN_PATH);

		// Only direct children that are files are collected; subdirectories are skipped, and a
		// missing path makes list() return null, which gives an empty result.
		if (file.isFile()) {
			ret.add(PLUGIN_PATH);
		} else {
			String[] files = file.list();
			if (files != null) {
				for (String f : files) {
					String pluginsPath = PLUGIN_PATH + File.separator + f;
					SkyLogger.d(TAG, "pluginsPath :"+pluginsPath);
					file = new File(pluginsPath);
					if (file.isFile()) {
						ret.add(pluginsPath);
					}
				}
			}
		}
		return ret;
	}
	
}
