/*
 * Switches a fixed set of key codes, kept as decimal strings, off or on for broadcast handling by
 * passing lists of them to TCBCKeysControler, logging each list first. The disable and enable
 * entry points build their lists from the same array, so enabling after disabling covers exactly
 * the codes that were disabled.
 */
package com.elraro.tv.logic.utils;

import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

public class BroadcastKeyManager
{
	private static BroadcastKeyManager instance = null;

	/**
	 * Creates the single instance on first call and returns that same object afterwards.
	 */
	public static BroadcastKeyManager getInstance()
	{
		if (instance == null)
		{
			instance = new BroadcastKeyManager();
		}
		return instance;
	}

	/**
	 * Grouped by role; the codes at the end carry no labels, and home is listed twice, so it
	 * reaches the controller twice in each list.
	 */
	private static final String[] DISABLE_KEYS = new String[]
	{
	 /** GlobalBroadcastMenuKey and system broadcast key **/
	String.valueOf(3), // home
			String.valueOf(19), // DPAD UP
			String.valueOf(20), // DPAD DOWN
			String.valueOf(82), // menu
			String.valueOf(21), // DPAD LEFT

			/** channel change key **/
			String.valueOf(7), // 0
			String.valueOf(8), // 1
			String.valueOf(9), // 2
			String.valueOf(10), // 3
			String.valueOf(11), // 4
			String.valueOf(12), // 5
			String.valueOf(13), // 6
			String.valueOf(14), // 7
			String.valueOf(15), // 8
			String.valueOf(16), // 9

			String.valueOf(22), // DPAD_RIGHT
			String.valueOf(3), // home

			/** other key**/
			String.valueOf(178),
			String.valueOf(166),
			String.valueOf(167)
	};

	public synchronized void disableTvSearchKeys()
	{
		// Copies into a fresh list on each call, so the controller never receives the static array
		// itself.
		List<String> keys = new ArrayList<String>();
		for (String key : DISABLE_KEYS)
		{
			keys.add(key);
		}
		this.disableKeys(keys);
	}

	public synchronized void enableTvSearchKeys()
	{
		List<String> keys = new ArrayList<String>();
		for (String key : DISABLE_KEYS)
		{
			keys.add(key);
		}
		this.enableKeys(keys);
	}

	/**
	 * Takes any caller-built list, not only the fixed set, and forwards it unchanged after
	 * logging.
	 */
	public void disableKeys(List<String> keys)
	{
		SkyTVDebug.debug("disableKeys:" + keys);
		TCBCKeysControler.getInstance().disableBCKeys(keys);
	}
	
	public void enableKeys(List<String> keys)
	{
		SkyTVDebug.debug("enableKeys:" + keys);
		TCBCKeysControler.getInstance().enableBCKeys(keys);
	}
}
