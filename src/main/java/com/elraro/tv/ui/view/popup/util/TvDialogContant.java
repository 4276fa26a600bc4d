/*
 * Holds dialog sizes in design units; each dialog size is its content size plus padding on both
 * sides.
 */
package com.elraro.tv.ui.view.popup.util;

public class TvDialogContant
{
    //average
    public static int PADDING_WIDTH = 127;
    public static int PADDING_HEIGHT = 127;
    public static int contentWidth = 1027;
    public static int contentHeight = 593;
    /**
     * Computed once when the class loads: 1027 + 2 * 127 = 1281 and 593 + 254 = 847. Later changes
     * to the padding fields do not update these values.
     */
    public static int dlgWidth = contentWidth + PADDING_WIDTH * 2;
    public static int dlgHeight = contentHeight + PADDING_HEIGHT * 2;
    
    //CASetting
    public static int contentWidth_CaSetting = 1280;
    public static int contentHeight_CaSetting = 720;
    /**
     * 1280 + 168 gives 1448, and 720 + 168 gives 888.
     */
    public static int dlgWidth_CASetting = contentWidth_CaSetting+168;
    public static int dlgHeight_CASetting = contentHeight_CaSetting+168;
}
