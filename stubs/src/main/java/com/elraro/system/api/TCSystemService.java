// Stand-in for the host's system settings service: one in-memory store shared by every
// instance; it keeps what is set. Reboot and suspend requests are only logged.
package com.elraro.system.api;

import android.content.Context;
import android.util.Log;

import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCInfoSetData;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.system.data.TCSetData;
import com.elraro.system.data.TCSwitchSetData;
import com.elraro.system.define.SkyConfigDefs;
import com.obbetia.framework.skysdk.ipc.SkyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TCSystemService {
	private static final String TAG = "TCSystemService";
	private static final Map<String, TCSetData> store = new ConcurrentHashMap<String, TCSetData>();
	private static TCSystemService instance;

	static {
		TCRangeSetData volume = new TCRangeSetData();
		volume.setName("SKY_CFG_TV_VOLUME");
		volume.setMax(100);
		volume.setCurrent(30);
		put(volume);
		put(switchData("SKY_CFG_TV_AUDIO_MUTE"));
		put(switchData("SKY_SYSTEM_ENV_INTERACTION_SWITCH"));
		List<String> modes = new ArrayList<String>();
		for (SkyConfigDefs.SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE_ENUM_TYPE m : SkyConfigDefs.SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE_ENUM_TYPE.values())
			modes.add(m.name());
		put(enumData("SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE", modes));
		List<String> modes3d = new ArrayList<String>();
		for (SkyConfigDefs.SKY_CFG_TV_3D_MODE_ENUM_TYPE m : SkyConfigDefs.SKY_CFG_TV_3D_MODE_ENUM_TYPE.values())
			modes3d.add(m.name());
		put(enumData("SKY_CFG_TV_3D_MODE", modes3d));
		TCInfoSetData location = new TCInfoSetData();
		location.setName("SKY_CFG_TV_SET_LOCATION");
		location.setCurrent("");
		put(location);
	}

	private static TCSwitchSetData switchData(String name) {
		TCSwitchSetData d = new TCSwitchSetData();
		d.setName(name);
		return d;
	}

	private static TCEnumSetData enumData(String name, List<String> list) {
		TCEnumSetData d = new TCEnumSetData();
		d.setName(name);
		d.setEnumList(list);
		d.setCurrent(list.get(0));
		return d;
	}

	private static void put(TCSetData d) {
		store.put(d.getName(), d);
	}

	public TCSystemService(SkyApplication.SkyCmdConnectorListener listener) {
	}

	public static synchronized TCSystemService getInstance(SkyApplication.SkyCmdConnectorListener listener) {
		if (instance == null)
			instance = new TCSystemService(listener);
		return instance;
	}

	public static TCSystemService getInstance() {
		return getInstance(null);
	}

	/** A copy of the stored setting, or null when unknown. */
	public TCSetData getSetData(String name) {
		TCSetData d = name == null ? null : store.get(name);
		return d == null ? null : copy(d);
	}

	/**
	 * Stores the value under d.getName(). A setting of the same kind keeps its range / choice
	 * list when d carries none, so setting only the current value works.
	 */
	public synchronized boolean setData(TCSetData d) {
		if (d == null || d.getName() == null)
			return false;
		TCSetData old = store.get(d.getName());
		TCSetData nd = copy(d);
		if (old instanceof TCRangeSetData && nd instanceof TCRangeSetData) {
			TCRangeSetData o = (TCRangeSetData) old, n = (TCRangeSetData) nd;
			if (n.getMin() == 0 && n.getMax() == 0) {
				n.setMin(o.getMin());
				n.setMax(o.getMax());
			}
			n.setCurrent(Math.max(n.getMin(), Math.min(n.getMax(), n.getCurrent())));
		} else if (old instanceof TCEnumSetData && nd instanceof TCEnumSetData && ((TCEnumSetData) nd).getEnumList().isEmpty()) {
			TCEnumSetData o = (TCEnumSetData) old, n = (TCEnumSetData) nd;
			String cur = n.getCurrent();
			n.setEnumList(new ArrayList<String>(o.getEnumList()));
			n.setCurrent(cur);
		}
		store.put(nd.getName(), nd);
		Log.i(TAG, "setData " + nd.getName());
		return true;
	}

	public void onReleaseFinishBeforeSuspend(String released) {
		Log.i(TAG, "onReleaseFinishBeforeSuspend " + released);
	}

	/** No reboot on the host: the request is only logged. */
	public void rebootSystem(Context context) {
		Log.i(TAG, "rebootSystem requested");
	}

	@SuppressWarnings("unchecked")
	private static <T> T copy(T o) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bo)) {
				out.writeObject(o);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bo.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (Exception e) {
			return o;
		}
	}
}
