// Stand-in for the host's account service: a fixed local session and in-memory favourites
// (per type, one entry per uri), returned in the web service's form "id/SOURCE/index" + title.
package com.elraro.user.api;

import com.elraro.user.data.MemberInfo;
import com.elraro.user.data.MemberInfoList;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.webSDK.webservice.user.Collection.CollectionDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkyUserApi {
	private static final Map<String, LinkedHashMap<String, MemberInfo>> collects = new HashMap<String, LinkedHashMap<String, MemberInfo>>();

	public SkyUserApi(SkyApplication.SkyCmdConnectorListener listener) {
	}

	public String getSession() {
		return "host-session";
	}

	public Map<String, Object> getAccoutInfo() {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("mobile", "");
		return info;
	}

	public boolean addCollect(MemberInfo m) {
		if (m == null || m.type == null)
			return false;
		synchronized (collects) {
			LinkedHashMap<String, MemberInfo> list = collects.get(m.type);
			if (list == null)
				collects.put(m.type, list = new LinkedHashMap<String, MemberInfo>());
			list.put(m.uri, m);
		}
		return true;
	}

	public boolean isCollected(MemberInfo m) {
		synchronized (collects) {
			LinkedHashMap<String, MemberInfo> list = m == null ? null : collects.get(m.type);
			return list != null && list.containsKey(m.uri);
		}
	}

	/** page is 0-based; pageSize <= 0 gives all entries. */
	public MemberInfoList getCollect(String type, int page, int pageSize) {
		MemberInfoList ret = new MemberInfoList();
		List<MemberInfo> all;
		synchronized (collects) {
			LinkedHashMap<String, MemberInfo> list = collects.get(type);
			all = list == null ? new ArrayList<MemberInfo>() : new ArrayList<MemberInfo>(list.values());
		}
		int from = pageSize > 0 ? Math.min(all.size(), page * pageSize) : 0;
		int to = pageSize > 0 ? Math.min(all.size(), from + pageSize) : all.size();
		for (MemberInfo m : all.subList(from, to)) {
			String src = m.extra.get("source");
			String[] s = src == null ? new String[] { "" } : src.split("@", 2);
			ret.curPage.add(new CollectionDomain(m.extra.get("id") + "/" + s[0] + "/" + (s.length > 1 ? s[1] : "0"), m.extra.get("name")));
		}
		return ret;
	}

	public boolean clearCollect(String type) {
		synchronized (collects) {
			collects.remove(type);
		}
		return true;
	}
}
