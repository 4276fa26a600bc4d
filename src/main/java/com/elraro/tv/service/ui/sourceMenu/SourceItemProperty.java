/*
 * Holds the display properties of one source tile: whether it has signal, the icon drawn when it
 * is focused, and the focused text color. setSourceItemProperty fills all three from the source
 * type and the state worked out by SkySourcePage. getSignalState turns that state into the
 * boolean.
 */
package com.elraro.tv.service.ui.sourceMenu;

import android.content.Context;
import android.graphics.Color;

import com.elraro.tv.R;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.utils.SkyTVDebug;

public class SourceItemProperty {
    /**
     * Stays false until setSourceItemProperty runs, and is false for any state other than SIGNAL.
     */
    public boolean hasSignal = false;
    /**
     * Drawable shown on the focused tile, chosen by source type.
     */
    public int focusIconImageResID;
    /**
     * Set to white for every source type.
     */
    public int focusTextColor;
    
    /**
     * set the general source item property with specific source in the source list
     * @param sourceNameEnum
     * @param sourceItemState
     */
    public void setSourceItemProperty(Context mContext,Source.SOURCE_NAME_ENUM sourceNameEnum, SkySourceItem.SourceItemState sourceItemState){
        
        // Each case logs which type it handles and sets the same three fields; only the icon
        // differs between cases.
        switch (sourceNameEnum)
        {
            case ATV:
                SkyTVDebug.debug("getIconImageResID atv");
                this.focusTextColor = Color.WHITE;
                this.focusIconImageResID = R.drawable.atv2;
                this.hasSignal = getSignalState(sourceItemState);
                break;
			case DVBC:
				SkyTVDebug.debug("getIconImageResID dvbc");
				this.focusTextColor = Color.WHITE;
				this.focusIconImageResID = R.drawable.dvbc2;
				this.hasSignal = getSignalState(sourceItemState);
				break;
			case DTMB:
				SkyTVDebug.debug("getIconImageResID dtmb");
				this.focusTextColor = Color.WHITE;
				this.focusIconImageResID = R.drawable.dtmb2;
				this.hasSignal = getSignalState(sourceItemState);
				break;
            case AV:
            	SkyTVDebug.debug("getIconImageResID av");
            	this.hasSignal = getSignalState(sourceItemState);
                this.focusTextColor = Color.WHITE;
                this.focusIconImageResID = R.drawable.av2;

                break;
            case HDMI:
            	SkyTVDebug.debug("getIconImageResID hdmi");
            	this.hasSignal = getSignalState(sourceItemState);

                this.focusTextColor = Color.WHITE;
                this.focusIconImageResID = R.drawable.hdmi2;

                break;
            case YUV:
            	SkyTVDebug.debug("getIconImageResID yuv");
            	this.hasSignal = getSignalState(sourceItemState);
            	
                this.focusTextColor = Color.WHITE;
                this.focusIconImageResID = R.drawable.yuv2;

                break;
            case VGA:
                SkyTVDebug.debug("getIconImageResID vga");
            	this.hasSignal = getSignalState(sourceItemState);
            	
                this.focusTextColor = Color.WHITE;
                // VGA sources use the pc2 icon.
                this.focusIconImageResID = R.drawable.pc2;

                break;
            default:
            	// Types without a case of their own reuse the HDMI icon.
            	SkyTVDebug.debug("getIconImageResID default");
                this.hasSignal = getSignalState(sourceItemState);

                this.focusTextColor = Color.WHITE;
                this.focusIconImageResID = R.drawable.hdmi2;
                break;
        } 
        
    }

    /**
     * get signal state according to input source item state
     * @param sourceItemState
     * @return
     */
    public boolean getSignalState(SkySourceItem.SourceItemState sourceItemState)
    {
        boolean state = false;
        // SIGNAL maps to true; NOSIGNAL and any other value leave the default false.
        switch(sourceItemState)
        {
            case SIGNAL: 
                state = true;
              break;
            case NOSIGNAL: 
                state = false;
              break;
            default:
              break;
        }
       return state;     
    }
}
