package com.elraro.tv.api.logicApiForTv;

import com.elraro.tv.logic.atv.ATVLogic;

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
public class SkyUILogicTvATVApi extends SkyUILogicTvApi {	
	
	/**
	 * 
	 * [Function description]
	 * It will start the ATV auto search (including NTSC)
	 * 
	 *                                         
	 * @return  boolean true   It started successfully. 
	 *          
	 *         boolean false  It failed to start.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.atv.ATVLogic.startAutoSearch()
     *                       
	 */
	public boolean startAutoSearch() {
		
		// Starts as false so only a real answer from ATVLogic can report success; any Exception is
		// printed and becomes false, so callers cannot tell a refused start from one that threw.
		boolean ret = false;
		try {
			ret = ATVLogic.getInstance().startAutoSearch();
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * 
	 * [Function description]
	 * It will shut down the ATV auto search (including NTSC)
	 * 
	 *                                        
	 * @return  boolean true   It stop successfully. 
	 *          
	 *         boolean false  It failed to stop.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.atv.ATVLogic.stopAutoSearch()
     *                      
	 */
	public boolean stopAutoSearch() {
		
		// Same rule as startAutoSearch: no exception reaches the caller, it ends as a false
		// return.
		boolean ret = false;
		try {
			ret = ATVLogic.getInstance().stopAutoSearch();
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;		
	}
	
	/**
	 * 
	 * [Function description]
	 * It will start the ATV manual search 
	 * 
	 *                                       
	 * @return  boolean true   It success to begin searching. 
	 *          
	 *         boolean false  It failed to begin searching.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.atv.ATVLogic.startManualSearch()
     *                 
     *    
	 */
	public boolean startManualSearch() {
		
		// The ATV manual search takes no frequency arguments at this layer, unlike the DVBC manual
		// search.
		boolean ret = false;
		try {
			ret = ATVLogic.getInstance().startManualSearch();
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}

	/**
	 * 
	 * [Function description]
	 * It will shut down the ATV manual search 
	 * 
	 *                                       
	 * @return  boolean true   It stop the search successfully. 
	 *          
	 *         boolean false  It failed to stop the search.
	 *         
	 * @see [Relevant classes/functions]
	 * 
	 * public boolean com.elraro.tv.logic.atv.ATVLogic.stopManualSearch()
     *                 
	 */
	public boolean stopManualSearch() {
		
		boolean ret = false;
		try {
			// Nothing here checks whether a manual search is running; the result from ATVLogic is
			// passed back as it is.
			ret = ATVLogic.getInstance().stopManualSearch();
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
}
