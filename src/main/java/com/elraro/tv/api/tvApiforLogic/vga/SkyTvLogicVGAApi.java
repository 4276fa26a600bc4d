package com.elraro.tv.api.tvApiforLogic.vga;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.service.SkyTvLogicCmdHandler;

/**
 * Logic-side VGA API. Each call goes to the VGA function map of SkyTvLogicCmdHandler, and any
 * exception is printed and turned into a default result.
 */
public class SkyTvLogicVGAApi extends SkyTvApi
{
	
	public SkyTvLogicVGAApi(SkyApplication.SkyCmdConnectorListener listener) 
	{
		super(listener);
	}
	
	/**
	 * 开始VGA信号自动校准
	 * 
	 * @param listener
	 */

	public boolean startAutoAdjust(VGAAutoAdjustListener listener) 
	{
		// Stays false if the handler call throws, so false means either a refused or a failed
		// start.
		boolean result = false;
		try
		{
			result = SkyTvLogicCmdHandler.getInstance().getVGAApiFunctionMapForLogic().startAutoAdjust(listener);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置VGA信号水平位置
	 * 
	 * @param value
	 */
	public boolean setHPosition(int value) 
	{
		boolean result = false;
		try
		{
			result = SkyTvLogicCmdHandler.getInstance().getVGAApiFunctionMapForLogic().setHPosition(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取VGA信号水平位置
	 */
	public int getHPosition() 
	{
		// A thrown exception leaves -1, which the getters use as the failed-read value.
		int result = -1;
		try
		{
			result = SkyTvLogicCmdHandler.getInstance().getVGAApiFunctionMapForLogic().getHPosition();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置VGA信号垂直位置
	 * 
	 * @param value
	 *            设置VGA信号垂直位置
	 */
	public boolean setVPosition(int value) 
	{
		boolean result = false;
		try
		{
			result = SkyTvLogicCmdHandler.getInstance().getVGAApiFunctionMapForLogic().setVPosition(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取VGA信号垂直位置
	 */
	public int getVPosition() 
	{
		int result = -1;
		try
		{
			result = SkyTvLogicCmdHandler.getInstance().getVGAApiFunctionMapForLogic().getVPosition();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置VGA信号相位。
	 * 
	 * @param value
	 *            设置VGA相位
	 */
	public boolean setPhase(int value) 
	{
		boolean result = false;
		try
		{
			result = SkyTvLogicCmdHandler.getInstance().getVGAApiFunctionMapForLogic().setPhase(value);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取VGA信号相位。
	 */
	public int getPhase() 
	{
		int result = -1;
		try
		{
			result = SkyTvLogicCmdHandler.getInstance().getVGAApiFunctionMapForLogic().getPhase();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置VGA刷新率。
	 * 
	 * @param value
	 *            设置VGA刷新率
	 */
	public boolean setRefreshRate(int value)
	{
		boolean result = false;
		try
		{
			result = SkyTvLogicCmdHandler.getInstance().getVGAApiFunctionMapForLogic().setRefreshRate(value);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取VGA刷新率。
	 */
	public int getRefreshRate()
	{
		int result = -1;
		try
		{
			result = SkyTvLogicCmdHandler.getInstance().getVGAApiFunctionMapForLogic().getRefreshRate();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}

}
