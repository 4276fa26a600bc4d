package com.elraro.tv.logic.framework;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.system.data.TCRetData;
import com.elraro.system.data.TCSetData;
import com.elraro.tv.framework.logicapi.framework.TvLogicGetFunction;
import com.elraro.tv.framework.logicapi.framework.TvLogicSetFunction;
import com.elraro.tv.framework.logicapi.framework.UiCmdParams;
import com.elraro.tv.utils.SkyTVDebug;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the logic singletons. init keeps the context and the connector listener, and registers
 * the TvLogicGetFunction/TvLogicSetFunction fields of the subclass under their command names, so
 * the TV menu can reach them with dispatchGet/dispatchSet.
 */
public abstract class TvLogic {
	private static final Map<String, TvLogicGetFunction> getFunctions = new ConcurrentHashMap<String, TvLogicGetFunction>();
	private static final Map<String, TvLogicSetFunction> setFunctions = new ConcurrentHashMap<String, TvLogicSetFunction>();

	protected Context mContext = null;

	public void init(Context context, SkyApplication.SkyCmdConnectorListener listener) {
		mContext = context;
		for (Class<?> c = getClass(); c != null && c != TvLogic.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				try {
					f.setAccessible(true);
					Object o = f.get(this);
					if (o instanceof TvLogicGetFunction)
						getFunctions.put(((TvLogicGetFunction) o).cmd, (TvLogicGetFunction) o);
					else if (o instanceof TvLogicSetFunction)
						setFunctions.put(((TvLogicSetFunction) o).cmd, (TvLogicSetFunction) o);
				} catch (Exception e) {
					SkyTVDebug.error("TvLogic init " + f.getName() + ": " + e);
				}
			}
		}
	}

	/** Menu value for a get command; null when no logic registered it. */
	public static TCSetData dispatchGet(String cmd, UiCmdParams params) {
		TvLogicGetFunction f = cmd == null ? null : getFunctions.get(cmd);
		return f == null ? null : f.uiGetCmd(cmd, params);
	}

	/** Runs a menu set/action command; null when no logic registered it. */
	public static TCRetData dispatchSet(String cmd, UiCmdParams params) {
		TvLogicSetFunction f = cmd == null ? null : setFunctions.get(cmd);
		SkyTVDebug.debug("TvLogic dispatchSet " + cmd + " found:" + (f != null));
		return f == null ? null : f.uiSetCmd(cmd, params);
	}
}
