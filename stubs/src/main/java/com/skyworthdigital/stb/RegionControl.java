// Stands in for the middleware's CA region settings: the regions (CA operator per city) of the signal plan, the
// selected city, and the numbering/bouquet flags.
package com.skyworthdigital.stb;

import android.content.Context;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class RegionControl {
	public static class RegionEntity {
		public int CAType;
		public String city_name;
		public int city_index;
	}

	/** 0: channels numbered by their lcn. */
	public static int display_type = 1;
	/** 1: categories from the bouquets. */
	public static int class_flag;
	public static String sCityName = "";
	public static int ca_type;
	private static int cityIndex = StbHost.propInt("region", -1);

	public RegionControl(Context context) {
	}

	/** Loads the current settings into the static fields. */
	public int get() {
		display_type = StbHost.propInt("displayType", 1);
		class_flag = StbHost.propInt("classFlag", 0);
		String[] cur = null;
		for (String[] r : StbHost.regions) {
			if (cur == null || Integer.parseInt(r[1]) == cityIndex) {
				cur = r;
			}
		}
		sCityName = cur == null ? "" : cur[3];
		ca_type = cur == null ? 0 : Integer.parseInt(cur[0]);
		return 0;
	}

	public void SetRegionIndex(int index) {
		cityIndex = index;
	}

	/** area holds province (2 chars), city (without 市) and optionally the start of the district. */
	public List<RegionEntity> get_CAbyArea(Parcel area, int[] count) {
		area.setDataPosition(0);
		List<String> parts = new ArrayList<String>();
		while (parts.size() < 3 && area.dataAvail() > 0) {
			parts.add(area.readString());
		}
		List<RegionEntity> list = new ArrayList<RegionEntity>();
		for (String[] r : StbHost.regions) {
			if ((parts.size() < 1 || r[2].startsWith(parts.get(0)))
					&& (parts.size() < 2 || r[3].replace("市", "").equals(parts.get(1).replace("市", "")))
					&& (parts.size() < 3 || r[4].startsWith(parts.get(2)))) {
				RegionEntity e = new RegionEntity();
				e.CAType = Integer.parseInt(r[0]);
				e.city_index = Integer.parseInt(r[1]);
				e.city_name = r[3];
				list.add(e);
			}
		}
		count[0] = list.size();
		return list;
	}
}
