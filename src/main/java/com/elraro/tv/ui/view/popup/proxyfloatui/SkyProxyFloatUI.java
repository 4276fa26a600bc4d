/*
 * Wraps one SkyFloatUIBase and forwards the SkyFloatUIImpl calls to it, while keeping its own type
 * string. A caller can hand in an existing UI through buildFloatUI or setproxyfloat, or use the
 * inner builder, which creates one through SkySDKBuildFloatUI and stores it in the enclosing
 * proxy. destroyFloatUI tears down the wrapped UI and clears the references; showUI and destroy
 * need a wrapped UI to be set first.
 */
package com.elraro.tv.ui.view.popup.proxyfloatui;

import android.content.Context;

import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIImpl;
import com.elraro.tv.ui.view.popup.floatui.SkySDKBuildFloatUI;

public class SkyProxyFloatUI implements SkyFloatUIImpl
{
	
	/**
	 * This is an instance field, so getInstance keeps one lazily created object per proxy, not one
	 * for the whole process.
	 */
	private SkyProxyFloatUI proxyfloat = null;
	private SkyFloatUIBase proxyXXfloat;
	public String type = "";
	
	public SkyProxyFloatUI getInstance()
	{
		if(proxyfloat==null)
			proxyfloat = new SkyProxyFloatUI();
		return proxyfloat;
	}
	/**
	 * Being a non-static inner class, it needs an enclosing proxy, and build writes the created UI
	 * into that proxy's proxyXXfloat.
	 */
	public class SkyProxyFloatUIBuilder
	{
		 private String proxyname;

		public SkyProxyFloatUIBuilder(String proxyname)
		{
			 this.proxyname = proxyname;
		}
		public SkyProxyFloatUI build(Context context)
		{
			SkySDKBuildFloatUI builder = new SkySDKBuildFloatUI();
			proxyXXfloat = builder.createFloatUI(proxyname);
			return getInstance();
		}		
	}
	
	/**
	 * Returns true only if a wrapped UI existed. In that case it destroys the UI and clears both
	 * references; the type string is left unchanged.
	 */
	public boolean destroyFloatUI()
	{
		boolean result = false;
		if(proxyXXfloat!=null)
		{
			TVUIDebug.debug("destroyFloatUI"+proxyXXfloat.getType());
			proxyXXfloat.destroy();
			proxyXXfloat = null;
			proxyfloat = null;
			result = true;
		}
		else
			TVUIDebug.debug("proxyXXfloat==null donothing");
		return result;
	}
	
	public void setproxyfloat(SkyFloatUIBase floatui)
	{
		proxyXXfloat = floatui;
	}
	
	public SkyFloatUIBase getXXFloatUI()
	{
		return proxyXXfloat;
	}
	
	/**
	 * Sets the wrapped UI and the type together and returns this proxy, so calls can be chained.
	 */
	public SkyProxyFloatUI buildFloatUI(SkyFloatUIBase floatui,String _proxyname)
	{
		setproxyfloat(floatui);
		type = _proxyname;
		return this;
	}
	@Override
	public String getType() 
	{
		return type;
	}
	@Override
	public void showUI() 
	{
		// Unlike dismissUI, this has no null check, so a wrapped UI must be set first.
		proxyXXfloat.showUI();
	}
	@Override
	public void dismissUI() 
	{
		if(proxyXXfloat!=null)
			proxyXXfloat.dismissUI();
		
	}
	@Override
	public boolean destroy() 
	{
		// Also assumes a wrapped UI is set. It does not clear proxyXXfloat, unlike destroyFloatUI.
		return proxyXXfloat.destroy();
	}
}
