/*
 * Shows a digital TV channel search screen and feeds live search state into it. The constructor
 * builds every widget once at fixed margins: three channel-count rows (itemUI2), frequency, rate
 * and mode rows (itemUI), and three progress rows, with all pixel values divided by the resolution
 * divisor. setDTVChannelSearchUITitle picks the title, the rate or band label and whether mode
 * shows, depending on the search type. update stores each DTVChannelSearchUIData snapshot and
 * copies its values into the widgets. On BACK, onKeyDown uses that stored snapshot to call the
 * matching exit-search API, so update must run before any BACK key, and setFloatUI must run before
 * BACK during a DTMB search.
 */
package com.elraro.tv.ui.view.popup.uiview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData.SEARCH_TYPE;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;
import com.elraro.tv.ui.view.popup.settingitem.ItemView;
import com.elraro.tv.ui.view.popup.widgets.ProgressBarCustom;

public class DTVChannelSearchView extends SkyUIViewBase {

	/**
	 * Kept so the helper factories and title code can build views and read strings after
	 * construction.
	 */
	private Context context = null;
	/**
	 * Every pixel constant in this class is divided by this value and cast to int, which
	 * truncates; with div 1.5 the 1026 x 593 dialog becomes 684 x 395.
	 */
	private float div = SkyUITvViewServer.getResolutionDiv();
	/**
	 * Scales text sizes rather than pixel sizes; newTextView divides 28 by it.
	 */
	private float dipDiv = SkyUITvViewServer.getDpiDiv();

	private RelativeLayout mainLayout;

	private itemUI2 tvChannel ;
	private itemUI2 radioChannel;
	private itemUI2 otherChannel;


	private itemUI crtFrequencyText;
	private itemUI rateText;
	private itemUI modeText; 

	private ProgressBarCustom signalQualityProgressBar;
	private ProgressBarCustom signalIntensityProgressBar;
	private ProgressBarCustom searchProgressBar;

	private SkyFloatUIBase parentFloat;

	private TextView searchProgressText;

	private CommonTitleView commonTitleView;

	private TextView signalQualityText;
	private TextView signalIntensityText;

	/**
	 * Each labelled row takes the next value through ID++, so the six rows get ids 0 to 5 in
	 * creation order; no layout rule refers to these ids, and positions come only from margins.
	 */
	private int ID = 0;

	/**
	 * Unscaled size of mainLayout, divided by div when it is added in the constructor.
	 */
	private int dlgWidth = 1026;
	private int dlgHeight = 593;

	/**
	 * Unscaled padding on all four sides of this view, divided by div in the constructor.
	 */
	private int PADDING_TOP_INFOVIEW = 90;
	private int PADDING_LEFT_INFOVIEW = 90;
	private int PADDING_RIGHT_INFOVIEW = 90;
	private int PADDING_BOTTOM_INFOVIEW = 90;

	/**
	 * Last snapshot passed to update; it stays null until the first update, yet handBack and
	 * onKeyDown read its searchType.
	 */
	private DTVChannelSearchUIData data;

	public DTVChannelSearchView(Context context) {
		super(context);
		this.context = context;

		// Focus in touch mode as well lets the view hold focus and receive key events such as BACK
		// through onKeyDown.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		this.setPadding((int)(PADDING_LEFT_INFOVIEW/div), 
				(int)(PADDING_TOP_INFOVIEW/div),
				(int)(PADDING_RIGHT_INFOVIEW/div),
				(int)(PADDING_BOTTOM_INFOVIEW/div));

		mainLayout = new RelativeLayout(context);
		commonTitleView = new CommonTitleView(context);
		FrameLayout.LayoutParams menuTitleLp =
				new FrameLayout.LayoutParams((int) (310 / div),(int) (72 / div));
		mainLayout.addView(commonTitleView, menuTitleLp);		



		// tv channel 
		tvChannel = new itemUI2(context, div);
		tvChannel.setId(ID++);
		tvChannel.refreshUI(getResources().getString(R.string.str_tv_program), "");
		RelativeLayout.LayoutParams tvChannelLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Left column rows sit at left 164 and tops 118, 185 and 252, which is 67 apart; the right
		// column sits at left 490, 12 lower at 130, 197 and 264, so each right row lines up beside
		// a left row.
		tvChannelLp.topMargin = (int) (118 / div);
		tvChannelLp.leftMargin = (int) (164 / div);
		mainLayout.addView(tvChannel, tvChannelLp);

		// current frequency
		crtFrequencyText = new itemUI(context, div);
		crtFrequencyText.setId(ID++);
		crtFrequencyText.refreshUI(getResources().getString(R.string.str_cur_frequency), "");	
		RelativeLayout.LayoutParams crtFrequencyTextLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		crtFrequencyTextLp.topMargin = (int) (130 / div);
		crtFrequencyTextLp.leftMargin = (int) (490 / div);
		mainLayout.addView(crtFrequencyText, crtFrequencyTextLp);

		// radio channel
		radioChannel = new itemUI2(context, div);
		radioChannel.setId(ID++);
		radioChannel.refreshUI(getResources().getString(R.string.str_radio_program), "");
		RelativeLayout.LayoutParams radioChannelLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		radioChannelLp.topMargin = (int) (185 / div);
		radioChannelLp.leftMargin = (int) (164 / div);
		mainLayout.addView(radioChannel, radioChannelLp);

		// rate
		rateText = new itemUI(context,div);
		// No label is set here; setDTVChannelSearchUITitle later fills it with the rate or the
		// band label, depending on the search type.
		rateText.setId(ID++);
		RelativeLayout.LayoutParams rateTextLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rateTextLp.topMargin = (int) (197 / div);
		rateTextLp.leftMargin = (int) (490 / div);
		mainLayout.addView(rateText, rateTextLp);

		// other channel
		otherChannel = new itemUI2(context, div);
		otherChannel.setId(ID++);
		otherChannel.refreshUI(getResources().getString(R.string.str_other_program),  "");
		RelativeLayout.LayoutParams otherChannelLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		otherChannelLp.topMargin = (int) (252 / div);
		otherChannelLp.leftMargin = (int) (164 / div);
		mainLayout.addView(otherChannel, otherChannelLp);


		// mode
		modeText = new itemUI(context, div);
		// Starts INVISIBLE so it still takes up space; DVB-C types later make it VISIBLE and DTMB
		// types make it GONE.
		modeText.setVisibility(View.INVISIBLE);
		modeText.setId(ID++);
		modeText.refreshUI(getResources().getString(R.string.str_mode), "");	
		RelativeLayout.LayoutParams modeTextlLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		modeTextlLp.topMargin = (int) (264 / div);
		modeTextlLp.leftMargin = (int) (490 / div);
		mainLayout.addView(modeText, modeTextlLp);

		// One LayoutParams object is shared by all three value TextViews, which sit 5 / div to the
		// right of their bars.
		LinearLayout.LayoutParams rightTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rightTextParams.leftMargin = (int) (5 / div);

		//search progress
		searchProgressBar = newProgressBar(R.drawable.round_corner_green_shape,
				R.drawable.round_corner_40_white_shape);
		searchProgressText = newTextView();
		searchProgressText.setLayoutParams(rightTextParams);

		ItemView sixthItem = new ItemView(context, false);
		sixthItem.setTipText(R.string.search_progress);
		sixthItem.addRightView(searchProgressBar);
		sixthItem.addRightView(searchProgressText);

		RelativeLayout.LayoutParams sixthItemLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sixthItemLp.topMargin = (int) (345 / div);
		sixthItemLp.leftMargin = (int) (50 / div);
		mainLayout.addView(sixthItem, sixthItemLp);

		// signal quality
		signalQualityProgressBar = newProgressBar(R.drawable.round_corner_green_shape,
				R.drawable.round_corner_40_white_shape);
		signalQualityText = newTextView();
		signalQualityText.setLayoutParams(rightTextParams);

		ItemView fourthItem = new ItemView(context, false);
		fourthItem.setTipText(R.string.signal_quality);
		fourthItem.addRightView(signalQualityProgressBar);	
		fourthItem.addRightView(signalQualityText);

		RelativeLayout.LayoutParams fourthItemLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		fourthItemLp.topMargin = (int) (410 / div);
		fourthItemLp.leftMargin = (int) (50 / div);
		mainLayout.addView(fourthItem, fourthItemLp);

		// signal intensity
		signalIntensityProgressBar = newProgressBar(R.drawable.round_corner_green_shape,
				R.drawable.round_corner_40_white_shape);
		signalIntensityText = newTextView();
		signalIntensityText.setLayoutParams(rightTextParams);

		ItemView fifthItem = new ItemView(context, false);
		fifthItem.setTipText(R.string.signal_strength);
		fifthItem.addRightView(signalIntensityProgressBar);	
		fifthItem.addRightView(signalIntensityText);

		RelativeLayout.LayoutParams fifthItemLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		fifthItemLp.topMargin = (int) (478 / div);
		fifthItemLp.leftMargin = (int) (50 / div);
		mainLayout.addView(fifthItem, fifthItemLp);


		// Gives mainLayout its scaled dialog size inside this view's padding.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int)(dlgWidth / div),
				(int)(dlgHeight / div));

		this.addView(mainLayout, params);
	}


	//根据不同情况，更改UI
	public void setDTVChannelSearchUITitle(SEARCH_TYPE type) {
		SkyLogger.d("lwr","setDTVChannelSearchUITitle_SEARCH_TYPE:" + type);

		// 欧标下， 自动搜台 与 NIT搜索 更改标题
		if (SEARCH_TYPE.DVBC_AUTO_SEARCH == type) {
			rateText.refreshUI(getResources().getString(R.string.str_rate), "");
			commonTitleView.addTitleName((int) (180 / div),new String[]{context.getResources().getString(R.string.str_auto_search)});
			modeText.setVisibility(View.VISIBLE);
		} else if (SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH == type) {
			rateText.refreshUI(getResources().getString(R.string.str_rate), "");
			modeText.setVisibility(View.VISIBLE);
			commonTitleView.addTitleName((int) (180 / div),new String[]{context.getResources().getString(R.string.nit_search)});
		} else if (SEARCH_TYPE.DVBC_MANUAL_SEARCH == type) {
			rateText.refreshUI(getResources().getString(R.string.str_rate), "");
			modeText.setVisibility(View.VISIBLE);
			commonTitleView.addTitleName((int) (180 / div),new String[]{context.getResources().getString(R.string.str_manual_search)});
		}

		// 国标下， 自动搜台 与 手动搜索 更改标题
		if (SEARCH_TYPE.DTMB_AUTO_SEARCH == type) {
			rateText.refreshUI(getResources().getString(R.string.str_band), "");
			commonTitleView.addTitleName((int) (180 / div),new String[]{context.getResources().getString(R.string.str_auto_search)});
			modeText.setVisibility(View.GONE);

		} else if (SEARCH_TYPE.DTMB_MANUAL_SEARCH == type) {
			rateText.refreshUI(getResources().getString(R.string.str_band), "");
			modeText.setVisibility(View.GONE);
			commonTitleView.addTitleName((int) (180 / div),new String[]{context.getResources().getString(R.string.str_manual_search)});
		}
	}

	public void hideDTVChannelSearchUITitle(){		
		// Passes an empty name array with the same 180 / div width used when a title is set.
		commonTitleView.addTitleName((int) (180 / div),new String[] {});
	}

	/**
	 * @param data
	 *            the current search state from the application
	 */
	public void update(DTVChannelSearchUIData data) {

		TVUIDebug.debug("dtv_channel_search", "searchType = " + data.searchType + ", " +
				"endFrequency = " + data.crtFrequency + ", symbol rate or band width = " + data.rate + 
				", mode = " + data.mode + ", signalQuality = " + data.signalQuality + 
				", signal intensity = " + data.signalIntensity + ", searchProgress = " + data.progress
				+ ", tv count = " + data.tvChannelCount + ", broadcast count = " + data.radioChannelCount
				+ ", other count = " + data.otherChannelCount);

		this.data = data;
		crtFrequencyText.refreshUI(data.crtFrequency);
		tvChannel.refreshUI("" + data.tvChannelCount);
		radioChannel.refreshUI("" + data.radioChannelCount);
		otherChannel.refreshUI("" + data.otherChannelCount);
		modeText.refreshUI(data.mode.toString());
		rateText.refreshUI("" + data.rate);

		// The same number goes to the bar and to the text; a progress of 42 sets the bar to 42 and
		// shows "42%". Signal intensity is shown with a dBuV suffix instead of a percent sign.
		signalQualityProgressBar.setProgress(data.signalQuality);
		signalQualityText.setText(data.signalQuality + "%");

		signalIntensityProgressBar.setProgress(data.signalIntensity);
		signalIntensityText.setText(data.signalIntensity + "dBuV");

		searchProgressBar.setProgress(data.progress);
		searchProgressText.setText(data.progress + "%");

	}

	private TextView newTextView() {
		// Default value text is centered with no left padding.
		return newTextView(Gravity.CENTER, 0);
	}

	private TextView newTextView(int gravity, int leftPadding){
		TextView text = new TextView(context);
		// The size is truncated to int after dividing; a dipDiv of 1.5 gives 18 from 28.
		text.setTextSize((int) (28 / dipDiv));
		text.setTextColor(Color.WHITE);
		text.setGravity(gravity);
		text.setPadding(leftPadding,  0, 0, 0);
		text.setSingleLine();
		return text;
	}

	/**
	 * Draws the bar at 607 x 20 inside a 623 x 31 layout box, both divided by div, using the given
	 * bar and background drawables.
	 */
	private ProgressBarCustom newProgressBar(int barResId, int barBgResId) {
		ProgressBarCustom progressBar = new ProgressBarCustom(context);
		int barWidth = (int)(607 / div);
		int barHeight = (int) (20 / div);			
		progressBar.setSize(barWidth, barHeight);
		progressBar.setDrawableResId(barResId, barBgResId);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int)(623 / div),
				(int)(31 / div));

		progressBar.setLayoutParams(params);
		return progressBar;
	}

	@Override
	public void setFloatUI(SkyFloatUIBase floatui) {

		// The owning float is needed only by onKeyDown, which dismisses it on BACK during DTMB
		// searches.
		this.parentFloat = floatui;

	}

	/**
	 * Picks the exit call by search family: only the two DTMB types go to dtmbExitSearch, and
	 * every other type goes to dvbcExitSearch. The type's toString is passed along in both cases.
	 */
	private void handBack() {
		if (data.searchType.equals(SEARCH_TYPE.DTMB_AUTO_SEARCH) || data.searchType.equals(SEARCH_TYPE.DTMB_MANUAL_SEARCH)) {
			SkyTvPopupUIApi.getSkyTvUIApi().dtmbExitSearch(data.searchType.toString());
		}
		else {
			SkyTvPopupUIApi.getSkyTvUIApi().dvbcExitSearch(data.searchType.toString());
		}
	}


	/**
	 * Returns true for every key, so no key reaches any other handler, and keys other than BACK do
	 * nothing. On BACK the search is ended first; the float is dismissed only for DTMB types, so
	 * during a DVB-C search this view stays shown after BACK.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		TVUIDebug.debug("uiTV", "Dtv channel key=" + keyCode);
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			handBack();
			if (data.searchType.equals(SEARCH_TYPE.DTMB_AUTO_SEARCH) || data.searchType.equals(SEARCH_TYPE.DTMB_MANUAL_SEARCH)) {
				parentFloat.dismissUI();
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Label and value row for the three channel counts: a fixed 140 / div wide name at text size
	 * 33 / dipDiv, then a larger 45 / dipDiv value placed 60 / div to the right. Its own div field
	 * is set from the constructor argument.
	 */
	private class itemUI2 extends LinearLayout {
		private TextView itemName;
		private TextView itemContent;
		private float div = 1;
		private Context itemContext;

		public itemUI2(Context context, float div) {
			super(context);
			this.itemContext = context;
			this.div = div;
			initItem();
		}

		private void initItem() {
			setOrientation(HORIZONTAL);
			itemName = new TextView(itemContext);
			// Text size is read straight from SkyUITvViewServer as a float and is not truncated to
			// int, unlike newTextView.
			itemName.setTextSize(33 / SkyUITvViewServer.getDpiDiv());
			itemName.setTextColor(0xFFDBDEDE);

			LayoutParams params = new LayoutParams((int) (140 / div),
					LayoutParams.WRAP_CONTENT);
			params.leftMargin = 0;
			params.topMargin = 0;
			this.addView(itemName, params);

			itemContent = new TextView(itemContext);
			itemContent.setTextSize(45 / SkyUITvViewServer.getDpiDiv());
			itemContent.setTextColor(Color.WHITE);

			LayoutParams params2 = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.topMargin = 0;
			params2.leftMargin = (int) (60 / div);

			this.addView(itemContent, params2);
		}

		/**
		 * Sets both the name and the value; update calls the one-argument form, so labels set in
		 * the constructor keep their text.
		 */
		public void refreshUI(String name, String data) {
			itemName.setText(name);
			refreshUI(data);
		}

		public void refreshUI(String data) {
			itemContent.setText(data);
		}
	}


	/**
	 * Label and value row for frequency, rate and mode: a fixed 196 / div wide single-line name,
	 * followed at once by the value, both at text size 30 / dipDiv.
	 */
	private class itemUI extends LinearLayout {
		private TextView itemName;
		private TextView itemContent;
		private float div = 1;
		private Context itemContext;

		public itemUI(Context context, float div) {
			super(context);
			this.itemContext = context;
			this.div = div;
			initItem();
		}

		private void initItem() {
			setOrientation(HORIZONTAL);
			itemName = new TextView(itemContext);
			itemName.setTextSize(30 / SkyUITvViewServer.getDpiDiv());
			itemName.setTextColor(0xFFDBDEDE);
			itemName.setSingleLine();
			LayoutParams params = new LayoutParams((int) (196 / div),
					LayoutParams.WRAP_CONTENT);
			params.leftMargin = 0;
			params.topMargin = 0;
			this.addView(itemName, params);

			itemContent = new TextView(itemContext);
			itemContent.setTextSize(30 / SkyUITvViewServer.getDpiDiv());
			itemContent.setTextColor(Color.WHITE);

			LayoutParams params2 = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.topMargin = 0;
			// Zero divided by div is always zero, so the value starts right at the edge of the
			// name's fixed width.
			params2.leftMargin = (int) (0 / div);

			this.addView(itemContent, params2);
		}

		public void refreshUI(String name, String data) {
			itemName.setText(name);
			refreshUI(data);
		}

		public void refreshUI(String data) {
			itemContent.setText(data);
		}
	}
}
