/*
 * Routes incoming IPC commands to handler functions collected from per-area function-map classes.
 * Loading a map instantiates it by reflection, lets it gather its function fields, registers the
 * native callback handlers it names (once per handler name), and caches each function by its
 * command string. initPrior loads the common maps plus maps for the given sources, and initRemain
 * then loads source maps not yet loaded, because each successfully loaded source map is removed
 * from the shared source table. At dispatch the current TV plugin gets the first chance at a
 * command or result, and the cached function is used only when the plugin does not take it.
 */
package com.elraro.tv.service;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.cmdhandler.atv.ATVApiFunctionMap;
import com.elraro.tv.service.cmdhandler.av.AVApiFunctionMap;
import com.elraro.tv.service.cmdhandler.dtmb.DTMBApiFunctionMap;
import com.elraro.tv.service.cmdhandler.dvbc.DVBCApiFunctionMap;
import com.elraro.tv.service.cmdhandler.epg.EpgApiFunctionMap;
import com.elraro.tv.service.cmdhandler.hdmi.HDMIApiFunctionMap;
import com.elraro.tv.service.cmdhandler.interactive.InteractiveApiFunctionMap;
import com.elraro.tv.service.cmdhandler.setting.SettingApiFunctionMap;
import com.elraro.tv.service.cmdhandler.smart.SmartApiFunctionMap;
import com.elraro.tv.service.cmdhandler.system.SystemApiFunctionMap;
import com.elraro.tv.service.cmdhandler.ui.UIFunctionMap;
import com.elraro.tv.service.cmdhandler.vga.VGAApiFunctionMap;
import com.elraro.tv.service.cmdhandler.yuv.YUVApiFunctionMap;
import com.elraro.tv.service.plugin.SkyTvSourceManager;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvCache;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkyTvCmdHandler {

    /**
     * Loaded on every initPrior call whatever the source list holds; these maps are not tied to an
     * input source.
     */
    private static final Class<?>[] commonMaps = new Class[] {
        SystemApiFunctionMap.class,
        EpgApiFunctionMap.class,
        SettingApiFunctionMap.class,
        UIFunctionMap.class,
        SmartApiFunctionMap.class,
        InteractiveApiFunctionMap.class,
    };

    /**
     * Filled by the constructor and emptied as maps load, so it also records which source maps are
     * still pending.
     */
    private final static HashMap<Source.SOURCE_NAME_ENUM, Class<?>> sourceMap = new HashMap<Source.SOURCE_NAME_ENUM, Class<?>>();

    private static SkyTvCmdHandler instance = null;

    public static SkyTvCmdHandler getInstance() {
        if (instance == null) {
            instance = new SkyTvCmdHandler();
        }
        return instance;
    }

    /**
     * Keyed by command string; filled by addFunction and read by onHandler and onResult.
     */
    private SkyTvCache<String, SkyTvCmdHandlerFunction> functionCache = new SkyTvCache<String, SkyTvCmdHandlerFunction>();

    /**
     * Keyed by handler name, so a handler class listed by several maps is registered only once.
     */
    private SkyTvCache<String, SkyTvNativeCallbackHandler> nativeCallbackCache = new SkyTvCache<String, SkyTvNativeCallbackHandler>();

    private SkyTvCmdHandler() {
        sourceMap.put(Source.SOURCE_NAME_ENUM.ATV, ATVApiFunctionMap.class);
        sourceMap.put(Source.SOURCE_NAME_ENUM.DVBC, DVBCApiFunctionMap.class);
        sourceMap.put(Source.SOURCE_NAME_ENUM.DTMB, DTMBApiFunctionMap.class);
        sourceMap.put(Source.SOURCE_NAME_ENUM.YUV, YUVApiFunctionMap.class);
        sourceMap.put(Source.SOURCE_NAME_ENUM.AV, AVApiFunctionMap.class);
        sourceMap.put(Source.SOURCE_NAME_ENUM.HDMI, HDMIApiFunctionMap.class);
        sourceMap.put(Source.SOURCE_NAME_ENUM.VGA, VGAApiFunctionMap.class);
    }

    public void initPrior(Context context, SkyApplication.SkyCmdConnectorListener listener, List<Source> sourceList) {
        for (Class<?> clazz : commonMaps) {
            try {
                initFunctionMap(context, listener, clazz);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        for (Source source : sourceList) {
            // The condition reduces to isApk and enabled: an enabled apk source is skipped, while
            // non-apk sources and disabled apk sources have their map loaded.
            if (source.isApk && (!source.isApk || SkyTvSourceManager.getInstance().getSourceEnable(source))) {
                continue;
            }
            final Source.SOURCE_NAME_ENUM nameenum = source.getSourceNameEnum();
            // A source with no entry, never mapped or already loaded, yields null and is passed
            // over.
            Class<?> clazz = sourceMap.get(nameenum);
            SkyTVDebug.debug("<<<<<<<<<<<<<<<<<<??????????????????SkyTvCmdHandler init:" + nameenum + "   get clazz:" + clazz);
            if (clazz != null) {
                try {
                    initFunctionMap(context, listener, clazz);
                    // Removed only after a successful load, so a map whose creation threw stays
                    // pending and a later initRemain call tries it again.
                    sourceMap.remove(nameenum);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * After initPrior, applies the same source filter but can only load maps still in sourceMap,
     * and does not reload the common maps.
     */
    public void initRemain(Context context, SkyApplication.SkyCmdConnectorListener listener, List<Source> sourceList) {
        for (Source source : sourceList) {
            if (source.isApk && (!source.isApk || SkyTvSourceManager.getInstance().getSourceEnable(source))) {
                continue;
            }
            final Source.SOURCE_NAME_ENUM nameenum = source.getSourceNameEnum();
            Class<?> clazz = sourceMap.get(nameenum);
            SkyTVDebug.debug("<<<<<<<<<<<<<<<<<<??????????????????SkyTvCmdHandler init:" + nameenum + "   get clazz:" + clazz);
            if (clazz != null) {
                try {
                    initFunctionMap(context, listener, clazz);
                    sourceMap.remove(nameenum);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initFunctionMap(Context context, SkyApplication.SkyCmdConnectorListener listener, Class<?> clazz) throws InstantiationException, IllegalAccessException {
        // newInstance needs an accessible no-argument constructor; a class that is not a
        // SkyTvCmdHandlerFunctionMap fails the cast with a ClassCastException, which is not caught
        // here.
        SkyTvCmdHandlerFunctionMap map = (SkyTvCmdHandlerFunctionMap) clazz.newInstance();
        map.init(context, listener);
        List<Class<?>> cbList = map.getNativeCallbackHandlerClazz();
        SkyTVDebug.debug(">>>>>>>>>>>>>>???????????? initFunctionMap clazz:" + clazz + "  getNativeCallbackHandlerClazz:" + cbList);
        if (cbList != null) {
            for (Class<?> cbClazz : cbList) {
                // Each listed class is instantiated just to read its name; if that name is cached
                // already, the new instance is dropped unregistered, so the first handler for a
                // name wins.
                SkyTvNativeCallbackHandler cb = (SkyTvNativeCallbackHandler) cbClazz.newInstance();
                if (!nativeCallbackCache.contains(cb.getName())) {
                    cb.setSkyCmdConnectorListener(listener);
                    cb.register();
                    nativeCallbackCache.add(cb.getName(), cb);
                }
            }
        }
        // Functions are added only after the map's callbacks are registered.
        addFunctionList(map.getFunctions());
    }

    public SkyTvNativeCallbackHandler getNativCallbakcHandler(String name) {
        return nativeCallbackCache.get(name);
    }

    private void addFunctionList(List<SkyTvCmdHandlerFunction> functionList) {
        for (SkyTvCmdHandlerFunction func : functionList) {
            addFunction(func);
        }
    }

    private void addFunction(SkyTvCmdHandlerFunction function) {
        functionCache.add(function.cmd, function);
    }

    /**
     * The plugin's reply takes priority; a null reply, a controller that is not ready, or no
     * current plugin falls back to the cached function, and an unknown command returns null.
     */
    public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
        SkyTVDebug.debug("TvService onHandler cmd:" + cmd + " from:" + fromtarget);
        byte[] ret = null;
        if (SkyTvController.getInstance().isReady()) {
            TvPlugin plugin = SkyTvController.getInstance().getCurrentTvPlugin();
            if (plugin != null) {
                ret = plugin.onHandler(fromtarget, cmd, body);
            }
        }
        if (ret == null) {
            SkyTvCmdHandlerFunction func = functionCache.get(cmd);
            if (func != null) {
                ret = func.onHandler(fromtarget, cmd, body);
            } else {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * Unlike onHandler, the plugin claims a result by returning true; false passes it on to the
     * cached function.
     */
    public void onResult(String fromtarget, String cmd, byte[] body) {
        if (SkyTvController.getInstance().isReady()) {
            TvPlugin plugin = SkyTvController.getInstance().getCurrentTvPlugin();
            if (plugin != null) {
                if (plugin.onResult(fromtarget, cmd, body)) {
                    return;
                }
            }
        }

        SkyTvCmdHandlerFunction func = functionCache.get(cmd);
        if (func != null) {
            func.onResult(fromtarget, cmd, body);
        }
    }

    /**
     * One command handler; cmd is its key in the function cache, and onResult does nothing unless
     * overridden.
     */
    public static abstract class SkyTvCmdHandlerFunction {

        public String cmd = null;

        public SkyTvCmdHandlerFunction(String cmd) {
            this.cmd = cmd;
        }

        public abstract byte[] onHandler(String fromtarget, String cmd, byte[] body);

        public void onResult(String fromtarget, String cmd, byte[] body) {

        }
    }

    /**
     * Subclasses declare their functions as fields and list the native callback handler classes
     * they need; init turns those fields into the function list.
     */
    public static abstract class SkyTvCmdHandlerFunctionMap {

        protected Context mContext = null;
        protected SkyApplication.SkyCmdConnectorListener listener = null;

        private List<SkyTvCmdHandlerFunction> functionList = new ArrayList<SkyTvCmdHandlerFunction>();

        public void init(Context context, SkyApplication.SkyCmdConnectorListener listener) {
            SkyTVDebug.debug("SkyTvCmdHandlerFunctionMap init:" + this.getClass().getName());
            this.mContext = context;
            this.listener = listener;
            // Collect every function declared as a field of the concrete map
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                try {
                    // setAccessible lets private function fields be read.
                    field.setAccessible(true);
                    Object obj = field.get(this);
                    // Only non-null fields are taken, so functions must be assigned in field
                    // initializers or the constructor before init runs; getDeclaredFields covers
                    // the concrete class only, not inherited fields.
                    if (obj != null && SkyTvCmdHandlerFunction.class.isInstance(obj)) {
                        SkyTvCmdHandlerFunction func = (SkyTvCmdHandlerFunction) field.get(this);
                        functionList.add(func);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }

        public abstract List<Class<?>> getNativeCallbackHandlerClazz();

        /**
         * Returns the live list, which is complete only after init; calling init again would
         * append the same functions a second time.
         */
        public final List<SkyTvCmdHandlerFunction> getFunctions() {
            return this.functionList;
        }
    }

}
