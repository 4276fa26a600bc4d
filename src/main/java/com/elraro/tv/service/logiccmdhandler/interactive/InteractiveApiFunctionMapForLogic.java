/*
 * Routes interactive-TV payloads from the logic command layer to the InteractiveUI singleton.
 * Message, vote and option payloads are logged and passed straight through. Interactive data is
 * handled in steps keyed by link_id. Step "2" records the object as the controller's active data
 * and caches its ad and background fields in aDIHashMap. Steps "3" and "4" copy those cached
 * fields back onto the incoming object before it is shown, and step "4" then drops the cache
 * entry. For that copy to happen, a step "2" for a link_id must arrive before its step "3" or "4".
 */
package com.elraro.tv.service.logiccmdhandler.interactive;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.framework.interactive.data.SkyInteractiveADIData;
import com.elraro.tv.framework.interactive.data.SkyInteractiveData;
import com.elraro.tv.framework.interactive.data.SkyOptionInData;
import com.elraro.tv.framework.interactive.data.SkySystemData;
import com.elraro.tv.framework.interactive.data.SkyVoteData;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.service.interactive.InteractiveController;
import com.elraro.tv.service.interactive.InteractiveUI;

public class InteractiveApiFunctionMapForLogic extends SkyTvLogicCmdHandler.SkyTvLogicCmdHandlerFunctionMap
{
    public void interactiveMsg(SkySystemData msg)
    {
        SkyLogger.d("ZC", ">ZC<  InteractiveApiFunctionMap interactiveMsg=");
        SkyLogger.d("ZC", ">ZC<  InteractiveApiFunctionMap interactiveMsg="
                + msg.msgData.content);
        InteractiveUI.getInstance().sendInteractiveMsgUI(msg);
    }

    public void interactiveData(SkyInteractiveData interact)
    {
        SkyLogger.d("ZC",">ZC<  InteractiveApiFunctionMap interactiveData="
                + interact.interMsgData.title + "/"
                + interact.interMsgData.step);
        // Steps are compared as strings. A step other than "2", "3" or "4" does nothing, and step
        // "2" only caches without calling the UI.
        if (interact.interMsgData.step.equals("2")) {
            InteractiveController.getInstance().activeData = interact;
            // Only the ad data and the im_back, im_back_content and isUseAd fields are kept, so
            // later steps inherit these values even if their own payload carries different ones.
            SkyInteractiveADIData d = new SkyInteractiveADIData();
            d.data = interact.adData;
            d.im_back = interact.interMsgData.im_back;
            d.im_back_content = interact.interMsgData.im_back_content;
            d.isUseAd = interact.interMsgData.isUseAd;
            InteractiveController.getInstance().aDIHashMap.put(
                    interact.interMsgData.link_id, d);
        } else if (interact.interMsgData.step.equals("3")) {
            SkyInteractiveADIData d = InteractiveController.getInstance().aDIHashMap
                    .get(interact.interMsgData.link_id);
            // With no cached entry for this link_id, for example when no step "2" came first, the
            // object is still shown but keeps its own ad and background fields.
            if (d != null) {
                SkyLogger.d("ZC",">ZC< data.interMsgData.link_id= "
                        + interact.interMsgData.link_id + "," + d.data.interact_center_bg);
                interact.adData = d.data;
                interact.interMsgData.im_back = d.im_back;
                interact.interMsgData.isUseAd = d.isUseAd;
                interact.interMsgData.im_back_content = d.im_back_content;
            }
            InteractiveUI.getInstance().sendInteractiveDataUI(interact);
        } else if (interact.interMsgData.step.equals("4")) {
            SkyInteractiveADIData d = InteractiveController.getInstance().aDIHashMap
                    .get(interact.interMsgData.link_id);
            if (d != null) {
                SkyLogger.d("ZC",">ZC< data.interMsgData.link_id= "
                        + interact.interMsgData.link_id + "," + d.data.interact_center_bg);                
                interact.adData = d.data;
                interact.interMsgData.im_back = d.im_back;
                interact.interMsgData.isUseAd = d.isUseAd;
                interact.interMsgData.im_back_content = d.im_back_content;
                // Removing the entry here means a later step "3" or "4" with the same link_id
                // finds nothing and is shown without the cached values.
                InteractiveController.getInstance().aDIHashMap
                .remove(interact.interMsgData.link_id);
            }
            InteractiveUI.getInstance().sendInteractiveDataUI(interact);
        }
    }

    public void interactiveVote(SkyVoteData vm)
    {
        SkyLogger.d("ZC", ">ZC<  InteractiveApiFunctionMap interactiveVote="
                + vm.title);
        InteractiveUI.getInstance().sendInteractiveVoteUI(vm);
    }

    public void interactiveOptionIn(SkyOptionInData in)
    {
        SkyLogger.d("ZC",
                ">ZC<  InteractiveApiFunctionMap interactiveOptionIn="
                        + in.name);
        InteractiveUI.getInstance().sendInteractiveOptionInUI(in);
    }
    
    /**
     * Uses the String overload of sendInteractiveOptionInUI, so the UI receives the bare string
     * rather than a SkyOptionInData.
     */
    public void interactiveOptionInBack(String pic) {
        SkyLogger.d("ZC",">ZC< interactiveOptionInBack");
        InteractiveUI.getInstance().sendInteractiveOptionInUI(pic); 
    }
    
    public void interactiveVoteBack(String data) {
        SkyLogger.d("ZC",">ZC< interactiveVoteBack");
        InteractiveUI.getInstance().sendInteractiveVoteUI(data);
    }
    
    /**
     * Only logs; nothing is forwarded to the UI for this callback.
     */
    public void interactiveMsgBack() {
        SkyLogger.d("ZC",">ZC< interactiveMsgBack");     
    }

   
}
