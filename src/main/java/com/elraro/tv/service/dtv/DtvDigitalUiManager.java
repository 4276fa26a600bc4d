/*
 * Lazily created singleton that loads an external CA interface (SkyTvCAUI) by class name through
 * SkyTvUILoader and then works with it in both directions. setCaUiAction makes sure the interface
 * is loaded, then maps each action type to a call on it. onDVBCAction handles the actions that
 * interface sends back, such as channel switches, key locking, auto search and menu state. The
 * bShowDigitalUI flag is shared between both paths: the CA interface sets it, while destroying the
 * layout, starting auto search and going back to the previous menu clear it. Destroying the layout
 * is posted to the main looper rather than run on the calling thread.
 */
package com.elraro.tv.service.dtv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elraro.tv.SkyLauncher;
import com.elraro.tv.SkyTvApp;
import com.elraro.tv.framework.digital.ca.SkyTvCAUI;
import com.elraro.tv.framework.digital.ca.SkyTvCaActionDefine;
import com.elraro.tv.framework.digital.ca.SkyTvUILoader;
import com.elraro.tv.framework.logicapi.LogicApiForUI;
import com.elraro.tv.logic.dvbc.DVBCLogic;
import com.elraro.tv.service.SkyTvService;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.service.menu.SkyTvMenuImple;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.Map;

public class DtvDigitalUiManager implements SkyTvCAUI.OnDigitalDVBCListener {
    /**
     * Created on first use only, by the synchronized getInstance.
     */
    private static DtvDigitalUiManager instance = null;

    /**
     * Whether the CA interface reports its focus UI as shown; SKY_TV_DTV_ON_SHOW_FOCUSUI_STATUS
     * sets it, and destroy, auto search and back-to-previous-menu reset it to false.
     */
    private boolean bShowDigitalUI = false;

    /**
     * Stays null until a load succeeds; once set, loadCaUIApk never loads again.
     */
    private SkyTvCAUI tvCaUiInstance = null;

    private DtvDigitalUiManager() {
        // The listener is attached when loading succeeds inside the constructor. A later
        // successful load through loadCaUIApk attaches it as well.
        boolean ret = loadCaUIApk();
        if (ret)
            tvCaUiInstance.setOnDigitalDVBCListener(this);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance, and so only one
     * constructor attempts the first load.
     */
    public synchronized static DtvDigitalUiManager getInstance() {
        if (instance == null)
            instance = new DtvDigitalUiManager();
        return instance;
    }

    /**
     * 加载CA界面后分发对应的CA界面操作。
     */
    public boolean setCaUiAction(final SkyTvCaActionDefine.DTVDigitalActionType type) {
        // Loading is retried on every call while it has not yet succeeded; a failed load, or an
        // exception thrown while dispatching, is reported as false.
        boolean ret = true;
        boolean isLoadSuc = loadCaUIApk();
        if (!isLoadSuc) {
            ret = false;
        } else {
            SkyTVDebug.debug("caui CaActionType = " + type.toString());
            try {
                ret = dispatchTask(type);
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Action types without a case leave ret false, so unsupported actions report failure.
     */
    private boolean dispatchTask(SkyTvCaActionDefine.DTVDigitalActionType temp) {
        boolean ret = false;
        switch (temp) {
        case SKY_TV_DVBC_CA_SET_LAYOUT:
            ret = setCALayout();
            break;
        case SKY_TV_DVBC_CA_DESTROY_LAYOUT:
            ret = destroyCALayout();
            break;
        case SKY_TV_DVBC_CA_STAR_SETTING_MENU:
            ret = startCASetting();
            break;
        case SKY_TV_DTV_SHOW_DTVINFO:
            ret = showDvbcInfo();
            break;
        case SKY_TV_DVBC_GET_SERVICE_STATUS:
            ret = getDVBCServiceStatus();
            break;
        case SKY_TV_DVBC_SHOW_SERVICE_MENU:
            ret = showDVBCServiceMenu();
            break;
        case SKY_TV_DVBC_SHOW_CA_CARDINFO:
            // The action type itself is forwarded so the CA interface can select the card-info
            // screen; the result is always true.
            ret = showCardInfo(temp);
            break;
        case SKY_TV_DTV_RESTART_BOOTGUIDE:
            ret = restartDtvBootGuide();
            break;
        }
        return ret;
    }

    private boolean restartDtvBootGuide() {
        return tvCaUiInstance.reStartBootGuide();
    }

    private boolean showCardInfo(SkyTvCaActionDefine.DTVDigitalActionType temp) {
        tvCaUiInstance.showDVBCUIByType(temp);
        return true;
    }

    private boolean showDVBCServiceMenu() {
        return tvCaUiInstance.showDVBCServiceMenu();
    }

    private boolean getDVBCServiceStatus() {
        return tvCaUiInstance.getDVBCServiceStatus();
    }

    private boolean setCALayout() {
        return tvCaUiInstance
                .setCALayout(SkyTvApp.getInstance().getRootCAView());
    }

    /**
     * The flag is cleared and true returned at once, while the real destroy runs later on the main
     * thread, so callers cannot rely on the layout being gone when this returns.
     */
    private boolean destroyCALayout() {
        bShowDigitalUI = false;
        caSettingHandler.sendEmptyMessage(0);
        return true;
    }

    /**
     * Runs on the main looper so the CA layout is destroyed on the UI thread; what 0 is the only
     * message handled, and all others are ignored.
     */
    Handler caSettingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: {
                tvCaUiInstance.destroyCALayout();
                break;
            }
            }
        }
    };

    private boolean startCASetting() {
        return tvCaUiInstance.startCASetting();
    }

    private boolean showDvbcInfo() {
        return tvCaUiInstance.showDvbcInfo();
    }

    public boolean loadCaUIApk() {
        try {
            if (tvCaUiInstance == null) {
                // The context has to be set before initTvCAUI so the loader can build the
                // interface from the given class and package names.
                SkyTvUILoader.setCotext(SkyLauncher.getInstance());
                SkyTvUILoader.initTvCAUI(
                        "com.elraro.tv.ca.external.SkyTvCAUIManager",
                        "com.elraro.tv.ca.external");
                tvCaUiInstance = SkyTvUILoader.getTvCAUI();
                if (tvCaUiInstance != null)
                    tvCaUiInstance.setOnDigitalDVBCListener(this);
            }
        } catch (Exception e) {
            // Load failures are printed and swallowed; the null check below then reports them as
            // false.
            e.printStackTrace();
        }
        return tvCaUiInstance != null;
    }

    @Override
    public Object onDVBCAction(SkyTvCaActionDefine.DTVDigitalActionType type, Object obj) {
        SkyTVDebug.debug("caui onDVBCAction type = " + type);
        switch (type) {
        case SKY_TV_DVBC_ON_START_AUTO_SEARCH:
            bShowDigitalUI = false;
            resetStartShowScreenSaver();
            startDVBCAutoSearch();
            break;
        case SKY_TV_DVBC_ON_SWITCH_CHANNEL: {
            // obj must be an Integer here; a null would throw NullPointerException on unboxing, as
            // would a null Boolean in the lock and focus cases.
            int id = (Integer) obj;
            switchDVBCChannel(id);
        }
            break;
        case SKY_TV_DVBC_ON_LOCK_ALLKEYS:
            boolean bLock = (Boolean) obj;
            lockAllKeys(bLock);
            break;
        case SKY_TV_DVBC_ON_BACK_PREMENU:
            backPreMenu();
            break;
        case SKY_TV_DTV_ON_SHOW_FOCUSUI_STATUS:
            boolean bShow = (Boolean) obj;
            setShowDigitalUI(bShow);
            break;
        case SKY_TV_DTV_ON_GET_MOBILE_NUMBER:
            return getPhoneNum(obj);
        case SKY_TV_DTV_ON_SHOW_DIALOG_LIKE:
            caShowLikeDialog();
            break;
        case SKY_TV_DTV_ON_HIDE_DIALOG_LIKE:
            // As the last case it needs no break.
            caHideLikeDialog();
        }
        return true;
    }

    private void caHideLikeDialog() {
        SkyTvMenuImple.getInstance().resetTVMenuStatus();
    }

    private void caShowLikeDialog() {
        SkyTvMenuImple.getInstance().setTVMenuStatus();
    }

    /**
     * Returns "" when the user API or account map is absent; if the map has no "mobile" key, the
     * result is null rather than "".
     */
    private Object getPhoneNum(Object obj) {
        if (SkyTvService.getInstance().userApi != null) {
            Map<String, Object> infoMap = SkyTvService.getInstance().userApi
                    .getAccoutInfo();
            if (infoMap != null)
                return infoMap.get("mobile");
        }
        return "";
    }

    private void backPreMenu() {
        bShowDigitalUI = false;
        resetStartShowScreenSaver();
    }

    private void lockAllKeys(boolean bLock) {
        SkyTVDebug.debug("caui lockAllKeys = " + bLock);
        // Stores the lock state on the launcher, where key handling can read it.
        SkyLauncher.getInstance().isLockAllKeys = bLock;
    }

    private void switchDVBCChannel(int id) {
        SkyTVDebug.debug("caui CA switchDVBCChannel id = " + id);
        SkyTvController.getInstance().getDVBCApi().forceSwitchChannel(id);
    }

    private void startDVBCAutoSearch() {
        DVBCLogic.getInstance().startAutoSearch();
    }

    /**
     * Restarts the screen saver only when the system logic API is available; otherwise nothing
     * happens.
     */
    private void resetStartShowScreenSaver() {
        if (LogicApiForUI.getInstance().getSystemLogicApi() != null)
            LogicApiForUI.getInstance().getSystemLogicApi()
                    .startShowScreenSaver(true);
    }

    private void setShowDigitalUI(boolean bShowDigitalUI) {
        SkyTVDebug.debug("caui setShowDigitalUI bShowDigitalUI = "
                + bShowDigitalUI);
        this.bShowDigitalUI = bShowDigitalUI;
    }

    /**
     * Reports the flag as last set by the CA interface or reset by the cleanup paths, logging each
     * read.
     */
    public boolean getShowDigitalUI() {
        SkyTVDebug.debug("caui getShowDigitalUI bShowDigitalUI = "
                + bShowDigitalUI);
        return this.bShowDigitalUI;
    }
}
