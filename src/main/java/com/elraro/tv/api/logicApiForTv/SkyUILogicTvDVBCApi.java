package com.elraro.tv.api.logicApiForTv;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;
import com.elraro.tv.logic.dvbc.DVBCLogic;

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
public class SkyUILogicTvDVBCApi extends SkyUILogicTvApi {

	/**
	 * The callback is neither stored nor used, so any value, null included, has no effect on this
	 * class.
	 */
	public SkyUILogicTvDVBCApi(SkyApplication.SkyCmdConnectorListener callback) {
	}

	
	/**
	 * 
	 * [Function description]
	 * It will start the dvbc auto search 
	 * 
	 *                                      
	 * @return  boolean true   It started successfully. 
	 *          
	 *         boolean false  It failed to start.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.dvbc.DVBCLogic.startAutoSearch()
     *                    
     *                
	 */
	public boolean startDVBCAutoSearch() {
		
		boolean ret = false;
		try {
			// Any Exception is printed and mapped to false, so false means the search was either
			// refused or failed with an exception.
			ret = DVBCLogic.getInstance().startAutoSearch();
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;		
	}
	
	/**
	 * 
	 * [Function description]
	 * It will shut down the dvbc auto search 
	 * 
	 *                                  
	 * @return  boolean true   It stop successfully. 
	 *          
	 *         boolean false  It failed to stop
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * 
	 * public boolean com.elraro.tv.logic.dvbc.DVBCLogic.stopAutoSearch()
     * 
     *                   
	 */
	public boolean stopDVBCAutoSearch() {
		
		boolean ret = false;
		try {
			
			// Same swallow-and-return-false rule as startDVBCAutoSearch.
			ret = DVBCLogic.getInstance().stopAutoSearch();
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;		
	}
	
	/**
	 * 
	 * [Function description]
	 * It will start the DVBC manual search 
	 * 
	 *                                      
	 * @return  boolean true   It success to begin searching. 
	 *          
	 *         boolean false  It failed to begin searching.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.dvbc.DVBCLogic.startDVBCManualSearchFromUi(int , int, int, ModuleMode)
     *                
	 */
	public boolean startDVBCManualSearch(int nStartFrequency, int nEndFrequency, int nSymbolRate,
			DTVChannelUIData.ModuleMode eModulateMode) {
		
		// Frequencies, symbol rate and modulation mode go to DVBCLogic unchecked; a start above
		// the end, a zero rate or a null mode is left for DVBCLogic to accept or reject.
		boolean ret = false;
		try {
			
			ret = DVBCLogic.getInstance().startDVBCManualSearchFromUi(nStartFrequency, nEndFrequency, nSymbolRate, eModulateMode);
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}

	/**
	 * 
	 * [Function description]
	 * It will shut down the DVBC manual search 
	 * 
	 *                                    
	 * @return  boolean true   It stop the search successfully. 
	 *          
	 *         boolean false  It failed to stop the search.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.dvbc.DVBCLogic.stopDVBCManualSearch()
     *
     *              
	 */
	public boolean stopDVBCManualSearch() {
		
		boolean ret = false;
		try {
			
			// Manual stop calls a DVBC-specific name on DVBCLogic, while auto stop uses the plain
			// stopAutoSearch name; keep each start and stop pair matched when renaming.
			ret = DVBCLogic.getInstance().stopDVBCManualSearch();
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * 
	 * [Function description]
	 * It will start the DVBC NIT search
	 * 
	 *                           
	 * @return  boolean true   It success to begin searching. 
	 *          
	 *         boolean false  It failed to begin searching.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.dvbc.DVBCLogic.startDVBCNitSearch()
     * 
     *      
     * 
	 */
	public boolean startDVBCNitSearch() {
		
		boolean ret = false;
		try {
			
			// The NIT search is started without any parameters from this layer.
			ret = DVBCLogic.getInstance().startDVBCNitSearch();
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;		
	}
	
	

	/**
	 * 
	 * [Function description]
	 * It will stop the DVBC NIT search
	 * 
	 *                   
	 * @return  boolean true   It success to stop searching. 
	 *          
	 *         boolean false  It failed to stop searching.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.dvbc.DVBCLogic.stopDVBCNitSearch()
     * 
	 */
	public boolean stopDVBCNitSearch() {

		boolean ret = false;
		try {
			
			ret = DVBCLogic.getInstance().stopDVBCNitSearch();

		} catch (Exception e) {
			// As in every method of this class, an Exception ends as false rather than
			// propagating.
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}
}
