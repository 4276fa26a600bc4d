package com.elraro.tv.define.object;

import java.util.List;

import com.elraro.tv.define.SkyTvDefine;

/**
 * A TV input. The id is "NAME" for a single port and "NAME@index" otherwise; two sources are equal
 * when their ids are equal, so a copy decoded from IPC matches the cached instance.
 */
public class Source extends SkyTvObject {
	private static final long serialVersionUID = 1L;

	/** Declaration order is the display order of the source list. */
	public enum SOURCE_NAME_ENUM {
		ATV, DVBC, DTMB, AV, YUV, HDMI, VGA, IPLIVE, VOD, EXTERNAL, REMEMBER
	}

	/** Port number; -1 means a single port. */
	public int index = -1;
	public String displayName;
	public boolean isApk = false;
	public boolean isFakeSource = false;
	public boolean bILiveSource = false;
	public boolean bRecognizedSource = false;
	public SkyTvDefine.SOURCE_SIGNAL_STATE signalState = SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY;
	/** Package of an external source apk and the packages it depends on. */
	public String pkgName;
	public List<String> dependencyPkgName;

	public Source() {
	}

	public Source(String name, int index) {
		this(makeId(name, index), name, index);
	}

	public Source(String id, String name, int index) {
		super(id, name);
		this.index = index;
		this.displayName = name;
	}

	public static String makeId(String name, int index) {
		return index < 0 ? name : name + "@" + index;
	}

	public static Source ATV() {
		return new Source(SOURCE_NAME_ENUM.ATV.name(), -1);
	}

	public static Source DVBC() {
		return new Source(SOURCE_NAME_ENUM.DVBC.name(), -1);
	}

	public static Source DTMB() {
		return new Source(SOURCE_NAME_ENUM.DTMB.name(), -1);
	}

	public static Source IPLive() {
		return new Source(SOURCE_NAME_ENUM.IPLIVE.name(), -1);
	}

	public static Source VOD() {
		return new Source(SOURCE_NAME_ENUM.VOD.name(), -1);
	}

	public static Source Remember() {
		return new Source(SOURCE_NAME_ENUM.REMEMBER.name(), -1);
	}

	/**
	 * Parses "NAME" or "NAME@index" (case-insensitive name, e.g. "HDMI@1", "ATV@-1"). Returns null
	 * for a null or blank string; an unknown name gives a source whose enum is EXTERNAL.
	 */
	public static Source getSourceByName(String str) {
		if (str == null || str.trim().isEmpty()) {
			return null;
		}
		String s = str.trim();
		int index = -1;
		int at = s.indexOf('@');
		if (at >= 0) {
			try {
				index = Integer.parseInt(s.substring(at + 1).trim());
			} catch (NumberFormatException e) {
				index = -1;
			}
			s = s.substring(0, at).trim();
		}
		for (SOURCE_NAME_ENUM e : SOURCE_NAME_ENUM.values()) {
			if (e.name().equalsIgnoreCase(s)) {
				s = e.name();
				break;
			}
		}
		return new Source(s, index);
	}

	/** A built-in source: any known name except EXTERNAL and REMEMBER, not an apk. */
	public static boolean isInternalSource(Source s) {
		if (s == null || s.isApk) {
			return false;
		}
		SOURCE_NAME_ENUM e = s.getSourceNameEnum();
		return e != SOURCE_NAME_ENUM.EXTERNAL && e != SOURCE_NAME_ENUM.REMEMBER;
	}

	/** A source provided by an external apk. */
	public static boolean isExternalSource(Source s) {
		return s != null && (s.isApk || s.getSourceNameEnum() == SOURCE_NAME_ENUM.EXTERNAL);
	}

	/** The enum of name; an apk or unknown name counts as EXTERNAL. */
	public SOURCE_NAME_ENUM getSourceNameEnum() {
		if (!isApk && name != null) {
			try {
				return SOURCE_NAME_ENUM.valueOf(name);
			} catch (IllegalArgumentException e) {
				// fall through
			}
		}
		return SOURCE_NAME_ENUM.EXTERNAL;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Source)) {
			return false;
		}
		Source other = (Source) o;
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
