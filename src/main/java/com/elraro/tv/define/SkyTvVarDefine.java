package com.elraro.tv.define;

import java.io.File;

/**
 * Paths of the TV's marker files. They live under the folder given by the system property
 * "skytv.vardir" (default: &lt;java.io.tmpdir&gt;/skytv); the fields are not final so a run can
 * redirect them.
 */
public class SkyTvVarDefine {
	public static String VAR_DIR = varDir();

	/** Marker file: present = the boot guide was done and is not shown again. */
	public static String START_GUIDE_FILE_ABSOLUTEPATH = VAR_DIR + "startGuideFile";

	/** Folder (ending in "/") of the channel-search guide marker files. */
	public static String SEARCH_GUIDE_FILE__PATH = VAR_DIR;

	private static String varDir() {
		String dir = System.getProperty("skytv.vardir");
		if (dir == null || dir.isEmpty()) {
			dir = new File(System.getProperty("java.io.tmpdir"), "skytv").getPath();
		}
		new File(dir).mkdirs();
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}
}
