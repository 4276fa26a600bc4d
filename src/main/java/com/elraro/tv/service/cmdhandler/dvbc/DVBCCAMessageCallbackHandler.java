/*
 * Receives conditional-access events for digital TV and forwards some of them as TV commands or UI
 * actions. register() attaches this same instance as the CA listener on the DVB-C API and on the
 * DTMB API, each only when the controller returns it non-null, so both tuners report to one
 * handler. NIT update notices and the back-to-preview path go out through the inherited callback.
 * CA UI actions are handed to the digital UI manager singleton. The message, Irdeto and
 * view-setting callbacks simply return true.
 */
package com.elraro.tv.service.cmdhandler.dvbc;

import com.elraro.tv.api.dvbc.DVBCApiParamsIrdetoEcmInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsIrdetoEmmInfo;
import com.elraro.tv.api.dvbc.DVBCApiParamsOnCAMessage;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.framework.api.SkyTvNativeCallbackHandler;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine;
import com.elraro.tv.framework.plugin.interfaces.ICAView;
import com.elraro.tv.framework.plugin.interfaces.IDVBC;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.dtv.DtvDigitalUiManager;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvUtils;

public class DVBCCAMessageCallbackHandler extends SkyTvNativeCallbackHandler implements IDVBC.OnDtvCaMessageListener {

	public static final String NAME = DVBCCAMessageCallbackHandler.class.getName();

	public static boolean hasFocus = true;

	public DVBCCAMessageCallbackHandler() {
		super(NAME);
	}

	@Override
	public boolean onCaMsgCallback(DVBCApiParamsOnCAMessage message) {

		return true;
	}

	@Override
	public boolean onCaOtherCallBack(ICAView.CaViewType type, boolean flag) {

		return true;
	}

	@Override
	public boolean onShowIrdetoEmmInfo(DVBCApiParamsIrdetoEmmInfo params) {

		return true;
	}

	@Override
	public boolean onShowIrdetoEcmInfo(DVBCApiParamsIrdetoEcmInfo params) {

		return true;
	}

	@Override
	public boolean onSetAllCaView(IDVBC.CaViewSetType type) {

		return true;
	}

	@Override
	public void register() {
		// Each API is checked on its own, so a device that has only one of the two tuners still
		// gets the listener on that one.
		if(SkyTvController.getInstance().getDVBCApi() != null){
			SkyTVDebug.debug("!@# DVBC setCaListener");
			SkyTvController.getInstance().getDVBCApi().setCaListener(this);
		}
		if(SkyTvController.getInstance().getDTMBApi() != null){
			SkyTVDebug.debug("!@# DTMB setCaListener");
			SkyTvController.getInstance().getDTMBApi().setCaListener(this);
		}

	}

	@Override
	public void onNitUpdateNotify() {
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_NITUPDATE_NOTIFY.toString(), null);

	}

	public void onBackPreViewCallBack() {
		// Sends the CA-setting command with a serialized message object built from empty text and
		// zero, so the receiver gets a byte payload rather than null.
		callback(SkyTvCommand.TV_CMD.TV_CMD_DVBC_ON_CASETTING_CALLBACK.toString(), SkyTvUtils.toBytes(new DVBCApiParamsOnCAMessage("", 0, "")));

	}

	@Override
	public void onReceiveOtherNotify(final String json) {

	}

	@Override
	public boolean onCaUiAction(SkyTvCaActionDefine.DTVDigitalActionType actionType) {
		DtvDigitalUiManager.getInstance().setCaUiAction(actionType);
		return true;
	}

}
