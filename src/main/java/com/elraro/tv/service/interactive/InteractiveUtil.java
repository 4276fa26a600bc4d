/*
 * Holds the intent action and extra-key strings used for interaction, and reads from system
 * settings whether interaction is switched on.
 */
package com.elraro.tv.service.interactive;

import com.elraro.system.data.TCSetData;
import com.elraro.system.data.TCSwitchSetData;
import com.elraro.tv.SkyTvApp;
import com.elraro.tv.utils.SkyTVDebug;

public class InteractiveUtil {

    public static final String INTERACTIVEACTION = "com.obbetia.interaction";
    public static final String INTERACTIVEACTION_CONFIG_KEY = "IntentActionConfigKey";
    public static final String INTERACTIVEACTION_EXTRA_KEY = "IntentActionExtraKey";

    /**
     * Returns true only when the external system API is present, the
     * SKY_SYSTEM_ENV_INTERACTION_SWITCH setting comes back non-null, and its switch is on. A
     * missing API, a null setting or any exception gives false, and that includes a setting that
     * is not a TCSwitchSetData.
     */
    public static boolean isInteractionEnable() {
        boolean interaction = false;

        if (SkyTvApp.getInstance().hasExternalApi) {
            try {
                TCSetData data = SkyTvApp.getInstance().systemServiceApi
                        .getSetData("SKY_SYSTEM_ENV_INTERACTION_SWITCH");
                if (data != null) {
                    final TCSwitchSetData interactionSwitchData = (TCSwitchSetData) data;
                    interaction = interactionSwitchData.isOn();
                    return interaction;
                }
            } catch (Exception e) {
                e.printStackTrace();
                SkyTVDebug.error("SKY_SYSTEM_ENV_INTERACTION_SWITCH Exception");
            }
        }
        return interaction;
    }


}
