/*
 * Shows an analog TV channel search panel in one of three modes (automatic search, manual search
 * and frequency fine-tuning) and forwards remote-control keys to the TV layer. The constructor
 * builds a fixed-size RelativeLayout holding a title, a channel row, frequency and band rows, and
 * a progress bar between two arrow images, with every size divided by the resolution divisor.
 * update() stores the latest ATVChannelSearchData and sets the title, labels, arrow visibility and
 * the canProcessKey flag for its search type, then refreshes progress, frequency and band.
 * onKeyDown handles BACK through handBack() and the float UI passed to setFloatUI(); it sends
 * other keys to processKeyDown(), which reads the stored data and flag.
 */
package com.elraro.tv.ui.view.popup.uiview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.tv.framework.ui.uidata.atv.ATVChannelSearchData;
import com.elraro.tv.framework.ui.uidata.atv.ATVChannelSearchData.SEARCH_TYPE;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;
import com.elraro.tv.ui.view.popup.layout.LeftViewBodyLayout;
import com.elraro.tv.ui.view.popup.layout.LeftViewTitleLayout;
import com.elraro.tv.ui.view.popup.settingitem.ItemView;
import com.elraro.tv.ui.view.popup.widgets.ProgressBarCustom;

/**
 * ATV 自动搜索、手动搜索及频率微调界面
 */
public class ATVChannelSearchView extends SkyUIViewBase{

    private Context context;
    
    /**
     * Counter for child ids: each row in the constructor takes the next value through ID++, so the
     * channel, frequency and band rows get 0, 1 and 2.
     */
    private int ID = 0;
	
    private RelativeLayout mainLayout; // 主布局
    
	private CommonTitleView commonTitleView; //标题

	private itemUI2 channelCountText; //节目数
	
	private itemUI frequencyText; //当前频率
	
	private itemUI segmentText;  //频段
	
	private TextView searchProgressText; //搜索进度
	
	private ProgressBarCustom searchProgressBar; //搜索进度
	  
	private ImageView leftPoint, rightPoint;
	
	private LeftViewBodyLayout bodyLayout;
	private LeftViewTitleLayout titleLayout;
	private itemUI modeText;
	
    /**
     * Design pixel sizes are divided by div and text sizes by dipDiv; for example, with div 1.5
     * the dialog width of 1026 becomes 684.
     */
    private float div = SkyUITvViewServer.getResolutionDiv();
    private float dipDiv = SkyUITvViewServer.getDpiDiv();
    /**
     * update() sets this to true for manual search and frequency adjust and to false for automatic
     * search; while it is false, processKeyDown consumes every key without acting.
     */
    private boolean canProcessKey = false; //是否响应左右键
    
	private int dlgWidth = 1026;
	private int dlgHeight = 593;
	
	/**
	 * Divided by div and applied as this view's own padding, so mainLayout sits inset on all four
	 * sides.
	 */
	private int PADDING_TOP_INFOVIEW = 90; //此布局的内边距值
	private int PADDING_LEFT_INFOVIEW = 90;
	private int PADDING_RIGHT_INFOVIEW = 90;
	private int PADDING_BOTTOM_INFOVIEW = 90;
	
	private ATVChannelSearchData data;
	private SkyFloatUIBase parentBase;
	
	/**
	 * Label/value row used for frequency and band: the label has a fixed width of 200/div and one
	 * line, and the value wraps its content.
	 */
	private class itemUI extends LinearLayout{
		private TextView itemName;
		private TextView itemContent;
		private float div = 1;
		private Context itemContext;
		public itemUI(Context context, float div_input) {
			super(context);
			itemContext = context;
			div = div_input;
			initItem();
		}
		
		private void initItem(){
			setOrientation(HORIZONTAL);
			
			itemName = new TextView(itemContext);
			itemName.setTextSize(30 / SkyUITvViewServer.getDpiDiv());
			itemName.setTextColor(itemContext.getResources().getColor(R.color.setting_text_white_80));
			itemName.setSingleLine();
			
			// The fixed label width makes the values of the frequency and band rows start at the
			// same x, because both rows share the left margin 490.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(200/div), LayoutParams.WRAP_CONTENT);
			lp.leftMargin = (int)(0/div);
			lp.topMargin = (int)(0/div);
			addView(itemName, lp);
			
			itemContent = new TextView(itemContext);
			itemContent.setTextSize(30 / SkyUITvViewServer.getDpiDiv());
			itemContent.setTextColor(itemContext.getResources().getColor(R.color.setting_text_white));
			
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.topMargin = (int)(0/div);
			lp2.leftMargin = (int)(0/div);
			addView(itemContent, lp2); 
		}
		/**
		 * Sets the label, then delegates to the one-argument overload for the value.
		 */
		public void refreshUI(String name, String content){
			itemName.setText(name);
			
			refreshUI(content);
		}
		public void refreshUI( String content){	
			itemContent.setText(content);
		}
	}
	/**
	 * Label/value row for the channel count: the label wraps its content, and the value uses
	 * larger text (45) on one line, 10/div to the right of the label.
	 */
	private class itemUI2 extends LinearLayout{
		private TextView itemName;
		private TextView itemContent;
		private float div = 1;
		private Context itemContext;
		public itemUI2(Context context, float div_input) {
			super(context);
			itemContext = context;
			div = div_input;
			initItem();
		}
		
		private void initItem(){
			setOrientation(HORIZONTAL);
			
			itemName = new TextView(itemContext);
			itemName.setTextSize(33 / SkyUITvViewServer.getDpiDiv());
			itemName.setTextColor(itemContext.getResources().getColor(R.color.setting_text_white_80));
			itemName.setSingleLine();
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = (int)(0/div);
			lp.topMargin = (int)(0/div);
			addView(itemName, lp);
			
			itemContent = new TextView(itemContext);
			itemContent.setSingleLine();
			itemContent.setTextSize(45 / SkyUITvViewServer.getDpiDiv());
			itemContent.setTextColor(itemContext.getResources().getColor(R.color.setting_text_white));
			
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.topMargin = (int)(0/div);
			lp2.leftMargin = (int)(10/div);
			addView(itemContent, lp2); 
		}
		public void refreshUI(String name, String content){
			itemName.setText(name);
			
			refreshUI(content);
		}
		public void refreshUI( String content){	
			itemContent.setText(content);
		}
	}
	
	//======================================================================================
	//构造函数
	//======================================================================================
	public ATVChannelSearchView(Context context) 
	{
		super(context);
		this.context = context;
		
		// Focusable so the view can take D-pad and BACK key events; onWindowFocusChanged requests
		// focus.
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		RelativeLayout.LayoutParams mainLp;
		FrameLayout.LayoutParams mainLp1;
		
		mainLayout = new RelativeLayout(context);
		
		setPadding((int)(PADDING_LEFT_INFOVIEW/div), (int)(PADDING_TOP_INFOVIEW/div), (int)(PADDING_RIGHT_INFOVIEW/div),(int)(PADDING_BOTTOM_INFOVIEW/div));
		
		//添加标题
		commonTitleView = new CommonTitleView(context);
		String title = context.getResources().getString(R.string.str_auto_search);
		// The title starts as the single-level automatic-search string; update() later replaces
		// its text through updateName.
		commonTitleView.addTitleName(0, new String[]{title });
		// The title gets a size of 310x72 design pixels and no RelativeLayout rules, so it sits at
		// mainLayout's top-left corner.
		mainLayout.addView(commonTitleView, mainLp1 = new FrameLayout.LayoutParams((int)(310 / div), (int)(72 / div)));
		
		channelCountText = new itemUI2(context, div);
		channelCountText.setId(ID++);
		// The value stays empty until update() supplies data.count.
		channelCountText.refreshUI(getResources().getString(R.string.crt_channel_num),"");
		mainLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Rows are placed with absolute margins in design pixels: channel at (164,118), frequency
		// at (490,130) and band at (490,197).
		mainLp.topMargin = (int) (118 / div);
		mainLp.leftMargin = (int) (164 / div);
		mainLayout.addView(channelCountText, mainLp);
		
		frequencyText = new itemUI(context, div);
		frequencyText.setId(ID++);
		frequencyText.refreshUI(getResources().getString(R.string.str_current_frequency),"");
		mainLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainLp.topMargin = (int) (130 / div);
		mainLp.leftMargin = (int) (490 / div);
		mainLayout.addView(frequencyText, mainLp);
		
		segmentText = new itemUI(context, div);
		segmentText.setId(ID++);
		segmentText.refreshUI(getResources().getString(R.string.str_rate),"");
		mainLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainLp.topMargin = (int) (197 / div);
		mainLp.leftMargin = (int) (490 / div);
		mainLayout.addView(segmentText, mainLp);

		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp5.leftMargin = (int)(37/div);
		
		// Progress bar with a green progress shape over a white background shape.
		searchProgressBar = newProgressBar(R.drawable.round_corner_green_shape,R.drawable.round_corner_40_white_shape);
		searchProgressText = newTextView();
		searchProgressText.setLayoutParams(lp5);
		
		// The row holds the left arrow, the progress bar and the right arrow, added in that order;
		// both arrows start hidden and dimmed to POINTALPHA_2, and only manual search shows them.
		ItemView myItem = new ItemView(context,true);
		leftPoint = new ImageView(context);
		leftPoint.setAlpha(CommonTitleView.POINTALPHA_2);
		leftPoint.setImageResource(R.drawable.left_delta_point);
		leftPoint.setVisibility(View.INVISIBLE);
		myItem.addLeftPoint(leftPoint);
		myItem.addRightView(searchProgressBar);
		rightPoint = new ImageView(context);
		rightPoint.setVisibility(View.INVISIBLE);
		rightPoint.setAlpha(CommonTitleView.POINTALPHA_2);
		rightPoint.setImageResource(R.drawable.right_delta_point);
		myItem.addRightPoint(rightPoint);
		mainLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainLp.topMargin = (int)(345/div);
		// The arrow/progress row is centred horizontally, 345/div below the top of mainLayout.
		mainLp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		mainLayout.addView(myItem, mainLp);
		addView(mainLayout, new RelativeLayout.LayoutParams((int)(dlgWidth/div), (int)(dlgHeight/div)));
	}
	
	/**
	 * 更新item的显示
	 * @param data 搜索状态数据
	 */
	public void update(ATVChannelSearchData data){
		
		// Kept so that processKeyDown and handBack act on the latest search type; data must not be
		// null because the debug line dereferences it.
		this.data = data;
		TVUIDebug.debug(
				"atv_channel_search",
				"ATV " + data.searchType + ": frequency = " + data.frequency
						+ ", segment = " + data.segment + ", count = " + data.count
						+ ", progress = " + data.progress);

		// If searchType matches none of the three branches, the title, labels and key flag keep
		// their previous state, but progress, frequency and band are still refreshed below.
		if(data.searchType == SEARCH_TYPE.MANUAL_SEARCH){  //更新手动搜索的界面
			leftPoint.setVisibility(View.VISIBLE);
			rightPoint.setVisibility(View.VISIBLE);
			
			canProcessKey = true;
			
			commonTitleView.updateName(context.getString(R.string.mannual_search));
			// Manual search and frequency adjust label data.count as the current channel index,
			// while automatic search labels it as the number of channels found.
			channelCountText.refreshUI(context.getString(R.string.cur_channel_index),String.valueOf(data.count));

		}
		else if(data.searchType == SEARCH_TYPE.FREQUENCY_ADJUST)  //频率微调
		{
			leftPoint.setVisibility(View.INVISIBLE);
			rightPoint.setVisibility(View.INVISIBLE);
			
			canProcessKey = true;
			commonTitleView.updateName(context.getString(R.string.frequency_adjust));
			channelCountText.refreshUI(context.getString(R.string.cur_channel_index),String.valueOf(data.count));
		}
		else if(data.searchType == SEARCH_TYPE.AUTO_SEARCH)  //更新自动搜索的界面
		{
			leftPoint.setVisibility(View.INVISIBLE);
			rightPoint.setVisibility(View.INVISIBLE);
			
			canProcessKey = false;
			commonTitleView.updateName(context.getString(R.string.auto_search));
			channelCountText.refreshUI(context.getString(R.string.crt_channel_num),String.valueOf(data.count));
		}

		searchProgressBar.setProgress(data.progress);
		// The label is rebuilt on each call with a full-width colon, replacing the constructor's
		// label (for the band row, str_rate becomes frequency_segment); the value is shown as the
		// raw number through String.valueOf.
		frequencyText.refreshUI(String.format("%s：",context.getString(R.string.str_current_frequency)),String.valueOf(data.frequency));
		segmentText.refreshUI(String.format("%s：",context.getString(R.string.frequency_segment)),String.valueOf(data.segment));
	}

	//======================================================================================
	//控件创建
	//======================================================================================
	private TextView initTextView(String text,int size){
		// Defaults the colour to white; the next overload defaults gravity to centre.
		return initTextView(text, size, Color.WHITE);
	}
	
	private TextView initTextView(String text,int size,int textColor){
		return initTextView(text, size, textColor,Gravity.CENTER);
	}
	
	private TextView initTextView(String text,int size,int textColor,int gravity){
		TextView textView = new TextView(this.context);
		textView.setText(text);
		textView.setTextSize(size);
		textView.setTextColor(textColor);
		textView.setGravity(gravity);
		return textView;
	}
	
	private TextView newTextView(){
		return newTextView(Gravity.CENTER,0);
	}
	
	private TextView newTextView(int gravity,int paddingLeft) {
		TextView progressText;
		progressText = new TextView(this.context);
		// The size is cast to int before setTextSize, so fractions are dropped: dipDiv 1.5 gives
		// 24, and dipDiv 1.6 gives 22.5, truncated to 22.
		progressText.setTextSize((int) (36 / dipDiv));
		progressText.setTextColor(Color.WHITE);
		progressText.setGravity(gravity);
		progressText.setPadding(paddingLeft,0,0,0);
		progressText.setSingleLine();

		return progressText;
	}

	/**
	 * The bar draws at 607x20 inside a 623x31 layout slot; at div 1.5 these become 404x13 inside
	 * 415x20.
	 */
	private ProgressBarCustom newProgressBar(int processResId, int bgResId) {
		ProgressBarCustom progressBar = new ProgressBarCustom(context);

		int width = (int) (607 / div);
		int height = (int) (20 / div);
		progressBar.setSize(width, height);
		progressBar.setDrawableResId(processResId, bgResId);

		LinearLayout.LayoutParams pro = new LinearLayout.LayoutParams(
				(int) (623 / div), (int) (31 / div));
		progressBar.setLayoutParams(pro);

		return progressBar;
	}
	@Override
	public void setFloatUI(SkyFloatUIBase floatui) {
		// parentBase is what BACK dismisses, so it must be set before a BACK key arrives.
		parentBase = floatui;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if(hasWindowFocus ){
			// Taking focus when the window gains focus makes key events reach onKeyDown here.
			requestFocus();
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	/**
	 * Tells the TV layer which search type is being left. It does nothing until update() has set
	 * data.
	 */
	private void handBack() {
   	  if (data != null) {
   	  SkyTvPopupUIApi.getSkyTvUIApi().atvExitSearch(data.searchType.toString());
   	  }

	}

	//======================================================================================
	//按键事件处理
	//======================================================================================
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The TV layer is told which search is being left before the popup is dismissed.
			handBack();
			parentBase.dismissUI();
		}else if(processKeyDown(keyCode)){
		}
		// Returns true for every key, so keys that processKeyDown rejects are still consumed here
		// and never reach super.onKeyDown.
		return true;
	}

	
	/**
	 * Returns true when keys are disabled, when data is null, or after handling LEFT or RIGHT; it
	 * returns false only for other keys while keys are enabled and data is set.
	 */
	public  boolean processKeyDown(int keyCode) {

		if (canProcessKey == false) {
			return true;
		} else {
			if (data != null) {

				// LEFT maps to direction 0 and RIGHT to 1 for both TV-layer calls below.
				int forwardIndex = 0;
				TVUIDebug.debug("frequency", "forwardIndex keycode = " + keyCode);
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						forwardIndex = 0;
					} else {
						forwardIndex = 1;
					}

					TVUIDebug.debug("frequency", "--------- keycode = " + keyCode + ", forwardIndex = "
							+ forwardIndex);

					// In manual search, a LEFT press sets the right arrow to POINTALPHA_1 (0.8)
					// and the left arrow to POINTALPHA_2 (0.6), and RIGHT swaps them; frequency
					// adjust leaves the hidden arrows alone.
					if (data.searchType == SEARCH_TYPE.MANUAL_SEARCH) {
						if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
							rightPoint.setAlpha(CommonTitleView.POINTALPHA_1);
							leftPoint.setAlpha(CommonTitleView.POINTALPHA_2);
						}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
							rightPoint.setAlpha(CommonTitleView.POINTALPHA_2);
							leftPoint.setAlpha(CommonTitleView.POINTALPHA_1);
						}
						SkyTvPopupUIApi.getSkyTvUIApi().atvProcessManualSearch(forwardIndex);
						
						
					}else if(data.searchType == SEARCH_TYPE.FREQUENCY_ADJUST)
					{

					    SkyTvPopupUIApi.getSkyTvUIApi().atvProcessFreqFine(forwardIndex);
					}
					// Any other search type sends nothing but still falls through to return true.
					break;

				default:
					return false;
				}
			}
			return true;
		}
	}
}
