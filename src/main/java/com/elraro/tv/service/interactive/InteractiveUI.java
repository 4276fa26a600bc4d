/*
 * Sends interactive data objects to the hudong activity and routes the activity's replies. Each
 * callback serializes its payload with SkyTvUtils.toBytes before sending. The four typed overloads
 * pass a non-null reply to the matching InteractiveController method, and the two String overloads
 * send answer commands and ignore any reply. init must set the listener before any send.
 */
package com.elraro.tv.service.interactive;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.framework.interactive.data.SkyInteractiveData;
import com.elraro.tv.framework.interactive.data.SkyOptionInData;
import com.elraro.tv.framework.interactive.data.SkySystemData;
import com.elraro.tv.framework.interactive.data.SkyVoteData;
import com.elraro.tv.utils.RunInMainThread;
import com.elraro.tv.utils.SkyTvUtils;

/**
 * Holds the command header of the hudong activity and the listener given in init. Each send method
 * posts its argument to the main thread through RunInMainThread, which sends it to the hudong
 * activity under the TV_CMD of the call; its answer goes back through InteractiveController.
 */
public class InteractiveUI {
    private static InteractiveUI instance;

    /**
     * Fixed prefix of every URI this class sends; send appends the TV_CMD name after cmd=.
     */
    private String cmdHeader = "elraro://com.obbetia.hudong/com.obbetia.hudong.HudongActivity?cmd=";

    private SkyApplication.SkyCmdConnectorListener listener;

    public static InteractiveUI getInstance() {
        if (instance == null)
            instance = new InteractiveUI();
        return instance;
    }

    public void init(SkyApplication.SkyCmdConnectorListener listener) {
        this.listener = listener;
    }

    /** Sends params to the interactive UI under cmd; returns the UI's answer (null when none). */
    private byte[] send(SkyTvCommand.TV_CMD cmd, Object params) {
        // Catching Exception covers URI parsing, serialization and IPC failures alike; each one
        // becomes a null reply, which every caller treats as no answer and so skips the
        // controller.
        try {
            return SkyApplication.getApplication().sendCommand(listener, new SkyCmdURI(cmdHeader + cmd.toString()), SkyTvUtils.toBytes(params));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void sendInteractiveDataUI(SkyInteractiveData data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {
                // A reply here reaches interactiveDataBack, which sends it on as
                // TV_CMD_INTERACTIVE_DATA to the logoidentification service.
                byte[] back = send(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_DATA, params);
                if (back != null)
                    InteractiveController.getInstance().interactiveDataBack(back);
            }
        }, data);
    }

    public void sendInteractiveMsgUI(SkySystemData data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {
                // Trace: a reply to this message goes to interactiveMsgBack, which first calls
                // sendInteractiveDataUI with the controller's activeData and then forwards the
                // reply; the data send is queued as its own main-thread task.
                byte[] back = send(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_MSG, params);
                if (back != null)
                    InteractiveController.getInstance().interactiveMsgBack(back);
            }
        }, data);
    }

    public void sendInteractiveVoteUI(SkyVoteData data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {
                byte[] back = send(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_VOTE, params);
                if (back != null)
                    InteractiveController.getInstance().interactiveVoteBack(back);
            }
        }, data);
    }

    public void sendInteractiveOptionInUI(SkyOptionInData data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {
                byte[] back = send(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_OPTION_IN, params);
                if (back != null)
                    InteractiveController.getInstance().interactiveOptionInBack(back);
            }
        }, data);
    }

    /**
     * Overloaded by parameter type: passing a String selects this method and the
     * TV_CMD_INTERACTIVE_VOTE_BACK command, while a SkyVoteData selects the vote command above.
     */
    public void sendInteractiveVoteUI(String data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {
                // Any reply is discarded, so this send ends the round trip without reaching
                // InteractiveController.
                send(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_VOTE_BACK, params);
            }
        }, data);
    }

    public void sendInteractiveOptionInUI(String data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {
                // Like the String vote overload, sends under a _BACK command and drops any reply.
                send(SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_OPTION_IN_BACK, params);
            }
        }, data);

    }


}
