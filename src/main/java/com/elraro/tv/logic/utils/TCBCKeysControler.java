/*
 * Keeps an on/off flag per key code, stored under the code's decimal string; the disable and
 * enable lists set the flags, and any key never set, or reset by clear, counts as enabled.
 */
package com.elraro.tv.logic.utils;

import com.elraro.tv.utils.SkyTVDebug;

import java.util.HashMap;
import java.util.List;

public class TCBCKeysControler {
	
	private static TCBCKeysControler instance = null;
	
	/**
	 * Stores keys' status.
	 * **/
	private HashMap<String, Boolean> keyStatMap = null;
	
	public static TCBCKeysControler getInstance() 
	{
		synchronized(TCBCKeysControler.class) 
		{
			if(instance == null) 
			{
				instance = new TCBCKeysControler();
			}
			return instance;
		}
	}
	
	private TCBCKeysControler() 
	{
		keyStatMap = new HashMap<String, Boolean>();
		
	}
	
	public void disableBCKeys(List<String> keys) 
	{
		SkyTVDebug.debug("disable keys=" + keys);
		if(keys != null) 
		{
			for(int i = 0; i < keys.size(); i++) 
			{
				keyStatMap.put(keys.get(i), false);
			}
		}
	}
	
	public void enableBCKeys(List<String> keys) 
	{
		SkyTVDebug.debug("enable keys=" + keys);
		if(keys != null) 
		{
			for(int i = 0; i < keys.size(); i++) 
			{
				keyStatMap.put(keys.get(i), true);
			}
		}
		
	}
	
	/**
	 * The int becomes its decimal string to match keys stored by enableBCKeys and disableBCKeys,
	 * so 23 looks up the entry "23".
	 */
	public boolean isEnabledKey(int key) {
		Boolean stat = keyStatMap.get(String.valueOf(key));
		if(stat == null) {
			return true;
		}
		return stat.booleanValue();
	}
	
	public void clear() {
		keyStatMap.clear();
	}

}
