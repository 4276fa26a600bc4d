/*
 * Base for float UIs: it stores a type key and the container the instance registers itself in, and
 * gives a processCmd that handles nothing. Subclasses call setFloatUIContainer from their
 * constructors and fall back to super.processCmd for data types they do not own.
 */
package com.elraro.tv.ui.view.popup.floatui;

import android.content.Context;
import android.view.View;

import com.elraro.tv.framework.ui.uidata.TvUIData;

import java.util.ArrayList;
import java.util.List;

public abstract class SkyFloatUIBase implements SkyFloatUIImpl, SkyHandleCmdImpl {
    
    protected SkyFloatUIContainer container;
    protected String type;
    public static List<SkyFloatUIBase> dialogList = new ArrayList<SkyFloatUIBase>();// dialog的容器，存放item

    public class UIPriority {
        public static final int LEVEL_SYSTEMALERT = 0;
        public static final int LEVEL_SYSTEMOVERLAY = 1;
    }

    public enum AnimType {
        NONE, LEFTPAGE, UPPAGE, DOWNPAGE, OTHERPOS
    }

    protected AnimType animType = AnimType.NONE;
    SkySDKBuildFloatUI builder;
    protected View setView;

    public SkyFloatUIBase(Context con) {
        super();

    }

    /**
     * The type is set before the add, so the container receives the same key that getType later
     * returns; a null container throws NullPointerException.
     */
    protected void setFloatUIContainer(String type, SkyFloatUIContainer container, SkyFloatUIBase dialog) {
        setType(type);
        this.container = container;
    	this.container.add(type, dialog);
    }

    protected void removeFormContainer(String type) {
        container.remove(type);
    }
    
    @Override
    public boolean processCmd(String fromtarget, String cmd, TvUIData data) {
        if (data != null && "".equals(data.getType())) {
        }
        // Always false, which subclasses pass back to mean the command was not handled.
        return false;
    }

    public void setType(String _type) {
        type = _type;
    }
    
    @Override
    public String getType() {
        return type;
    }

}
