package com.elraro.tv.logic;

import android.content.Context;

/**
 * Created on the first getInstance call. init takes a context but does nothing with it.
 */
public class TvLogicBroadcast
{
	
	private static TvLogicBroadcast instance = null;
	
	public static TvLogicBroadcast getInstance()
	{
		if (instance != null)
		{
			return instance;
		}

		instance = new TvLogicBroadcast();
		return instance;
	}

	
	private TvLogicBroadcast()
	{
		
	}
	
	
	public void init(Context context)
	{
		
	}

}
