/*
 * Sends byte payloads from the TV service to the logoidentification service as IPC commands. init
 * must run first. It stores the connector listener that every send uses, and it hands the same
 * listener to InteractiveUI. Each send method appends a TV_CMD name to the fixed header to build a
 * SkyCmdURI, then passes the payload to SkyApplication. InteractiveController calls these methods
 * to forward answers that came back from the interactive UI.
 */
package com.elraro.tv.service.interactive;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.elraro.tv.define.SkyTvCommand;

import java.net.URISyntaxException;

public class Interactive
{
    /**
     * Created lazily by getInstance and shared by all callers, so the listener set in init applies
     * to every later send.
     */
    private static Interactive instance;

    /**
     * Target service URI up to the cmd query parameter; each send appends one TV_CMD name, e.g.
     * the header followed by TV_CMD_INTERACTIVE_MSG.
     */
    private String cmdHeader = "elraro://com.obbetia.logoidentification/com.obbetia.logoidentification"
            + ".MyService?cmd=";

    private SkyApplication.SkyCmdConnectorListener listener;

    public static Interactive getInstance()
    {
        if (instance == null)
            instance = new Interactive();
        return instance;
    }

    public void init(SkyApplication.SkyCmdConnectorListener listener)
    {
        this.listener = listener;
        InteractiveUI.getInstance().init(listener);
    }

    public void sendInteractiveMsg(byte[] data)
    {
        try
        {
            // If the URI fails to parse, the exception is thrown before sendCommand runs, so the
            // payload is dropped and only a stack trace is printed; the reply of sendCommand is
            // not used.
            SkyCmdURI message = new SkyCmdURI(cmdHeader + SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_MSG.toString());
            SkyApplication.getApplication().sendCommand(listener, message, data);
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
        }
        catch (SkyCmdURI.SkyCmdPathErrorException e)
        {
            e.printStackTrace();
        }
    }

    public void sendInteractiveData(byte[] data)
    {
        try
        {
            SkyCmdURI message = new SkyCmdURI(cmdHeader + SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_DATA.toString());
            SkyApplication.getApplication().sendCommand(listener, message, data);
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
        }
        catch (SkyCmdURI.SkyCmdPathErrorException e)
        {
            e.printStackTrace();
        }
    }

    public void sendInteractiveOptionIn(byte[] data)
    {
        try
        {
            // Uses TV_CMD_INTERACTIVE_OPTION as the command name; the payload is the answer
            // InteractiveController received for an option-in message.
            SkyCmdURI message = new SkyCmdURI(cmdHeader + SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_OPTION.toString());
            SkyApplication.getApplication().sendCommand(listener, message, data);
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
        }
        catch (SkyCmdURI.SkyCmdPathErrorException e)
        {
            e.printStackTrace();
        }
    }

    public void sendInteractiveVote(byte[] data)
    {
        try
        {
            SkyCmdURI message = new SkyCmdURI(cmdHeader + SkyTvCommand.TV_CMD.TV_CMD_INTERACTIVE_VOTE.toString());
            SkyApplication.getApplication().sendCommand(listener, message, data);
        }
        catch (URISyntaxException e)
        {
            e.printStackTrace();
        }
        catch (SkyCmdURI.SkyCmdPathErrorException e)
        {
            e.printStackTrace();
        }
    }
}
