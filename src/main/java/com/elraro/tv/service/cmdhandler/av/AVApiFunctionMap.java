/*
 * Binds AV input-source command strings to handler objects, one public field per command. Each
 * handler decodes the request body into a Source or a parameter object and asks the controller for
 * that source's AV API. It then serializes the result as the reply. Exceptions from the lookup or
 * the API call are printed and replaced by a fallback: an empty list, NTSC, or false. No native
 * callback handlers belong to this map.
 */
package com.elraro.tv.service.cmdhandler.av;

import com.elraro.tv.api.av.AVApiParamsSetColorSystem;
import com.elraro.tv.define.SkyTvCommand;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.SkyTvCmdHandler;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.ArrayList;
import java.util.List;

public class AVApiFunctionMap extends SkyTvCmdHandler.SkyTvCmdHandlerFunctionMap {

    /**
     * @ClassName:        AVApiFunctionMap.java
     * @PackageName       com.elraro.tv.service.cmdhandler.av
     * @Description       AV输入源外部接口映射
     */
    
    @Override
    public List<Class<?>> getNativeCallbackHandlerClazz() {
        return null;
    }
    
    /**
     * The command string passed to the constructor is the key this handler answers to.
     */
    public SkyTvCmdHandler.SkyTvCmdHandlerFunction getColorSystemValues = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_AV_GET_COLORSYSTEMVALUES.toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // This empty list is what is serialized when the lookup or query throws, so the caller
            // gets an empty list instead of an error.
            List<SkyTvDefine.COLORSYSTEM> colorSystems = new ArrayList<SkyTvDefine.COLORSYSTEM>();
            // Decoding sits outside the try block, so only the API lookup and the query fall back
            // to the default.
            Source source = SkyTvUtils.toObject(body, Source.class);
            try {
                colorSystems = SkyTvController.getInstance().getAVApi(source).getColorSystemValues();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return SkyTvUtils.toBytes(colorSystems);
        }
    };
    
    public SkyTvCmdHandler.SkyTvCmdHandlerFunction getColorSystem = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_AV_GET_COLORSYSTEM.toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SkyTvDefine.COLORSYSTEM color;
            Source source = SkyTvUtils.toObject(body, Source.class);
            try {
                color = SkyTvController.getInstance().getAVApi(source).getColorSystem();
            } catch (Exception e) {
                // With this fallback, a caller cannot tell a failed query from a source that
                // really reports NTSC.
                color = SkyTvDefine.COLORSYSTEM.NTSC;
                e.printStackTrace();
            }
            return SkyTvUtils.toBytes(color);
        }
    };
    
    public SkyTvCmdHandler.SkyTvCmdHandlerFunction getRealColorSystem = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_AV_GET_REAL_COLORSYSTEM.toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            SkyTvDefine.COLORSYSTEM color;
            Source source = SkyTvUtils.toObject(body, Source.class);
            try {
                // Follows the same pattern as getColorSystem but calls getRealColorSystem, and it
                // also yields NTSC when an exception is thrown.
                color = SkyTvController.getInstance().getAVApi(source).getRealColorSystem();
            } catch (Exception e) {
                e.printStackTrace();
                color = SkyTvDefine.COLORSYSTEM.NTSC;
            }
            return SkyTvUtils.toBytes(color);
        }
    };
    
    public SkyTvCmdHandler.SkyTvCmdHandlerFunction setColorSystem = new SkyTvCmdHandler.SkyTvCmdHandlerFunction(SkyTvCommand.TV_CMD.TV_CMD_AV_SET_COLORSYSTEM.toString()) {

        @Override
        public byte[] onHandler(String fromtarget, String cmd, byte[] body) {
            // Stays false unless the set call completes, so a thrown exception and a refused
            // change produce the same reply.
            Boolean result = false;
            AVApiParamsSetColorSystem params = SkyTvUtils.toObject(body, AVApiParamsSetColorSystem.class);
            try {
                // One body carries both values: params.source selects which AV API is used and
                // params.color is the system to apply.
                result = SkyTvController.getInstance().getAVApi(params.source).setColorSystem(params.color);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return SkyTvUtils.toBytes(result);
        }
    };

}
