/*
 * Receives the answers returned by the interactive UI and forwards each one to the
 * logoidentification service through Interactive. activeData is the object that a message answer
 * re-sends to the UI, and aDIHashMap maps string keys to ADI data; neither field is assigned in
 * this class.
 */
package com.elraro.tv.service.interactive;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.framework.interactive.data.SkyInteractiveADIData;
import com.elraro.tv.framework.interactive.data.SkyInteractiveData;

import java.util.HashMap;

public class InteractiveController {
    private static InteractiveController instance;

    public HashMap<String, SkyInteractiveADIData> aDIHashMap = new HashMap<String, SkyInteractiveADIData>();

    public SkyInteractiveData activeData;

    public static InteractiveController getInstance() {
        if (instance == null)
            instance = new InteractiveController();
        return instance;
    }

    public void interactiveMsgBack(byte[] data) {
        SkyLogger.d("ZC", ">ZC< interactiveMsgBack  ");
        // Before forwarding a message answer, pushes activeData to the UI; that push's own answer
        // arrives at interactiveDataBack, so one message answer can lead to two sends through
        // Interactive.
        InteractiveUI.getInstance().sendInteractiveDataUI(activeData);
        Interactive.getInstance().sendInteractiveMsg(data);
    }

    public void interactiveDataBack(byte[] data) {
        SkyLogger.d("ZC", ">ZC< interactiveDataBack ");
        Interactive.getInstance().sendInteractiveData(data);
    }

    public void interactiveVoteBack(byte[] data) {
        SkyLogger.d("ZC", ">ZC<  interactiveVoteBack");
        Interactive.getInstance().sendInteractiveVote(data);
    }

    public void interactiveOptionInBack(byte[] data) {
        SkyLogger.d("ZC", ">ZC<  interactiveOptionInBack");
        Interactive.getInstance().sendInteractiveOptionIn(data);
    }
}
