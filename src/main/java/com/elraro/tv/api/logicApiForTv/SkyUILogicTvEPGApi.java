package com.elraro.tv.api.logicApiForTv;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.define.object.Channel;
import com.elraro.tv.define.uilogic.params.EPGOnKeyEventTVViewParmas;
import com.elraro.tv.logic.epg.EPGLogic;

/**
 *
 * [Function description]  
 * Send asynchronous commands to TvUI (tv interface) logic , mainly define the commonly-used interfaces, 
 * in order to reduce here with frequently change of the interface to TVService 	
 * 	
 * [Module relations] 
 * 1. UI Logic side to define the API interface for TvUI (tv interface) logic
 *    UILogic side ask the TVService about TVRelevant information do not directly connect the TVService side, 
 *    but through this API interface, this esnho ,you can reduce the impact of functional change in TVService side.
 * 2. TVService send information to the UILogic, including the following interfaces TvUI logic API class
 *    and a window TV life cycle information interface
 *
 */
public class SkyUILogicTvEPGApi extends SkyUILogicTvApi {	


	/**
	 * The callback is ignored and construction has no side effects.
	 */
	public SkyUILogicTvEPGApi(SkyApplication.SkyCmdConnectorListener callback) {

	}
	
	/**
	 * 
	 * [Function description]
	 * It will start show the EPG 
	 * 
	 *                                          
	 * @param ePFEvent currently not used
	 *         
	 * @return  boolean true   It will show the EPG successfully. 
	 *          
	 *         boolean false  It failed to show the EPG.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.epg.EPGLogic.showEPG()
     * 
	 */
	public boolean showEPG(int ePFEvent) {
		
		// ePFEvent is not forwarded; EPGLogic.showEPG() takes no arguments, so every value gives
		// the same result.
		boolean ret = false;
		try {
			
			ret = EPGLogic.getInstance().showEPG();
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * 
	 * [Function description]
	 * EPG on key event  
	 * 
	 *                                     
	 * @param keyCode key code      
	 * @param action key action
	 * @param channel channel
	 * @see [Relevant classes/functions]
	 * 
	 * com.elraro.tv.logic.epg.EPGLogic.onKeyEvent(EPGOnKeyEventTVViewParmas)
	 * 
	 */
	public void onKeyEvent(int keyCode, String action ,Channel channel/*tv params*/){
		
		try {
			
			// Key code, action string and channel are packed as given; a null action or channel is
			// not rejected here.
			EPGOnKeyEventTVViewParmas params = new EPGOnKeyEventTVViewParmas(keyCode, action, channel);
			EPGLogic.getInstance().onKeyEvent(params);
		
		} catch (Exception e) {
			// The method returns nothing, so a failure in EPGLogic shows only in the printed stack
			// trace.
			e.printStackTrace();
		}
		

	}
	
}
