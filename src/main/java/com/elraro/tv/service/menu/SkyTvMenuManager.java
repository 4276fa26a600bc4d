package com.elraro.tv.service.menu;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.tv.SkyLauncher;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.utils.SkyTVDebug;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TV menu definition, read from the asset MENU_FILE: one row a line,
 * "SOURCE LABEL_KEY SET_CMD [GET_CMD]" ('#' starts a comment). SOURCE is a Source.SOURCE_NAME_ENUM
 * name, LABEL_KEY a text key, SET_CMD/GET_CMD menu commands of the logic layer; a row with a
 * GET_CMD is an enum (left/right) row.
 */
public class SkyTvMenuManager {
	public static final String MENU_FILE = "tvmenu.txt";
	private static SkyTvMenuManager instance = null;
	private final Map<String, List<MenuItemDef>> menus = new HashMap<String, List<MenuItemDef>>();

	public static class MenuItemDef {
		public final String labelKey;
		public final String setCmd;
		public final String getCmd;

		MenuItemDef(String labelKey, String setCmd, String getCmd) {
			this.labelKey = labelKey;
			this.setCmd = setCmd;
			this.getCmd = getCmd;
		}
	}

	public static synchronized SkyTvMenuManager getInstance() {
		if (instance == null)
			instance = new SkyTvMenuManager();
		return instance;
	}

	private SkyTvMenuManager() {
	}

	public synchronized void LoadAssetsMenufile() {
		menus.clear();
		Context context = SkyLauncher.getInstance() != null ? SkyLauncher.getInstance() : SkyContext.context;
		if (context == null) {
			SkyTVDebug.error("LoadAssetsMenufile: no context");
			return;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(MENU_FILE), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] p = line.split("\\s+");
				if (p.length < 3) {
					SkyTVDebug.error("LoadAssetsMenufile bad line: " + line);
					continue;
				}
				List<MenuItemDef> items = menus.get(p[0]);
				if (items == null)
					menus.put(p[0], items = new ArrayList<MenuItemDef>());
				items.add(new MenuItemDef(p[1], p[2], p.length > 3 ? p[3] : null));
			}
		} catch (Exception e) {
			SkyTVDebug.error("LoadAssetsMenufile " + MENU_FILE + ": " + e);
		}
		SkyTVDebug.debug("LoadAssetsMenufile menus for " + menus.keySet());
	}

	/** The rows for the source's kind; empty when it has no menu. */
	public synchronized List<MenuItemDef> getMenuItems(Source source) {
		List<MenuItemDef> items = source == null ? null : menus.get(source.getSourceNameEnum().toString());
		return items == null ? new ArrayList<MenuItemDef>() : new ArrayList<MenuItemDef>(items);
	}
}
