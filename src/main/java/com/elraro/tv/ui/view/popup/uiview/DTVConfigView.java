/*
 * Builds a frequency-point settings popup of five stacked rows: four numeric entry fields and one
 * option picker, all placed by fixed design-pixel margins divided by a resolution factor. update()
 * fills the rows from a DVBCFrequencyPtConfigData object. The back key or AllViewBack() closes the
 * parent window and sends the parsed values and the chosen mode to SkyTvPopupUIApi. Up and down
 * moves walk a map of rows keyed by consecutive ids, and index remembers the focused row so window
 * focus can be restored to it. setFloatUI() must run before either back path, since both call the
 * stored parent directly.
 */
package com.elraro.tv.ui.view.popup.uiview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obbetia.util.FocusView;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DVBCFrequencyPtConfigData;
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
 * Receives focus-frame moves through ChangeFocusInf and row-to-row navigation through
 * FocusManagerListener from its child views.
 */
public class DTVConfigView extends SkyUIViewBase implements ConfigView.ChangeFocusInf ,FocusManagerListener
{
	/* 父窗口 */
	private SkyFloatUIBase parentBase;
	
	/**
	 * Every size and margin below is a design value divided by div; with div 1.5, the row width
	 * 790 becomes 526.
	 */
	private static float div = SkyUITvViewServer.getResolutionDiv();
	private static float dipDiv = SkyUITvViewServer.getDpiDiv();
	/**
	 * Used only to give modeConfigView an id (0).
	 */
	private int ID = 0;

	private FrameLayout mainLayout;
	/** 非常正常的标题控件 */
	private CommonTitleView commonTitleView;

	/**
	 * Size of each row; all five share it.
	 */
	int width = (int) (790 / div );
	int height = (int) (75 / div);
	
	/**
	 * Only the first four backgrounds are created, each behind the value field of rows one to
	 * four.
	 */
	private FocusView item01Bg;
	private FocusView item02Bg;
	private FocusView item03Bg;
	private FocusView item04Bg;
	private FocusView item05Bg;
	
	/**
	 * Moved by changeFocus to frame the focused value field.
	 */
	private FocusView focusView;	//焦点框
	/**
	 * Set to the first row in the constructor.
	 */
	private itemUI items = null;
	
	private Context context;
	 
	/**
	 * Design size of mainLayout before div scaling.
	 */
	private int dlgWidth = 1027;
	private int dlgHeight = 593;

	/**
	 * Id of the focused row; starts at 20, the first row.
	 */
	private int index = 0;
	
	private InputNewConfigView videoVodConfigView;
	private InputNewConfigView mainFrequency;
	private InputNewConfigView loaderFrequency;
	private InputNewConfigView rateConfigView;
	private EnumNewConfigView modeConfigView;

	/**
	 * Rows get ids 20 to 24 in order, which focusToUp and focusToDown rely on when stepping by
	 * one.
	 */
	private int CHILDVIEWS_ID_START = 20;// 组件ID初始值,应该设置一个常量值
	/* 开始向下扩散 */
	private int id_currentset = CHILDVIEWS_ID_START;
	/**
	 * Becomes 24 after construction and bounds focusToDown.
	 */
	private int childviews_id_end = CHILDVIEWS_ID_START;

	/**
	 * Inset of this view on all four sides, scaled by div.
	 */
	private int PADDING_TOP_INFOVIEW = 90;
	private int PADDING_LEFT_INFOVIEW = 90;
	private int PADDING_RIGHT_INFOVIEW = 90;
	private int PADDING_BOTTOM_INFOVIEW = 90;

	/**
	 * Focus frame height is 50 * 2 + 58 = 158 design pixels.
	 */
	private int MARGIN_FOCUS = 50;// 焦点框左右增加的尺寸

	/**
	 * Row id to row view, with keys 20 to 24 and no gaps.
	 */
	private Map<Integer, View> childViews = new HashMap<Integer, View>();

	public DTVConfigView(Context context)
	{
		super(context);

		// With FOCUS_AFTER_DESCENDANTS a row takes focus first, and this view keeps it only when
		// no row accepts it.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		this.context = context;

		// Now set up the mainview.
		mainLayout = new FrameLayout(context);
		this.setPadding((int) (PADDING_LEFT_INFOVIEW / div),
				(int) ( PADDING_TOP_INFOVIEW / div),
				(int) (PADDING_RIGHT_INFOVIEW / div),
				(int) (PADDING_BOTTOM_INFOVIEW / div)
		);
		
		// Background tops are 141, 215, 289 and 363, a few design pixels below the matching row
		// tops 133, 208, 283 and 358.
		int itemBg_height = 60;
		int item01BgTopMargin = 141;
		item01Bg = new FocusView(context);
		item01Bg.setBackgroundResource(R.drawable.round_corner_light_blue_shape);
		FrameLayout.LayoutParams item01BgLp = new FrameLayout.LayoutParams((int)( (132) / div), (int) (itemBg_height / div));
		item01BgLp.topMargin = (int)(item01BgTopMargin / div);
		item01BgLp.leftMargin = (int)(774 / div);
		item01Bg.setLayoutParams(item01BgLp);
		// Backgrounds are added before the rows, so FrameLayout draws the rows over them.
		mainLayout.addView(item01Bg, item01BgLp);
		
		
		int item02BgTopMargin = 215;
		item02Bg = new FocusView(context);
		item02Bg.setBackgroundResource(R.drawable.round_corner_light_blue_shape);
		FrameLayout.LayoutParams item02BgLp = new FrameLayout.LayoutParams((int)( (132) / div), (int) (itemBg_height / div));
		item02BgLp.topMargin = (int)(item02BgTopMargin / div);
		item02BgLp.leftMargin = (int)(774 / div);
		item02Bg.setLayoutParams(item02BgLp);
		mainLayout.addView(item02Bg, item02BgLp);
		
		int item03BgTopMargin = 289;
		item03Bg = new FocusView(context);
		item03Bg.setBackgroundResource(R.drawable.round_corner_light_blue_shape);
		FrameLayout.LayoutParams item03BgLp = new FrameLayout.LayoutParams((int)( (132) / div), (int) (itemBg_height / div));
		item03BgLp.topMargin = (int)(item03BgTopMargin / div);
		item03BgLp.leftMargin = (int)(774 / div);
		item03Bg.setLayoutParams(item03BgLp);
		mainLayout.addView(item03Bg, item03BgLp);
		
		int item04BgTopMargin = 363;
		item04Bg = new FocusView(context);
		item04Bg.setBackgroundResource(R.drawable.round_corner_light_blue_shape);
		FrameLayout.LayoutParams item04BgLp = new FrameLayout.LayoutParams((int)( (132) / div), (int) (itemBg_height / div));
		item04BgLp.topMargin = (int)(item04BgTopMargin / div);
		item04BgLp.leftMargin = (int)(774 / div);
		item04Bg.setLayoutParams(item04BgLp);
		mainLayout.addView(item04Bg, item04BgLp);
		
		
		// Initial frame position at top 91 and left 720, with a size of 230 by 158 design pixels.
		int topmargin=91;
		focusView = new FocusView(context);
		focusView.setBackgroundResource(R.drawable.ui_sdk_btn_focuse);
		FrameLayout.LayoutParams focusViewLp = new FrameLayout.LayoutParams((int) (230 / div), (int) (( MARGIN_FOCUS*2 + 58) / div));
		focusViewLp.topMargin = (int) (topmargin / div);
		focusViewLp.leftMargin = (int) (720 / div);
		focusView.setLayoutParams(focusViewLp);
		mainLayout.addView(focusView, focusViewLp);

		commonTitleView = new CommonTitleView(context);
		// Title text is placed at a scaled offset of 176 inside a 310 by 72 title view.
		commonTitleView.addTitleName((int) (176 / div), new String[] { context.getResources().getString(R.string.frequencypoint_setting)});
		FrameLayout.LayoutParams menuTitleLp = new FrameLayout.LayoutParams((int) (310 / div), (int) (72 / div));
		mainLayout.addView(commonTitleView, menuTitleLp);

		id_currentset = CHILDVIEWS_ID_START;
		// 创建第一组组件

		itemUI item01 = new itemUI(context, this);
		// The first row gets id 20. Setting index and items here lets onWindowFocusChanged focus
		// it first.
		item01.setId(id_currentset);
		index = id_currentset;
		items = item01;
		item01.refreshUI(getResources().getString(R.string.str_video_vod));

		int topmargina = 133;
		FrameLayout.LayoutParams item01Lp = new FrameLayout.LayoutParams(width, height);
		item01Lp.topMargin = (int) (topmargina / div);
		item01Lp.leftMargin = (int) (125 / div);

		videoVodConfigView = new InputNewConfigView(context, this);
		// Digits only through InputFilterInt and at most six characters, with a number keypad as
		// input type.
		videoVodConfigView.setInputFilter(new InputFilter[] { new InputFilterInt(videoVodConfigView.getInsideTextView()), new InputFilter.LengthFilter(6)});
		videoVodConfigView.setInputType(InputType.TYPE_CLASS_NUMBER);
		item01.addRightView(videoVodConfigView);

		mainLayout.addView(item01, item01Lp);
		childViews.put(item01.getId(), item01);

		itemUI item02 = new itemUI(context, this);
		// Pre-increment gives this row id 21; the next rows get 22, 23 and 24.
		item02.setId(++id_currentset);
		item02.refreshUI(getResources().getString(R.string.str_main_frequencypoint));

		int topmargint2 = 208;
		FrameLayout.LayoutParams item02Lp = new FrameLayout.LayoutParams(width, height);
		item02Lp.topMargin = (int) (topmargint2 / div);
		item02Lp.leftMargin = (int) (125 / div);

		mainFrequency = new InputNewConfigView(context, this);
		item02.addRightView(mainFrequency);
		mainFrequency.setInputFilter(new InputFilter[] { new InputFilterInt(mainFrequency.getInsideTextView()), new InputFilter.LengthFilter(6)});
		mainFrequency.setInputType(InputType.TYPE_CLASS_NUMBER);

		mainLayout.addView(item02, item02Lp);
		childViews.put(item02.getId(), item02);

	
		itemUI item03 = new itemUI(context, this);
		item03.setId(++id_currentset);
		item03.refreshUI(getResources().getString(R.string.str_loader_frequencypoint));

		int topmargint3 = 283;
		FrameLayout.LayoutParams item03Lp = new FrameLayout.LayoutParams(width, height);
		item03Lp.topMargin = (int) (topmargint3 / div);
		item03Lp.leftMargin = (int) (125 / div);

		loaderFrequency = new InputNewConfigView(context, this);
		item03.addRightView(loaderFrequency);
		loaderFrequency.setInputFilter(new InputFilter[] { new InputFilterInt(loaderFrequency.getInsideTextView()), new InputFilter.LengthFilter(6)});
		loaderFrequency.setInputType(InputType.TYPE_CLASS_NUMBER);

		mainLayout.addView(item03, item03Lp);
		childViews.put(item03.getId(), item03);

		
		itemUI item04 = new itemUI(context, this);
		item04.setId(++id_currentset);
		item04.refreshUI(getResources().getString(R.string.str_rate_name));

		int topmargint4 = 358;
		FrameLayout.LayoutParams item04Lp = new FrameLayout.LayoutParams(width, height);
		item04Lp.topMargin = (int) (topmargint4 / div);
		item04Lp.leftMargin = (int) (125 / div);

		rateConfigView = new InputNewConfigView(context, this);
		item04.addRightView(rateConfigView);
		rateConfigView.setInputFilter(new InputFilter[] { new InputFilterInt(rateConfigView.getInsideTextView()), new InputFilter.LengthFilter(6)});
		rateConfigView.setInputType(InputType.TYPE_CLASS_NUMBER);

		mainLayout.addView(item04, item04Lp);
		childViews.put(item04.getId(), item04);

		itemUI item05 = new itemUI(context, this);
		item05.setId(++id_currentset);
		item05.refreshUI(getResources().getString(R.string.str_mode_name));

		int topmargint5 = 433;
		FrameLayout.LayoutParams item05Lp = new FrameLayout.LayoutParams(width, height);
		item05Lp.topMargin = (int) (topmargint5 / div);
		item05Lp.leftMargin = (int) (125 / div);

		// The mode picker gets its focus callback through setChangeFocus instead of its
		// constructor.
		modeConfigView = new EnumNewConfigView(context);
		modeConfigView.setChangeFocus(this);
		modeConfigView.setId(ID++);
		
		item05.addRightView(modeConfigView);
		// Only the last row shows its line.
		item05.setLineVisible();
		mainLayout.addView(item05, item05Lp);
		childViews.put(item05.getId(), item05);


		// Records the last id handed out (24).
		childviews_id_end = id_currentset;

		// Adds mainLayout at the dialog's scaled size of 1027 by 593.
		addView(mainLayout, new RelativeLayout.LayoutParams((int) (dlgWidth / div), (int) (dlgHeight / div)));
	}

	@Override
	public void setFloatUI(SkyFloatUIBase floatui)
	{
		// Required by onKeyDown and AllViewBack, which both call dismissUI on it.
		this.parentBase = floatui;
	}

	
	/**
	 * 
	 * 更新界面ui数据 <BR>
	 * @param atscMinSubData  
	 * 
	 * 
	 */
	public void update(DVBCFrequencyPtConfigData atscMinSubData)
	{
		// Logs every field of the incoming data before any view is changed.
		TVUIDebug.debug("vidoe =" + atscMinSubData.videoPoint + ",rate="+atscMinSubData.rate + ",main="+ atscMinSubData.mainPoint + "," +
				"loader ="+atscMinSubData.loaderPoint +",module ="+atscMinSubData.currentMode);
		// Numbers become text by concatenation with an empty string.
		rateConfigView.setText("" + atscMinSubData.rate);
		videoVodConfigView.setText("" + atscMinSubData.videoPoint);
		mainFrequency.setText("" + atscMinSubData.mainPoint);
		loaderFrequency.setText(""+atscMinSubData.loaderPoint);
		// Lists every ModuleMode in declaration order. If currentMode is the third constant,
		// selectedIndex is 2. If no constant equals it, for example null, selectedIndex stays 0.
		List<String> enumStrList = new ArrayList<String>();
		DTVChannelUIData.ModuleMode selectedMode = atscMinSubData.currentMode ;
		int selectedIndex = 0 ;
		// This local index shadows the field, so the focused-row index is untouched.
		int index = 0 ;
		for (DTVChannelUIData.ModuleMode mode : DTVChannelUIData.ModuleMode.values()) {
            enumStrList.add(mode.toString());
            if(mode.equals(selectedMode)){
            	selectedIndex = index ;
            }
            index++ ;
        }
		
		// The list is set before the index so the index refers to the new entries.
		modeConfigView.setStringList(enumStrList);
		modeConfigView.setSelectedIndex(selectedIndex) ;
		
	}

	/**
	 * 执行返回的逻辑 <BR>
	 */
	public void handUIBack()
	{
		// Reads the four fields and the mode text as they stand when called.
		TVUIDebug.debug("hand UI back");
		TVUIDebug.debug("video point = " + videoVodConfigView.getText()	
				+ "," + mainFrequency.getText() + ",loader =" +loaderFrequency.getText()+",rate = "+rateConfigView.getText() + ",mode=" 
						+ modeConfigView.getSelectStr());
		// Any field that does not parse, such as an empty one, is sent as 1.
		SkyTvPopupUIApi.getSkyTvUIApi().dvbcFrequdvbcFrequencySet(strToFloat(videoVodConfigView.getText()),
				strToFloat(mainFrequency.getText()),strToFloat(loaderFrequency.getText()),strToFloat(rateConfigView.getText()),
				modeConfigView.getSelectStr());
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);

		// Regaining window focus returns focus to the row recorded in index.
		if (hasWindowFocus)
		{
			childViews.get(index).requestFocus();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		TVUIDebug.debug("dtv config:keycode" + keyCode);
		// Returns true for every key, so no key reaches the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The window is dismissed before the values are read from the still-existing field
			// views and submitted.
			parentBase.dismissUI();
			
			handUIBack();
		}
		return true;
	}
	
	// Unparsable input falls back to 1
	private float strToFloat(String str)
	{
		// Default used when parsing fails. "3.5" gives 3.5, while "" or null throw inside the try
		// and leave 1.
		float result = 1f ;
		try
		{
			result = Float.valueOf(str) ;
		}catch(Exception e)
		{
			
		}
		
		return result ;
	}

	/* 焦点发生改变接口 */
	@Override
	public void changeFocus(int x, int y, int w, int h)
	{
		TVUIDebug.debug("changefocus:x=" + x + ",y=" + y + ",w=" + w + ",h=" + h);
		// A zero-sized report leaves the frame where it is.
		if (w  == 0 && h == 0)
			return;
		// The frame is widened by MARGIN_FOCUS on each side: with div 1 and w 100 the width
		// becomes 200; the height is kept.
		focusView.changeFocusPos(x - (int)(497 / div), y - (int)(292 / div), (int)(MARGIN_FOCUS * 2 / div) + w, focusView.getLayoutParams().height);
	}

	/*
	 * 一下为接口和处理方法
	 */
	@Override
	public void focusToParent()
	{
	}

	@Override
	public void focusToTop()
	{
	}

	@Override
	public void focusToUp(int owner_id)
	{
		// Scans down from the row above, stopping at 20. From 22 it focuses 21; from 20 nothing
		// changes.
		for (int i = owner_id - 1; i >= CHILDVIEWS_ID_START; --i)
		{
			if (childViews.containsKey(i))
			{
				TVUIDebug.debug("childview has the key");
				childViews.get(i).requestFocus();
				index = i;
				break;
			}
		}
	}

	@Override
	public void focusToDown(int owner_id)
	{
		// Scans up from the row below, stopping at 24. From 23 it focuses 24; from 24 nothing
		// changes.
		for (int i = owner_id + 1; i <= childviews_id_end; ++i)
		{
			if (childViews.containsKey(i))
			{
				TVUIDebug.debug("childview has the key");
				childViews.get(i).requestFocus();
				index = i;
				break;
			}
		}
	}

	@Override
	public void focusToLeft(int owner_id)
	{
	}

	@Override
	public void focusToRight(int owner_id)
	{
	}

	@Override
	public void AllViewBack()
	{
		// Same close-and-submit as the back key, but index is reset to 20 so the next window focus
		// lands on the first row.
		parentBase.dismissUI();
		index = CHILDVIEWS_ID_START;
		
		handUIBack();
	}
}
