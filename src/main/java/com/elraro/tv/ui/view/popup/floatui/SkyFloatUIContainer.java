/*
 * Keeps named float UI dialogs in a map and routes each command to them until one accepts it. Each
 * constructor call replaces the static instance that getContainer returns, so callers get the most
 * recently built container. processCmd offers the command to every non-null dialog in HashMap
 * order, which is not fixed, and throws SkyCanNotHandleCmdException when none returns true.
 */
package com.elraro.tv.ui.view.popup.floatui;

import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.ui.util.TVUIDebug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SkyFloatUIContainer {
	
	/**
	 * Adding under a name that is already present replaces the earlier dialog.
	 */
	private HashMap<String,SkyFloatUIBase> hash_dialogs = new HashMap<String, SkyFloatUIBase>();
	
	private static SkyFloatUIContainer container ;
	
	public SkyFloatUIContainer(){
		container = this;
	}
	
	public static SkyFloatUIContainer getContainer(){
		return container ;
	}
	
	public void add(String floatname,SkyFloatUIBase dialog){
		TVUIDebug.debug("add dialog="+floatname);
		hash_dialogs.put(floatname, dialog);
	}
	
	public void remove(String floatname){
		TVUIDebug.debug("remove dialog==="+floatname);
		hash_dialogs.remove(floatname);
	}
	
	public int size(){
		return hash_dialogs.size();
	}
	
	public void processCmd(String fromtarget,String cmd,TvUIData data) throws SkyCanNotHandleCmdException {
		// find the first dialog that can handle this cmd
		TVUIDebug.debug("uicommonservice container processCmd"+ System.currentTimeMillis());
		int size = hash_dialogs.size();
		boolean canProcessCmd = false;
		Iterator<Map.Entry<String, SkyFloatUIBase>> iter = hash_dialogs.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, SkyFloatUIBase> entry = iter.next();
			 SkyFloatUIBase floatDialog = entry.getValue();
			if(floatDialog != null ){
				if(floatDialog.processCmd(fromtarget,cmd, data)){
					TVUIDebug.debug("===========canProcessCmd type="+floatDialog.getType());
					canProcessCmd = true;
					break;
				}
			}
		}
		
		if(!canProcessCmd){
			// Also thrown when the map is empty, since no dialog is asked.
			throw  new SkyCanNotHandleCmdException();
		}
	}
}
