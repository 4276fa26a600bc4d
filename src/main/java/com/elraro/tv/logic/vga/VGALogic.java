/*
 * Bridges the VGA logic API to the vga interface reached through ExternalApi. Each getter reads
 * one raw integer and wraps it in a TCRangeSetData with fixed bounds, and each setter forwards its
 * argument and returns the interface's success flag. Auto adjust gives the vga interface a
 * listener defined here. A single lazily created instance is shared through getInstance.
 */
package com.elraro.tv.logic.vga;

import android.content.Context;

import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.elraro.system.data.TCRangeSetData;
import com.elraro.tv.api.tvApiforLogic.vga.VGAAutoAdjustListener;
import com.elraro.tv.framework.logicapi.framework.VGALogicApi;
import com.elraro.tv.logic.ExternalApi;
import com.elraro.tv.logic.framework.TvLogic;

public class VGALogic extends TvLogic implements VGALogicApi {
    private static VGALogic instance = null;

    public static VGALogic getInstance() {
        if (instance == null) {
            instance = new VGALogic();
        }
        return instance;
    }

    /**
     * Both callbacks ignore their input, including the result flag, and always answer with the
     * bytes of the string "true".
     */
    private VGAAutoAdjustListener autoAdjustListener = new VGAAutoAdjustListener() {

        @Override
        public byte[] onAutoAdjustStart() {
            return Boolean.TRUE.toString().getBytes();
        }

        @Override
        public byte[] onAutoAdjustComplete(boolean result) {
            return Boolean.TRUE.toString().getBytes();
        }

    };

    @Override
    public void init(Context context, SkyApplication.SkyCmdConnectorListener listener) {
        // Adds nothing to TvLogic's setup; no VGA state is prepared here.
        super.init(context, listener);
    }

    @Override
    public boolean startAutoAdjust() {
        boolean ret = ExternalApi.getInstance().vgaApi.startAutoAdjust(autoAdjustListener);
        return ret;
    }

    @Override
    public TCRangeSetData getHPosition() {
        // The raw value is not clamped, so a reading of 42 becomes min 0, current 42, max 100, and
        // a value outside 0..100 is reported as it is.
        int val = ExternalApi.getInstance().vgaApi.getHPosition();
        TCRangeSetData data = new TCRangeSetData();
        data.setMin(0);
        data.setCurrent(val);
        data.setMax(100);
        return data;
    }

    @Override
    public boolean setHPosition(int selectIndex) {
        // The index goes to the vga interface unchanged, with no check against the 0..100 bounds
        // the matching getter reports.
        int val = selectIndex;
        boolean ret = ExternalApi.getInstance().vgaApi.setHPosition(val);
        return ret;
    }

    @Override
    public TCRangeSetData getVPosition() {
        int val = ExternalApi.getInstance().vgaApi.getVPosition();
        TCRangeSetData data = new TCRangeSetData();
        data.setMin(0);
        data.setCurrent(val);
        data.setMax(100);
        return data;
    }

    @Override
    public boolean setVPosition(int selectIndex) {
        int val = selectIndex;
        boolean ret = ExternalApi.getInstance().vgaApi.setVPosition(val);
        return ret;
    }

    @Override
    public TCRangeSetData getPhase() {
        int val = ExternalApi.getInstance().vgaApi.getPhase();
        TCRangeSetData data = new TCRangeSetData();
        data.setMin(0);
        data.setCurrent(val);
        data.setMax(100);
        return data;
    }

    @Override
    public boolean setPhase(int selectIndex) {
        int val = selectIndex;
        boolean ret = ExternalApi.getInstance().vgaApi.setPhase(val);
        return ret;
    }

    @Override
    public TCRangeSetData getRefreshRate() {
        // Refresh rate is given the same fixed 0..100 bounds as position and phase, whatever the
        // raw value's scale.
        int val = ExternalApi.getInstance().vgaApi.getRefreshRate();
        TCRangeSetData data = new TCRangeSetData();
        data.setMin(0);
        data.setCurrent(val);
        data.setMax(100);
        return data;
    }

    @Override
    public boolean setRefreshRate(int selectIndex) {
        int val = selectIndex;
        Boolean ret = ExternalApi.getInstance().vgaApi.setRefreshRate(val);
        return ret;
    }

}
