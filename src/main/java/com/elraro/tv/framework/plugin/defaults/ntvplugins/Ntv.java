package com.elraro.tv.framework.plugin.defaults.ntvplugins;

import com.elraro.plugins.platform.tv.defaultImp.TVPlatformDefaultImp;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.plugin.TvPlugin;
import com.elraro.tv.framework.plugin.interfaces.IPlatformPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the device-backed plugins: the device names sources "NAME" or "NAME@index" and sends
 * enum values as their names.
 */
final class Ntv {
	static String key(Source source) {
		return source.index < 0 ? source.name : source.name + "@" + source.index;
	}

	static String prepare(TVPlatformDefaultImp device, Source source) {
		return device.selectSource(key(source)) ? TvPlugin.TVPLUGIN_RET_OK : TvPlugin.TVPLUGIN_RET_FAIL;
	}

	static void reportPlugState(IPlatformPlugin.ISourceSignalStateListener l, TVPlatformDefaultImp device, Source source) {
		if (l != null) {
			l.onSourcePlugStateChanged(source, en(SkyTvDefine.SOURCE_SIGNAL_STATE.class, device.getSignalState(key(source))));
		}
	}

	/** The constant of that name; the first constant when the device sends an unknown name. */
	static <E extends Enum<E>> E en(Class<E> type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (Exception e) {
			return type.getEnumConstants()[0];
		}
	}

	static <E extends Enum<E>> List<E> ens(Class<E> type, List<String> names) {
		List<E> ret = new ArrayList<E>();
		for (String n : names) {
			try {
				ret.add(Enum.valueOf(type, n));
			} catch (IllegalArgumentException e) {
				// a value the TV defines don't know is not offered
			}
		}
		return ret;
	}
}
