/*
 * A lazily created singleton whose getters return each logic class's shared instance under its API
 * interface type. The UI code can then call logic through those interfaces and never names the
 * concrete classes.
 */
package com.elraro.tv.framework.logicapi;

import com.elraro.tv.framework.logicapi.framework.ATVLogicApi;
import com.elraro.tv.framework.logicapi.framework.DTMBLogicApi;
import com.elraro.tv.framework.logicapi.framework.DVBCLogicApi;
import com.elraro.tv.framework.logicapi.framework.EPGLogicApi;
import com.elraro.tv.framework.logicapi.framework.SystemLogicApi;
import com.elraro.tv.logic.atv.ATVLogic;
import com.elraro.tv.logic.dtmb.DTMBLogic;
import com.elraro.tv.logic.dvbc.DVBCLogic;
import com.elraro.tv.logic.epg.EPGLogic;
import com.elraro.tv.logic.system.SystemLogic;

/** Hands the popups the logic singletons. */
public class LogicApiForUI {
	private static LogicApiForUI instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized LogicApiForUI getInstance() {
		if (instance == null)
			instance = new LogicApiForUI();
		return instance;
	}

	/**
	 * Each getter calls getInstance on its logic class on every call and caches nothing here.
	 */
	public DVBCLogicApi getDVBCLogicApi() {
		return DVBCLogic.getInstance();
	}

	public ATVLogicApi getATVLogicApi() {
		return ATVLogic.getInstance();
	}

	public DTMBLogicApi getDTMBLogicApi() {
		return DTMBLogic.getInstance();
	}

	public SystemLogicApi getSystemLogicApi() {
		return SystemLogic.getInstance();
	}

	public EPGLogicApi getEPGLogicApi() {
		return EPGLogic.getInstance();
	}
}
