package com.elraro.tv.api.logicApiForTv;

/**
 * 
 * [Function description]  
 * Send asynchronous commands to TvUI (tv interface) logic , mainly define the commonly-used interfaces, 
 * in order to reduce here with frequently change of the interface to TVService 	
 * 	
 * [Module relations] 
 * 1. UI Logic side to define the API interface for TvUI (tv interface) logic
 *    UILogic side ask the TvService about TVRelevant information do not directly connect the TvService side, 
 *    but through this API interface, this esnho ,you can reduce the impact of functional change in TvService side.
 * 2. TvService send information to the UILogic, including the following interfaces TvUI logic API class
 *    and a window TV life cycle information interface
 *
 */

public class SkyUILogicTvApi {
	
}
