/*
 * Builds and runs a digital-TV manual channel search dialog: a title, rows for begin frequency,
 * end frequency, rate or band, modulation mode, and a start-search button. The constructor lays
 * everything out in design pixels divided by a resolution divisor and records each focusable row
 * in a map keyed by consecutive view ids. show and update fill the fields from
 * DTVManualSearchConfigData; show also relabels the third row and hides or shows the mode row by
 * search type. Up and down navigation walks that id map, a shared frame follows the focused view,
 * and the button checks the fields and starts a DVB-C or DTMB search through the popup API.
 */
package com.elraro.tv.ui.view.popup.uiview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.util.FocusView;
import com.obbetia.util.MyFocusFrame;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVManualSearchConfigData;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;
import com.elraro.tv.ui.view.popup.settingitem.ConfigView;
import com.elraro.tv.ui.view.popup.settingitem.EnumNewConfigView;
import com.elraro.tv.ui.view.popup.settingitem.InputNewConfigView;
import com.elraro.tv.ui.view.popup.settingitem.itemUI;
import com.elraro.tv.ui.view.popup.util.InputFilterInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DTV手动搜台
 */
public class DTVManualSearchView extends SkyUIViewBase implements ConfigView.ChangeFocusInf, FocusManagerListener {

    /**
     * Float window hosting this view; it must be set through setFloatUI before any key reaches the
     * button, since back, enter and other keys call it.
     */
    private SkyFloatUIBase parentBase;
    private int ID = 0;
    /**
     * Every pixel size and margin below is divided by this, so layouts are authored at one design
     * resolution and scaled.
     */
    static private float div = SkyUITvViewServer.getResolutionDiv();
    static private float dipDiv = SkyUITvViewServer.getDpiDiv();
    /**
     * Size of each setting row: 790 by 75 design pixels, e.g. 526 by 50 when div is 1.5.
     */
    int width = (int) (790 / div), height = (int) (75 / div);
    private DTVManualSearchConfigData data;

    private int dlgWidth = 1026;
    private int dlgHeight = 593;

    private int PADDING_TOP_INFOVIEW = 90;
    private int PADDING_LEFT_INFOVIEW = 90;
    private int PADDING_RIGHT_INFOVIEW = 90;
    private int PADDING_BOTTOM_INFOVIEW = 90;

    private int MARGIN_FOCUS = 50;

    /**
     * Maps view id to focusable row; focusToUp and focusToDown only land on ids present here, so
     * removing a row makes navigation skip it.
     */
    private Map<Integer, View> childViews = new HashMap<Integer, View>();
    /**
     * Runs on the main looper so the delayed restyle of the search button touches views on the UI
     * thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Posted 100 ms after the button gains focus: shows the focused look of white text
            // with no background, and only this message code is handled.
            case 6535:
                searchButton.setTextColor(mContext.getResources().getColor(R.color.setting_text_white));
                searchButton.setBackground(null);
                break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * Id of the child that last took focus through navigation; onWindowFocusChanged refocuses it,
     * and it starts at the first row's id.
     */
    private int index = 0;
    private int CHILDVIEWS_ID_START = 10;
    /**
     * Counter handing out consecutive ids 10 to 14 to the four rows and the button in creation
     * order; navigation depends on that order matching top-to-bottom layout.
     */
    private int id_currentset = CHILDVIEWS_ID_START;
    /**
     * Last id given out, used as the upper bound when focusToDown searches.
     */
    private int childviews_id_end = CHILDVIEWS_ID_START;
    private int itemBg_height = 60;
    private FrameLayout mainLayout;
    private FocusView item01Bg, item02Bg, item03Bg;
    private MyFocusFrame focusView;
    private CommonTitleView commonTitleView;
    private InputNewConfigView beginFrequency, endFrequency;
    private itemUI item03;
    private itemUI item04;
    private InputNewConfigView rateConfigView;
    private EnumNewConfigView modeConfigView;
    private TextView searchButton;
    private Context mContext;

    public DTVManualSearchView(Context context) {
        super(context);
        mContext = context;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mainLayout = new FrameLayout(context);
        this.setPadding((int) (PADDING_LEFT_INFOVIEW / div), (int) (PADDING_TOP_INFOVIEW / div), (int) (PADDING_RIGHT_INFOVIEW / div),
                (int) (PADDING_BOTTOM_INFOVIEW / div));
        // Three rounded backgrounds at a shared left offset, placed 74 design pixels apart
        // vertically to follow the first three rows, which sit about 75 apart.
        item01Bg = new FocusView(context);
        item01Bg.setBackgroundResource(R.drawable.round_corner_light_blue_shape);
        FrameLayout.LayoutParams item01BgLp = new FrameLayout.LayoutParams((int) (132 / div), (int) (itemBg_height / div));
        item01BgLp.topMargin = (int) (141 / div);
        item01BgLp.leftMargin = (int) (774 / div);
        item01Bg.setLayoutParams(item01BgLp);
        mainLayout.addView(item01Bg, item01BgLp);
        item02Bg = new FocusView(context);
        item02Bg.setBackgroundResource(R.drawable.round_corner_light_blue_shape);
        FrameLayout.LayoutParams item02BgLp = new FrameLayout.LayoutParams((int) (132 / div), (int) (itemBg_height / div));
        item02BgLp.topMargin = (int) (215 / div);
        item02BgLp.leftMargin = (int) (774 / div);
        item02Bg.setLayoutParams(item02BgLp);
        mainLayout.addView(item02Bg, item02BgLp);
        item03Bg = new FocusView(context);
        item03Bg.setBackgroundResource(R.drawable.round_corner_light_blue_shape);
        FrameLayout.LayoutParams item03BgLp = new FrameLayout.LayoutParams((int) (132 / div), (int) (itemBg_height / div));
        item03BgLp.topMargin = (int) (289 / div);
        item03BgLp.leftMargin = (int) (774 / div);
        item03Bg.setLayoutParams(item03BgLp);
        mainLayout.addView(item03Bg, item03BgLp);
        focusView = new MyFocusFrame(context, 0);
        focusView.setImgResourse(R.drawable.ui_sdk_btn_focuse);
        mainLayout.addView(focusView);
        // The initial frame height is (50*2+58)/div, which is the row height plus MARGIN_FOCUS
        // above and below.
        focusView.initStarPosition((int) (720 / div), (int) (93 / div), (int) (230 / div), (int) ((MARGIN_FOCUS * 2 + 58) / div));

        commonTitleView = new CommonTitleView(context);
        commonTitleView.addTitleName((int) (176 / div), new String[] { context.getResources().getString(R.string.mannual_search) });
        FrameLayout.LayoutParams menuTitleLp = new FrameLayout.LayoutParams((int) (310 / div), (int) (72 / div));
        mainLayout.addView(commonTitleView, menuTitleLp);

        // Ids start at 10 here and rise by one per row, so row order on screen equals id order in
        // childViews.
        id_currentset = CHILDVIEWS_ID_START;
        itemUI item01 = new itemUI(context, this);
        item01.setId(id_currentset);
        // The first row is the initial target for onWindowFocusChanged.
        index = id_currentset;
        item01.refreshUI(getResources().getString(R.string.str_begin_frequency));
        FrameLayout.LayoutParams item01Lp = new FrameLayout.LayoutParams(width, height);
        item01Lp.topMargin = (int) (133 / div);
        item01Lp.leftMargin = (int) (125 / div);
        beginFrequency = new InputNewConfigView(context, this);
        beginFrequency.setText("122222");
        beginFrequency.setInputFilter(new InputFilter[] { new InputFilterInt(3, beginFrequency.getInsideTextView()) });
        beginFrequency.setInputType(InputType.TYPE_CLASS_NUMBER);
        item01.addRightView(beginFrequency);
        mainLayout.addView(item01, item01Lp);
        childViews.put(item01.getId(), item01);

        itemUI item02 = new itemUI(context, this);
        item02.setId(++id_currentset);
        item02.refreshUI(getResources().getString(R.string.str_end_frequency));
        FrameLayout.LayoutParams item02Lp = new FrameLayout.LayoutParams(width, height);
        item02Lp.topMargin = (int) (208 / div);
        item02Lp.leftMargin = (int) (125 / div);
        endFrequency = new InputNewConfigView(context, this);
        endFrequency.setText("122222");
        item02.addRightView(endFrequency);
        endFrequency.setInputFilter(new InputFilter[] { new InputFilterInt(3, endFrequency.getInsideTextView()) });
        endFrequency.setInputType(InputType.TYPE_CLASS_NUMBER);
        mainLayout.addView(item02, item02Lp);
        childViews.put(item02.getId(), item02);

        // The third row gets no label here; show sets it to rate or band depending on the search
        // type.
        item03 = new itemUI(context, this);
        item03.setId(++id_currentset);
        FrameLayout.LayoutParams item03Lp = new FrameLayout.LayoutParams(width, height);
        item03Lp.topMargin = (int) (283 / div);
        item03Lp.leftMargin = (int) (125 / div);
        rateConfigView = new InputNewConfigView(context, this);
        rateConfigView.setText("122222");
        item03.addRightView(rateConfigView);
        rateConfigView.setInputFilter(new InputFilter[] { new InputFilterInt(rateConfigView.getInsideTextView()) });
        rateConfigView.setInputType(InputType.TYPE_CLASS_NUMBER);
        mainLayout.addView(item03, item03Lp);
        childViews.put(item03.getId(), item03);

        item04 = new itemUI(context, this);
        item04.setId(++id_currentset);
        // The mode row's id is taken before ID++ runs, so modeConfigView gets id 0, and the
        // button's up target below points at it.
        item04.setLineVisible();
        item04.refreshUI(getResources().getString(R.string.str_mode_name));
        modeConfigView = new EnumNewConfigView(context);
        modeConfigView.setChangeFocus(this);
        modeConfigView.setId(ID++);

        // Initial two-entry list with the second entry selected; for DVB-C, show and update
        // replace it with the ModuleMode names.
        ArrayList<String> testss = new ArrayList<String>();
        testss.add("1111");
        testss.add("222222222222");
        modeConfigView.setStringList(testss);
        modeConfigView.setSelectedIndex(1);
        item04.addRightView(modeConfigView);
        FrameLayout.LayoutParams item04Lp = new FrameLayout.LayoutParams(width, height);
        item04Lp.topMargin = (int) (358 / div);
        item04Lp.leftMargin = (int) (125 / div);
        mainLayout.addView(item04, item04Lp);
        childViews.put(item04.getId(), item04);

        searchButton = new TextView(context);
        searchButton.setTextColor(context.getResources().getColor(R.color.setting_text_white_60));
        // Id 14, the last one, so focusToDown from the mode row reaches the button and nothing
        // lies below it.
        searchButton.setId(++id_currentset);
        searchButton.setNextFocusUpId(modeConfigView.getId());
        searchButton.setBackgroundResource(R.drawable.round_corner_light_blue_shape);
        searchButton.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, moves the shared frame to the button's screen position, then restyles
                // after 100 ms via the handler; losing focus puts back the dimmed text and rounded
                // background right away.
                if (hasFocus) {
                    int[] locations = new int[2];
                    searchButton.getLocationOnScreen(locations);

                    changeFocus(locations[0], locations[1], searchButton.getWidth(), searchButton.getHeight());
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            Message message = mHandler.obtainMessage();
                            message.what = 6535;
                            mHandler.sendMessage(message);
                        }
                    }, 100);
                } else {
                    searchButton.setTextColor(mContext.getResources().getColor(R.color.setting_text_white_60));
                    searchButton.setBackgroundResource(R.drawable.round_corner_light_blue_shape);
                }
            }
        });
        searchButton.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean has_consumed = false;
                // Every key-down is consumed, but key-up events return false; down and left are
                // swallowed with no action, so the button is the bottom of the dialog.
                if (event.getAction() == 0) {
                    has_consumed = true;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        parentBase.dismissUI();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Moves to the closest lower id still in childViews, which is the mode row
                        // for DVB-C and the third row when the mode row has been removed.
                        focusToUp(searchButton.getId());
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                    } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

                        // Enter logs the field values, tries to start the search, then destroys
                        // the float window whether or not the search started.
                        TVUIDebug.debug("search btn click,begin==" + beginFrequency.getText() + ",end=" + endFrequency.getText()
                                + "," + rateConfigView.getText() + "," + modeConfigView.getSelectStr());
                        startSearchChannel();
                        parentBase.destroy();

                    } else {
                        // Any other key closes the dialog.
                        parentBase.dismissUI();
                    }
                }
                return has_consumed;
            }
        });

        searchButton.setTextSize(33 / dipDiv);
        searchButton.setFocusable(true);
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setFocusableInTouchMode(true);
        searchButton.setText(R.string.str_start_search);
        FrameLayout.LayoutParams searchButtonLp = new FrameLayout.LayoutParams((int) (283 / div), (int) (60 / div));
        searchButtonLp.gravity = Gravity.CENTER_HORIZONTAL;
        searchButtonLp.topMargin = (int) (450 / div);
        mainLayout.addView(searchButton, searchButtonLp);
        childViews.put(searchButton.getId(), searchButton);
        childviews_id_end = id_currentset;
        // The whole dialog is 1026 by 593 design pixels, scaled by div.
        this.addView(mainLayout, new RelativeLayout.LayoutParams((int) (dlgWidth / div), (int) (dlgHeight / div)));

    }

    @Override
    public void setFloatUI(SkyFloatUIBase fui) {
        parentBase = fui;

    }

    /**
     * Call before showing; unlike update it also sets the third row's label, the mode row's
     * visibility and whether the mode row is in navigation.
     */
    public void show(DTVManualSearchConfigData data) {
        this.data = data;
        beginFrequency.setText("" + data.startFrequency);
        endFrequency.setText("" + data.endFrequency);
        rateConfigView.setText("" + data.rate);
        // The mode row is put back into childViews here because an earlier DTMB or other-type show
        // may have removed it.
        if (data.dtvType == DTVManualSearchConfigData.DTV_TYPE.DVBC) {
            item03.refreshUI(getResources().getString(R.string.str_rate_name));
            item04.setVisibility(VISIBLE);
            childViews.put(item04.getId(), item04);
            List<String> enumStrList = new ArrayList<String>();
            int selectedIndex = 0, i = 0;
            DTVChannelUIData.ModuleMode selectedMode = data.currentMode;
            // Lists the mode names in enum order, so list index equals ordinal; startSearchChannel
            // relies on this to map the selection back. If currentMode is null or not found, index
            // 0 is selected.
            for (DTVChannelUIData.ModuleMode mode : DTVChannelUIData.ModuleMode.values()) {
                enumStrList.add(mode.toString());
                if (mode.equals(selectedMode)) {
                    selectedIndex = i;
                }
                i++;
            }
            modeConfigView.setStringList(enumStrList);
            modeConfigView.setSelectedIndex(selectedIndex);
        } else if (data.dtvType == DTVManualSearchConfigData.DTV_TYPE.DTMB) {
            item03.refreshUI(getResources().getString(R.string.str_band_name));
            item04.setVisibility(GONE);
            childViews.remove(item04.getId());
        } else {
            item04.setVisibility(GONE);
            childViews.remove(item04.getId());
        }

    }

    /**
     * Refreshes only the field values and, for DVB-C, the mode list; labels, visibility and
     * navigation stay as the last show set them, so a change of search type needs show.
     */
    public void update(DTVManualSearchConfigData data) {
        this.data = data;
        beginFrequency.setText("" + data.startFrequency);
        endFrequency.setText("" + data.endFrequency);
        rateConfigView.setText("" + data.rate);
        if (data.dtvType == DTVManualSearchConfigData.DTV_TYPE.DVBC) {
            List<String> enumStrList = new ArrayList<String>();
            int selectedIndex = 0, i = 0;
            DTVChannelUIData.ModuleMode selectedMode = data.currentMode;
            for (DTVChannelUIData.ModuleMode mode : DTVChannelUIData.ModuleMode.values()) {
                enumStrList.add(mode.toString());
                if (mode.equals(selectedMode)) {
                    selectedIndex = i;
                }
                i++;
            }
            modeConfigView.setStringList(enumStrList);
            modeConfigView.setSelectedIndex(selectedIndex);
        }
    }

    /**
     * Gathers the names of empty fields into tipStr, comma-separated; for example, empty begin and
     * rate fields give the start-frequency name, a comma and the symbol-rate name, followed by the
     * not-empty text.
     */
    private void startSearchChannel() {
        if (data != null) {
            String tipStr = "";
            if (beginFrequency.getText().length() <= 0) {
                tipStr = tipStr + mContext.getString(R.string.start_frequency);
            }
            if (endFrequency.getText().length() <= 0) {
                if (tipStr.length() > 0) {
                    tipStr = tipStr + ",";
                }
                tipStr = tipStr + mContext.getString(R.string.end_frequency);
            }
            // The rate/band field is required for every type. Search starts only when every required field
            // is non-empty, and nothing happens when data is null.
            if (rateConfigView.getText().length() <= 0) {
                if (tipStr.length() > 0) {
                    tipStr = tipStr + ",";
                }
                tipStr = tipStr + mContext.getString(R.string.symbol_rate);
            }
            if (tipStr.length() > 0) {
                tipStr = tipStr + mContext.getString(R.string.not_empty);
            } else { //搜台
                // DVB-C passes the mode chosen by index into ModuleMode.values(); every other type
                // goes to the DTMB search with three values. Float.parseFloat throws
                // NumberFormatException if a field holds text that is not a number.
                if (data.dtvType == DTVManualSearchConfigData.DTV_TYPE.DVBC) {
                    SkyTvPopupUIApi.getSkyTvUIApi().startDVBCManualSearchFromUi(Float.parseFloat(beginFrequency.getText()),
                            Float.parseFloat(endFrequency.getText()), Float.parseFloat(rateConfigView.getText()),
                            DTVChannelUIData.ModuleMode.values()[modeConfigView.getSelectedIndex()]);
                } else {
                    SkyTvPopupUIApi.getSkyTvUIApi().startDTMBManualSearchFromUi(Float.parseFloat(beginFrequency.getText()),
                            Float.parseFloat(endFrequency.getText()), Float.parseFloat(rateConfigView.getText()));
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining window focus brings focus back to the last navigated row; index always holds
        // an id that was in childViews when it was set.
        if (hasWindowFocus) {
            childViews.get(index).requestFocus();
        }
    }

    @Override
    public void changeFocus(int x, int y, int width, int height) {
        TVUIDebug.debug("changefocus:x=" + x + ",y=" + y + ",w=" + width + ",h=" + height);
        SkyLogger.d("lwr", "changefocus:x=" + x + ",y=" + y + ",w=" + width + ",h=" + height);
        // A report with zero width and zero height leaves the frame where it is; this covers both
        // the button's listener and calls from rows through ChangeFocusInf.
        if (width != 0 || height != 0) {
            // Screen coordinates are shifted by fixed offsets scaled by div. The frame is enlarged
            // by MARGIN_FOCUS on every side, so at div 1 the 283-wide button gets a 383-wide
            // frame.
            focusView.changeFocusPos(x - (int) (497 / div), y - (int) (292 / div), (int) (MARGIN_FOCUS * 2 / div) + width,
                    (int) (MARGIN_FOCUS * 2 / div) + height);
        }
    }

    @Override
    public void focusToParent() {
        // Because descendant focusability is after-descendants, this container takes focus only
        // when no child accepts it.
        this.requestFocus();
    }

    @Override
    public void focusToUp(int owner_id) {
        TVUIDebug.debug("ower_id:" + owner_id);
        // Searches downward from the id just below the caller and stops at the first id still
        // present; for example, from the button (14) after DTMB removed the mode row (13), it
        // lands on the third row (12). Nothing happens when the top row calls it.
        int needId = owner_id - 1;
        while (needId >= CHILDVIEWS_ID_START) {
            if (childViews.containsKey(needId)) {
                TVUIDebug.debug("childview has the key");
                childViews.get(needId).requestFocus();
                index = needId;
                break;
            }
            needId--;
        }
    }

    @Override
    public void focusToDown(int owner_id) {
        TVUIDebug.debug("ower_id:" + owner_id);
        // Searches upward to childviews_id_end; for example, from the third row (12) with the mode
        // row removed, 13 is skipped and the button (14) gets focus.
        int needId = owner_id + 1;
        while (needId <= childviews_id_end) {
            if (childViews.containsKey(needId)) {
                TVUIDebug.debug("childview has the key");
                childViews.get(needId).requestFocus();
                index = needId;
                break;
            }
            needId++;
        }
    }

    @Override
    public void focusToLeft(int owner_id) {

    }

    @Override
    public void focusToRight(int owner_id) {

    }

    @Override
    public void AllViewBack() {
        TVUIDebug.debug("AllViewBack");
        parentBase.dismissUI();
        index = CHILDVIEWS_ID_START;
    }

    @Override
    public void focusToTop() {
    }

}
