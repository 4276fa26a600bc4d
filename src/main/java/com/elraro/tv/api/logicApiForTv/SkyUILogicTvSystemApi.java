package com.elraro.tv.api.logicApiForTv;

import com.elraro.tv.define.object.Source;
import com.elraro.tv.define.uilogic.params.TVOnKeydownParams;
import com.elraro.tv.logic.system.SystemLogic;
import com.elraro.tv.logic.utils.TCBCKeysControler;
import com.elraro.user.data.MemberInfo;

/**
 * 
 * [Function description]  
 * Send asynchronous commands to TvUI (tv interface) logic , mainly define the commonly-used interfaces, 
 * in order to reduce here with frequently change of the interface to TvService 	
 * 	
 * [Module relations] 
 * 1. UI Logic side to define the API interface for TvUI (tv interface) logic
 *    UILogic side ask the TvService about TVRelevant information do not directly connect the TvService side, 
 *    but through this API interface, this esnho ,you can reduce the impact of functional change in TvService side.
 * 2. TvService send information to the UILogic, including the following interfaces TvUI logic API class
 *    and a window TV life cycle information interface
 *
 */

public class SkyUILogicTvSystemApi extends SkyUILogicTvApi {
	
	
	/**
	 * 
	 * [Function description]
	 * It will show the video display  
	 *                                  
	 * @return  boolean true   It show the video display successfully. 
	 *          
	 *         boolean false  It failed to show the video display.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.system.SystemLogic.screenDisplay()
     * 
     *                    
	 */
	public boolean screenDisplay() {
		
		boolean ret = false;
		try {
			ret = SystemLogic.getInstance().screenDisplay();
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
			
		}
		
		return ret;
		
	}
		
	
	/**
	 * 
	 * [Function description]
	 * It will handle the key event.
	 * 
	 * key should be equal to event.getKeyCode() in Key Event, 
	 * but as the code has a total process including startup and exit process, 
	 * there is no way to get the event params, and here it can use key instead.
	 *                               
	 * @return  boolean true   It get the event and process it successfully. 
	 *          
	 *         boolean false  The event was not handled.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.system.SystemLogic.onKeyDown(TVOnKeydownParams)
     * 
     *                  
	 */
	public boolean onKeyDown(int key, Object event) {
		
		// key is passed alongside the untyped event because, per the description above, the event
		// may not be available during startup and exit, so event can be absent.
		boolean ret = false;
		try {
			TVOnKeydownParams params = new TVOnKeydownParams(key, event);
			ret = SystemLogic.getInstance().onKeyDown(params);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	
	/**
	 * 
	 * [Function description] 
	 * It will open the menu interface
	 * 
	 *                                     
	 * @param source it corresponds to the enumeration of live TV source type.
	 *         
	 * @return boolean true   It open the menu interface successfully. 
	 *          
	 *         boolean false  It failed to open the menu interface.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.system.SystemLogic.showMenu(Source)
     * 
	 */
	public boolean showMenu(Source source) {
		
		boolean ret = false;
		try {
			// source is forwarded unchecked; false covers both a refused menu and an exception.
			ret = SystemLogic.getInstance().showMenu(source);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
		
	}
	
	/**
	 * Reset noSignalCount
	 * @return
	 */
	public boolean resetNosignalCount() {
		boolean ret = false;
		try {
			// The wrapper name differs from the SystemLogic method it calls, resetNosignalCout;
			// keep both in mind when searching for callers.
			ret = SystemLogic.getInstance().resetNosignalCout();
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;

	}
	
	/**
	 * close search guide
	 * @return
	 */
	public boolean closeSearchGuide() {
		boolean ret = false;
		try {
			// The result of closing the search guide is passed back; an exception gives false.
			ret = SystemLogic.getInstance().closeSearchGuide();
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}
	
	/**
	 * on collect info select
	 * @param collectInfo
	 * @return
	 */
	public boolean onCollectInfoSelect(MemberInfo collectInfo) {
		boolean ret = false;
		try {
			// collectInfo is forwarded as given, null included; exceptions become false.
			ret = SystemLogic.getInstance().onCollectInfoSelect(collectInfo);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	/**
	 * Is the key enabled.
	 * @param keyCode
	 * @return
	 */
	public boolean isEnabledKey(int keyCode) {

		// Unlike the other methods here, this call has no try/catch, so an exception from
		// TCBCKeysControler reaches the caller instead of becoming false.
		boolean ret = TCBCKeysControler.getInstance().isEnabledKey(keyCode);

		return ret;
	}
	
}
