/*
 * Maps interactive-TV commands to handler functions that decode the byte payload, log it and hand
 * the result to the InteractiveUI singleton; every handler returns null, so no reply bytes go
 * back. Message, vote and option-in commands carry a full data object, while their back variants
 * carry a SkyData whose "value" string is passed on instead, and the message back command only
 * logs. interactiveData runs a step protocol keyed by link_id, where step 2 caches fields that
 * steps 3 and 4 copy back, so step 2 has to arrive first.
 */
package com.elraro.tv.service.cmdhandler.interactive;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.framework.interactive.data.SkyInteractiveADIData;
import com.elraro.tv.framework.interactive.data.SkyInteractiveData;
import com.elraro.tv.framework.interactive.data.SkyOptionInData;
import com.elraro.tv.framework.interactive.data.SkySystemData;
import com.elraro.tv.framework.interactive.data.SkyVoteData;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.interactive.InteractiveController;
import com.elraro.tv.service.interactive.InteractiveUI;

import java.util.List;

public class InteractiveApiFunctionMap extends SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap {

    public SkyTvCmdHandler.SkyTvCmdHandlerFunction interactiveMsg = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_MSG.toString()) {
        // The SkySystemData constructor decodes the raw params, and the decoded object is passed
        // to the UI as is.
        public byte[] onHandler(String _fromTarget, String _cmd, byte[] _params) {
            SkyLogger.d("ZC", ">ZC<  InteractiveApiFunctionMap interactiveMsg=");
            SkySystemData data = new SkySystemData(_params);
            SkyLogger.d("ZC", ">ZC<  InteractiveApiFunctionMap interactiveMsg=" + data.msgData.content);
            InteractiveUI.getInstance().sendInteractiveMsgUI(data);

            return null;
        }
    };

    public SkyTvCmdHandler.SkyTvCmdHandlerFunction interactiveData = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_DATA.toString()) {

        public byte[] onHandler(String _fromTarget, String _cmd, byte[] _params) {

            SkyInteractiveData data = new SkyInteractiveData(_params);
            SkyLogger.d("ZC", ">ZC<  InteractiveApiFunctionMap interactiveData=" + data.interMsgData.title + "/" + data.interMsgData.step);
            // The step arrives as a string and is matched against "2", "3" and "4"; any other
            // value falls through to return null without displaying anything, and step 2 itself
            // only stores and never displays.
            if (data.interMsgData.step.equals("2")) {//统一，如果step=2，直接先保存起来。
                // Each step-2 message replaces activeData, so only the most recent one is kept
                // there.
                InteractiveController.getInstance().activeData = data;

                //2=3步的时候需要用到此图片
                SkyInteractiveADIData ADI = new SkyInteractiveADIData();
                // Only four fields are cached: ad data, back image, back image content and the
                // use-ad flag; everything else in a later step comes from that step's own payload.
                ADI.data = data.adData;
                ADI.im_back = data.interMsgData.im_back;
                ADI.im_back_content = data.interMsgData.im_back_content;
                ADI.isUseAd = data.interMsgData.isUseAd;
                // Keyed by link_id, so a second step 2 with the same link_id overwrites the
                // earlier entry. Example: step 2 for link_id "7" stores an entry, step 3 for "7"
                // copies its fields and leaves it, step 4 for "7" copies them and removes it.
                InteractiveController.getInstance().aDIHashMap.put(data.interMsgData.link_id, ADI);
            } else if (data.interMsgData.step.equals("3")) {
                //从内存中把保存的字段取出来使用。
                SkyInteractiveADIData ADI = InteractiveController.getInstance().aDIHashMap.get(data.interMsgData.link_id);
                // With no entry for this link_id, because no step 2 was seen or a step 4 already
                // removed it, the data is displayed with the fields it carried itself.
                if (ADI != null) {
                    SkyLogger.d("ZC", ">ZC< data.interMsgData.link_id= " + data.interMsgData.link_id + "," + ADI.data.interact_center_bg);
                    data.adData = ADI.data;
                    data.interMsgData.im_back = ADI.im_back;
                    data.interMsgData.isUseAd = ADI.isUseAd;
                    data.interMsgData.im_back_content = ADI.im_back_content;
                }
                // Step 3 leaves the cache entry in place so further step-3 or step-4 messages for
                // the same link_id can reuse it.
                InteractiveUI.getInstance().sendInteractiveDataUI(data);
            } else if (data.interMsgData.step.equals("4")) {
                //从内存中把保存的字段取出来使用。
                SkyInteractiveADIData ADI = InteractiveController.getInstance().aDIHashMap.get(data.interMsgData.link_id);
                if (ADI != null) {
                    SkyLogger.d("ZC", ">ZC< data.interMsgData.link_id= " + data.interMsgData.link_id + "," + ADI.data.interact_center_bg);
                    data.adData = ADI.data;
                    data.interMsgData.im_back = ADI.im_back;
                    data.interMsgData.isUseAd = ADI.isUseAd;
                    data.interMsgData.im_back_content = ADI.im_back_content;
                    // Removal ends the entry's life, so a later step 3 or 4 for this link_id takes
                    // the own-fields path until a new step 2 arrives.
                    InteractiveController.getInstance().aDIHashMap.remove(data.interMsgData.link_id);
                }
                InteractiveUI.getInstance().sendInteractiveDataUI(data);
            }
            return null;
        }
    };

    public SkyTvCmdHandler.SkyTvCmdHandlerFunction interactiveVote = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_VOTE.toString()) {
        public byte[] onHandler(String _fromTarget, String _cmd, byte[] _params) {

            SkyVoteData data = new SkyVoteData(_params);
            SkyLogger.d("ZC", ">ZC<  InteractiveApiFunctionMap interactiveVote=" + data.title);
            InteractiveUI.getInstance().sendInteractiveVoteUI(data);

            return null;
        }
    };

    public SkyTvCmdHandler.SkyTvCmdHandlerFunction interactiveOptionIn = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_OPTION_IN.toString()) {
        public byte[] onHandler(String _fromTarget, String _cmd, byte[] _params) {

            SkyOptionInData data = new SkyOptionInData(_params);
            SkyLogger.d("ZC", ">ZC<  InteractiveApiFunctionMap interactiveOptionIn=" + data.name);
            InteractiveUI.getInstance().sendInteractiveOptionInUI(data);

            return null;
        }
    };

    public SkyTvCmdHandler.SkyTvCmdHandlerFunction interactiveOptionInBack = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_OPTION_IN_BACK.toString()) {
        public byte[] onHandler(String _fromTarget, String _cmd, byte[] _params) {

            SkyLogger.d("ZC", ">ZC< interactiveOptionInBack");
            SkyData sdata = new SkyData(_params);
            // The back variant carries only a SkyData whose "value" string goes to the string
            // overload of the UI method.
            InteractiveUI.getInstance().sendInteractiveOptionInUI(sdata.getString("value"));

            return null;
        }
    };

    public SkyTvCmdHandler.SkyTvCmdHandlerFunction interactiveVoteBack = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_VOTE_BACK.toString()) {
        public byte[] onHandler(String _fromTarget, String _cmd, byte[] _params) {

            SkyLogger.d("ZC", ">ZC< interactiveVoteBack");
            SkyData sdata = new SkyData(_params);
            // Same shape as the option-in back handler, using the vote UI method.
            InteractiveUI.getInstance().sendInteractiveVoteUI(sdata.getString("value"));

            return null;
        }
    };

    public SkyTvCmdHandler.SkyTvCmdHandlerFunction interactiveMsgBack = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_MSG_BACK.toString()) {
        public byte[] onHandler(String _fromTarget, String _cmd, byte[] _params) {

            SkyLogger.d("ZC", ">ZC< interactiveMsgBack");

            return null;
        }
    };

    @Override
    public List<Class<?>> getNativeCallbackHandlerClazz() {
        return null;
    }

}
