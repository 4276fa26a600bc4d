/*
 * Shows a channel information dialog: a title bar above a fixed-size scroll area that holds one
 * row for each title/info pair. The constructor builds the whole view tree once, and show() only
 * rebuilds the rows inside infoLayout. Every size is a design value divided by the shared
 * resolution divisor, and text sizes are divided by the DPI divisor. Up and down keys scroll the
 * list, and any other key closes the popup through the float UI set with setFloat or setFloatUI.
 * That float UI must be set before the first key arrives.
 */
package com.elraro.tv.ui.view.popup.uiview.infoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elraro.tv.api.system.SystemApiParamShowInfoView;
import com.elraro.tv.framework.ui.uidata.TvInfoUIData;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;
import com.elraro.tv.ui.view.popup.floatui.SkyTVInfoFloatUI;
import com.elraro.tv.ui.view.popup.uiview.CommonTitleView;
import com.elraro.tv.ui.view.popup.uiview.SkyUIViewBase;

public class TvChannelInfoView extends SkyUIViewBase
{
    private int dlgWidth = 1026;
    private int dlgHeight = 593;
    private int PADDING_INFOVIEW = 100;
    private int PADDING_TOP_INFOVIEW = 90;
    private int PADDING_LEFT_INFOVIEW = 90;
    private int PADDING_RIGHT_INFOVIEW = 90;
    private int PADDING_BOTTOM_INFOVIEW = 90;
    private int tipitemHeight = 45;
    private TvInfoUIData data;
    private Context mContext = null;
    private RelativeLayout mainLayout;
    private ScrollView mScrollView = null;
    protected LinearLayout infoLayout = null;
    /**
     * Design sizes are divided by this value. With a divisor of 1.5, the 790 row width becomes 790
     * / 1.5 = 526.67, which the int cast truncates to 526 pixels.
     */
    private float div = SkyUITvViewServer.getResolutionDiv();
    private float dipDiv = SkyUITvViewServer.getDpiDiv();
    private int ID = 0;
    private SkyFloatUIBase parentBase;
    private CommonTitleView commonTitleView;
    /**
     * Row width in design units. The scroll view is 30 units wider, and each row's key and value
     * columns together end exactly at this width.
     */
    int width = 790;

    @SuppressLint("NewApi")
    public TvChannelInfoView(Context context)
    {
        super(context);
        mContext = context;
        // Taking focus, in touch mode as well, lets D-pad keys reach this view's onKeyDown.
        requestFocus();
        setFocusableInTouchMode(true);
        setOrientation(LinearLayout.VERTICAL);
        setPadding((int) (PADDING_LEFT_INFOVIEW / div),
                (int) (PADDING_TOP_INFOVIEW / div),
                (int) (PADDING_RIGHT_INFOVIEW / div),
                (int) (PADDING_BOTTOM_INFOVIEW / div));
        
        mainLayout = new RelativeLayout(context);
        
        commonTitleView = new CommonTitleView(context);
        commonTitleView.addTitleName((int) (25 / div),
                new String[] { context.getResources().getString(
                        R.string.channel_info) });
        FrameLayout.LayoutParams menuTitleLp = new FrameLayout.LayoutParams(
                (int) (310 / div), (int) (72 / div));
        
        mainLayout.addView(commonTitleView,menuTitleLp);
        // infoLayout gets wrap-content height (-2), so it can grow taller than the 402-unit scroll
        // area and become scrollable.
        mScrollView = (ScrollView) LayoutInflater.from(context).inflate(
                R.layout.scroll_layout, null);
        infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(infoLayout,
                new LinearLayout.LayoutParams((int) (width / div), -2));

        RelativeLayout.LayoutParams mScrollViewLp = new RelativeLayout.LayoutParams(
                (int) ((width+30) / div), (int) (402 / div));
        // -1 is RelativeLayout.TRUE. The 115-unit top margin places the list below the title,
        // which is 72 units tall.
        mScrollViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        mScrollViewLp.topMargin = (int) (115/div);
        mainLayout.addView(mScrollView, mScrollViewLp);

        addView(mainLayout, new LinearLayout.LayoutParams((int) (dlgWidth / div),
                (int) (dlgHeight / div)));
    }

    public void show(TvInfoUIData infodata)
    {
        TVUIDebug.debug("tvinfo show infodata size"
                + (infodata != null && infodata.getInfo() != null ? infodata.getInfo().size() : 0));
        // Clearing first means repeated calls replace the rows instead of adding to them. A null
        // data object or a null list leaves the list empty.
        infoLayout.removeAllViews();
        // One params object is shared by all rows, each 78 units high, so five rows take 390 of
        // the 402-unit scroll area.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                (int) (width / div), (int) (78 / div));
        if (infodata != null && infodata.getInfo() != null)
        {
            for (SystemApiParamShowInfoView.InfoViewData data : infodata.getInfo())
            {
                InfoViewItemView item = new InfoViewItemView(mContext);
                item.updateData(data.title, data.info);
                infoLayout.addView(item, lParams);
                TVUIDebug.debug("tvinfo show infodata:" + data.title + ",," + data.info);
            }
        }
    }

    public void setFloat(SkyTVInfoFloatUI skyTVInfoFloatUI)
    {
        parentBase = skyTVInfoFloatUI;
    }

    public void setbackCmd()
    {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Every branch except the fallback consumes the key by returning true.
        boolean bool = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
        {
            // Each press moves the list by 200 design units. ScrollView clamps the offset to its
            // content, so scrolling stops at either end.
            mScrollView.scrollBy(0, (int) (-200 / div));

        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
        {
            mScrollView.scrollBy(0, (int) (200 / div));
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            parentBase.dismissUI();
        }
        else
        {
            // Keys not listed above close the popup and then still go to the superclass, whose
            // result is returned.
            parentBase.dismissUI();
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        // When the window gains focus, focus moves to the scroll view. Losing focus changes
        // nothing here.
        if (hasWindowFocus)
        {
            mScrollView.requestFocus();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void setFloatUI(SkyFloatUIBase floatui)
    {
        // Stores the popup that onKeyDown closes; this is the same field that setFloat fills.
        parentBase = floatui;
    }

    /**
     * One information row: a key label on the left, a value label beside it, and a divider line
     * along the bottom edge.
     */
    private class InfoViewItemView extends RelativeLayout
    {

        private TextView keyTextView;

        private TextView valueTextView;
        
        private ImageView lineImageView;

        @SuppressLint("NewApi")
        public InfoViewItemView(Context context)
        {
            super(context);
            keyTextView = new TextView(context);
            keyTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            keyTextView.setTextSize(36f / dipDiv);
            keyTextView.setTextColor(context.getResources().getColor(
                    R.color.setting_text_white_80));
            RelativeLayout.LayoutParams keyLp = new RelativeLayout.LayoutParams(
                    (int) (266 / div), RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The key column starts 14 units in and is 266 wide, so it ends at 280, exactly where
            // the value column's left margin begins. Then 280 + 510 equals the 790 row width.
            keyLp.leftMargin = (int) (14 / div);
            keyLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            addView(keyTextView, keyLp);

            valueTextView = new TextView(context);
            valueTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            valueTextView.setTextSize(28f / dipDiv);
            valueTextView.setTextColor(context.getResources().getColor(
                    R.color.setting_text_white));
            RelativeLayout.LayoutParams valueLp = new RelativeLayout.LayoutParams(
                    (int) (510 / div), RelativeLayout.LayoutParams.WRAP_CONTENT);
            valueLp.leftMargin = (int) (280 / div);
            valueLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            addView(valueTextView, valueLp);
            
            lineImageView = new ImageView(context);
            lineImageView.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the line spans the whole row at its
            // drawable's own height.
            RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(-1,-2);
            lineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            addView(lineImageView,lineLp);
        }
        
        public void updateData (String title, String info){
            keyTextView.setText(title);
            valueTextView.setText(info);
            
        }
        public void setLineInVisible (){
            lineImageView.setVisibility(INVISIBLE);
        }
    }

}
