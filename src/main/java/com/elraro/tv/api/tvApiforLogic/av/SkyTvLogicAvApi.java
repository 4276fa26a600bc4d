/*
 * Reads and sets the color system of an AV source by forwarding each call to the AV function map
 * from the SkyTvLogicCmdHandler singleton. The map is looked up again on every call. Each method
 * catches any exception, prints its stack trace and returns a fallback: false for the setter, AUTO
 * for both getters and an empty list for the value query.
 */
package com.elraro.tv.api.tvApiforLogic.av;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.tv.api.av.AVApiParamsSetColorSystem;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.framework.api.SkyTvApi;
import com.elraro.tv.service.SkyTvLogicCmdHandler;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is designed to help apk to operate AV
 *
 * @see com.elraro.tv.framework.api.SkyTvApi
 *
 */
public class SkyTvLogicAvApi extends SkyTvApi {

    public SkyTvLogicAvApi(SkyApplication.SkyCmdConnectorListener _sdkConnectorListener) {
        super(_sdkConnectorListener);
    }

    /**
     *
     * @param type
     * @param s source
     * @return boolean
     */
    public boolean setColorSystem(SkyTvDefine.COLORSYSTEM type, Source s) {
        try {
            // The source and color system are packed into one params object, source first, because
            // the map's setter takes a single argument. Building it inside the try means a failure
            // there also yields false.
            AVApiParamsSetColorSystem param = new AVApiParamsSetColorSystem(
                    s, type);
            return SkyTvLogicCmdHandler.getInstance()
                    .getAVApiFunctionMapForLogic().setColorSystem(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * @param s source
     * @return SkyTvDefine.COLORSYSTEM
     */
    public SkyTvDefine.COLORSYSTEM getColorSystem(Source s) {
        // AUTO is preset so that it is what comes back when the lookup throws. A caller cannot
        // tell a failed lookup from a source really set to AUTO.
        SkyTvDefine.COLORSYSTEM ret = SkyTvDefine.COLORSYSTEM.AUTO;
        try {
            ret = SkyTvLogicCmdHandler.getInstance()
                    .getAVApiFunctionMapForLogic().getColorSystem(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * get real color system
     *
     * @param s source
     * @return SkyTvDefine.COLORSYSTEM
     */
    public SkyTvDefine.COLORSYSTEM getRealColorSystem(Source s) {
        // Uses the same AUTO fallback as getColorSystem but asks the map's getRealColorSystem
        // instead.
        SkyTvDefine.COLORSYSTEM ret = SkyTvDefine.COLORSYSTEM.AUTO;
        try {
            ret = SkyTvLogicCmdHandler.getInstance()
                    .getAVApiFunctionMapForLogic().getRealColorSystem(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     *
     * @param s source
     * @return List<COLORSYSTEM>
     */
    public List<SkyTvDefine.COLORSYSTEM> getColorSystemValues(Source s) {
        // Logged before the call, so the requested source is recorded even when the lookup fails.
        SkyTVDebug.debug("getColorSystemValues source:" + s);
        // On success this empty list is replaced by the map's result, so callers see it only after
        // an exception.
        List<SkyTvDefine.COLORSYSTEM> ret = new ArrayList<SkyTvDefine.COLORSYSTEM>();
        try {
            ret = SkyTvLogicCmdHandler.getInstance()
                    .getAVApiFunctionMapForLogic().getColorSystemValues(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
