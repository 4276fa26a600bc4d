/*
 * Receives popup commands with their TvUIData, queues them on its own Handler and applies each one
 * to a SkyFloatUIContainer. When the container cannot handle a command, it creates a float UI for
 * the data's type on demand. init, run from the constructor, first computes the static resolution
 * and density scale factors from the display and the HIGH_MEMORY property, and other code reads
 * these through the static getters. Proxies for created float UIs sit in floatUIManager, at most
 * one per type, and a REMOVE command takes them out again. The static canProcess flag lets only
 * one command be applied at a time.
 */
package com.elraro.tv.ui.view.popup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.floatui.SkyCanNotHandleCmdException;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIContainer;
import com.elraro.tv.ui.view.popup.proxyfloatui.SkyBuildFloatUI;
import com.elraro.tv.ui.view.popup.proxyfloatui.SkyProxyFloatUI;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkyUITvViewServer{
	public static SkyBuildFloatUI builder;
	public List<SkyProxyFloatUI> floatUIManager = new ArrayList<SkyProxyFloatUI>();
	/**
	 * Static, so it is shared by all instances; it is cleared at the start of handleMessage and
	 * set back when a command message finishes.
	 */
	public static boolean canProcess = true;
	public static Context context;
	protected static SkyFloatUIContainer floatUIContainer;
	public boolean isRunning = false;
	private ProcessCmdHandler cmdHandler;
	private static float resolutionDiv = 1;
	private static float dipDiv = 1;
	public static boolean hasAnim = true;
	public static boolean highMemory  = true;
    /**
     * Reads SkyTVPopupUIManager.mContext, so SkyTVPopupUIManager.init must have run first, because
     * setResolutionDiv and setDpiDiv both need a non-null context.
     */
    public SkyUITvViewServer() {
    	super();
    	init(SkyTVPopupUIManager.mContext);
    }
    
    private static SkyUITvViewServer skyUITvViewServer = null;
	
	public static SkyUITvViewServer getSkyUITvViewServer() {
		
        if (skyUITvViewServer == null) {
        	skyUITvViewServer = new SkyUITvViewServer();
        }
        return skyUITvViewServer;
    }
    
	/**
	 * Order matters: setDpiDiv multiplies by resolutionDiv, so setResolutionDiv must run before
	 * it. cmdHandler is bound to the calling thread's looper, which is the main looper when the
	 * server is created from SkyTVPopupUIManager's handler.
	 */
	public void init(Context mcontext){
		context = mcontext;
		setHighMemory();
		setResolutionDiv();
		setDpiDiv();
		TVUIDebug.debug("resolution="+resolutionDiv);
		floatUIContainer = new SkyFloatUIContainer();
		cmdHandler = new ProcessCmdHandler(Looper.myLooper());
		builder = SkyBuildFloatUI.getInstance();
		TVUIDebug.debug("~~~~~~~~~~~~~tvviewservice oncreate~~~~~~~"+builder);
	}
	
	/**
	 * Only an exact "true" sets highMemory, any other non-null value clears it, and a missing
	 * property leaves the previous value, which starts as true.
	 */
	public static void setHighMemory(){
		String highmemory = SkyGeneralProperties.getProperty("HIGH_MEMORY");
		if ( highmemory != null ) {
			if ( "true".equals(highmemory) ) {
				highMemory = true;
			} else {
				highMemory = false;
			}
			TVUIDebug.debug("memory", "memory="+highMemory);
		}
	}
     
    /**
     * Acts only on what == 1; the command string and the TvUIData arrive in the message's Bundle
     * under "cmd" and "data".
     */
    class ProcessCmdHandler extends Handler {
    	public ProcessCmdHandler() {
    	}
    	
    	public ProcessCmdHandler(Looper looper) {
		super(looper);
		}
    	
    	@Override
		public void handleMessage(Message msg) {
    		TVUIDebug.debug("~~~~~~~~~~~~~canProcess ~~~~~~~"+canProcess);	
    		// Commands arriving while another one is being processed are dropped
    		if (!canProcess) return;
    		canProcess = false;
			switch (msg.what) {
	    		case 1:
	    			String fromtarget = null;
		    		String cmd = null;
		    		SkyFloatUIBase container = null;
		    		TvUIData data = null;
		    		Bundle bundle = msg.getData();
		    		fromtarget = "TVService";
					cmd = bundle.getString("cmd");
					// A null data is dropped here, because getType() is called right after.
					data = (TvUIData) bundle.getSerializable("data");
					if (data == null) {
						canProcess = true;
						break;
					}
					TVUIDebug.debug("::::::::::::::::::::::::::Tv view receive uidata type = " + data.getType() 
							+ ", cmd = " + cmd);
					TVUIDebug.debug("time","common ProcessCmdHandler"+System.currentTimeMillis());
					if (cmd != null) {
						try {
						 // REMOVE destroys the proxy registered for the data's type without going
						 // through the container.
						 if ("REMOVE".equals(cmd)) {
							TVUIDebug.debug("REMOVE!!!!!!!!!"+data.getType());
							destroyProxyui(data.getType());
							canProcess = true;
							break;
						} else {
							floatUIContainer.processCmd(fromtarget, cmd, data);
							canProcess = true;
						}
					 } 
					 catch (SkyCanNotHandleCmdException e) {
						// The container rejected the command, so a float UI is built for the
						// data's type and registered through initFloatUI, and then the command is
						// retried once; a second rejection is only logged.
						TVUIDebug.debug(" exception cmd==" + cmd + "type=" + data.getType());
						if (data == null) {
							canProcess = true;
							break;
						}
						String type = data.getType();
						 container = SkyBuildFloatUI.createFloatUI(type);
						 if (initFloatUI(container, fromtarget, cmd, data)) {
						    try {
							    floatUIContainer.processCmd(fromtarget, cmd, data);
						    } catch (SkyCanNotHandleCmdException e1) {
									e1.printStackTrace();
									TVUIDebug.debug("UIViewService handleCmd throw CanNotHandleCmdException");
								}
						  }
					  }
				  }
				// Reached after a normal processCmd, after a handled rejection, or when cmd was
				// null.
				canProcess = true;
				break;	
	    		default:
	    			break;
		  }
	    }
    }
    
    /**
     * Copies cmd and data into a Bundle and posts them to cmdHandler, so the command is applied
     * later on that handler's thread; a true result only means the command was queued.
     */
    public boolean onHandler(String cmd, TvUIData data) {
    	
		
		TVUIDebug.debug("~~~~~~~~~~~~~onHandler ~~~~~~~");
		TVUIDebug.debug("time", "tvview getcmd"+System.currentTimeMillis());
		// A null or empty cmd is rejected here. A null data is dropped later, on the
		// handler thread.
		if (cmd == null || cmd.equals("")) {
			TVUIDebug.debug("cmd = null");
			return false;
		}
		TVUIDebug.debug("sdkservicebase onHandler cmd = " + cmd);
		Message msg = cmdHandler.obtainMessage();
		msg.what = 1;
		Bundle mBundle = new Bundle();
		mBundle.putString("cmd", cmd);
		mBundle.putSerializable("data", data);
		msg.setData(mBundle);
		cmdHandler.sendMessage(msg);
		return true;
	}
	
	public static float getResolutionDiv(){
		return resolutionDiv;
	}
	
	/**
	 * dipDiv is resolutionDiv times the display density; for example, a 1280-wide display with
	 * density 1.5 gives 1.5 * 1.5 = 2.25.
	 */
	private void setDpiDiv(){
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		dipDiv = resolutionDiv * dm.density;
		TVUIDebug.debug("uiviewservice", "dipDiv============" + dipDiv);
	}
	
	public static float getDpiDiv(){
		return dipDiv;
	}
	
	/**
	 * Keyed on the exact display width: 1280 gives 1.5, 1366 gives 1.4, 1920 gives 1.0, 3840 gives
	 * 0.5, and any other width, such as 1600, gives 1.0.
	 */
	private void setResolutionDiv(){
		int hres = SkySystemUtil.getDisplayWidth(context);
		TVUIDebug.debug("width============" + SkySystemUtil.getDisplayWidth(context));
		switch (hres) {
		case 1280:
			resolutionDiv = 1.5f;
			break;
		
		case 1920:
			resolutionDiv = 1.0f;
			break;
			
		case 3840:
			resolutionDiv = 0.5f;
			break;
		case 1366:
			resolutionDiv = 1.4f;
			break;
		default:
			resolutionDiv = 1.0f;
			break;
		}
	}
	
	/**
	 * Returns true when no new float UI is needed (REMOVE after destroying the proxy, or HIDE and
	 * RESET) or when a new proxy was built and added. Returns false on empty inputs or an empty
	 * type, when the type already has a proxy, or when a registered proxy has an empty type.
	 */
	protected boolean initFloatUI(SkyFloatUIBase floatui, String fromtarget,
			String cmd, TvUIData data) {
		
		TVUIDebug.debug("initFloatUI");
		if (PreProcessFloatUI(fromtarget, cmd, data)) {
			if ("REMOVE".equals(cmd)) {
				destroyProxyui(data.getType());
				return true;
			} else if ("HIDE".equals(cmd) || "RESET".equals(cmd)){
				TVUIDebug.debug("playertest","no floatui to process hide or reset");
				return true;
			}
			String type = data.getType();
			if (type == null || type.equals("")) {
				return false;
			}
			if (floatUIManager.size() > 0) {
				
				TVUIDebug.debug("initFloatUI floatUIManager.size=" + floatUIManager.size());
				for (int i = 0; i < floatUIManager.size(); i++) {
					
					TVUIDebug.debug("initFloatUI floatUIManager type=" + floatUIManager.get(i).type);
					if (floatUIManager.get(i).type == null || floatUIManager.get(i).type.equals("")) {
						return false;
					}
					if (floatUIManager.get(i).type.equals(type)) {
						TVUIDebug.debug("initFloatUI proxyfloatui !=null");
						return false;
					}
				}
			}
			SkyProxyFloatUI proxyfloatui = new SkyProxyFloatUI();
			proxyfloatui.buildFloatUI(floatui, type);
			TVUIDebug.debug("createFloatUI type=" + type);
			floatUIManager.add(proxyfloatui);
			return true;
		}
		return false;
	}
	
	protected boolean PreProcessFloatUI(String fromtarget, String cmd, 
			TvUIData data) {
		if (fromtarget == null || "".equals(fromtarget))
			return false;
		if (cmd == null || "".equals(cmd))
			return false;
		if (data == null)
			return false;
		return true;
	}
	/**
	 * Compares floatName with each proxy's getType(), so floatName must be non-null; a matching
	 * proxy is destroyed before it leaves the list.
	 */
	protected void destroyProxyui(String floatName) {
		TVUIDebug.debug("destroyproxyui size=" + floatUIManager.size());
		TVUIDebug.debug("destroyproxyui floatname=======" + floatName);
		for (int i = 0; i < floatUIManager.size(); i++) {
			
			if (floatName.equals(floatUIManager.get(i).getType())) {
				floatUIManager.get(i).destroyFloatUI();
				floatUIManager.set(i, null);
				floatUIManager.remove(i);
				System.gc();
			}
		}
	}
	
	public static SkyFloatUIContainer getFloatUIContainer(){
		return floatUIContainer;
	}
	
	/**
	 * Every 5 seconds, gathers the stack traces of all live threads and overwrites a log file
	 * named after the package with them; the loop has no exit condition.
	 */
	private void runDebugLogThread(){
		Thread debug = new Thread("DebugLogThread") {
			@Override
			public void run() {
				while (true) {
					List<String> dumpLog = new ArrayList<String>();
					Map<Thread,StackTraceElement[]> maps = Thread.getAllStackTraces();
					Set<Thread> sets = maps.keySet();
					for (Thread t : sets) {
						StackTraceElement[] es = t.getStackTrace();
						dumpLog.add("Thread:"+t.getName());
						dumpLog.add("\n");
						for (StackTraceElement e : es) {
							dumpLog.add("at "+e.getClassName()+"."+e.getMethodName()+" ("+e.getFileName()+"@"+e.getLineNumber()+")");
							dumpLog.add("\n");
						}
						dumpLog.add("\n");
						dumpLog.add("\n");
					}
					FileWriter fw;
					try {
						fw = new FileWriter("/skydir/temp/tv/" + context.getPackageName()+".log");
						for(String str : dumpLog) {
						  fw.write(str);
						}
						fw.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
				} 
			};
		};
		debug.start();
	}
}
