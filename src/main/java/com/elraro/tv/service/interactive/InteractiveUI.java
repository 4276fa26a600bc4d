package com.elraro.tv.service.interactive;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.framework.interactive.data.SkyInteractiveData;
import com.elraro.tv.framework.interactive.data.SkyOptionInData;
import com.elraro.tv.framework.interactive.data.SkySystemData;
import com.elraro.tv.framework.interactive.data.SkyVoteData;
import com.elraro.tv.utils.RunInMainThread;

/**
 * Holds the command header of the hudong activity and the listener given in init. Each send method
 * posts its argument to the main thread through RunInMainThread, which passes it to run as params.
 */
public class InteractiveUI {
    private static InteractiveUI instance;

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

    public void sendInteractiveDataUI(SkyInteractiveData data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {

            }
        }, data);
    }

    public void sendInteractiveMsgUI(SkySystemData data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {

            }
        }, data);
    }

    public void sendInteractiveVoteUI(SkyVoteData data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {

            }
        }, data);
    }

    public void sendInteractiveOptionInUI(SkyOptionInData data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {

            }
        }, data);
    }

    /**
     * String overload of the vote call; the payload goes to the main thread unparsed.
     */
    public void sendInteractiveVoteUI(String data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {

            }
        }, data);
    }

    /**
     * String overload of the option-in call; the payload goes to the main thread unparsed.
     */
    public void sendInteractiveOptionInUI(String data) {
        RunInMainThread.getInstance().runInMainThread(new RunInMainThread.IRunInMainThread() {
            @Override
            public void run(Object params) {

            }
        }, data);

    }


}
