/*
 * Provides a lazily created shared DTVUI instance; the class adds nothing beyond getInstance.
 */
package com.elraro.tv.ui.forlogic;

public class DTVUI implements ISkyTvDTVUI {

    private static DTVUI instance = null;


    public static DTVUI getInstance() {
        if (instance == null) {
            instance = new DTVUI();
        }
        return instance;
    }

}
