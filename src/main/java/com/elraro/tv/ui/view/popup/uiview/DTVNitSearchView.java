/*
 * Builds a fixed-layout popup panel for a NIT channel search, showing TV, radio and other channel
 * counts, the current frequency, rate and mode, and bars for search progress, signal quality and
 * signal strength. The constructor creates every child once and places it with pixel margins
 * scaled by the resolution factor. update() then copies one DTVChannelSearchUIData snapshot into
 * those children. The hosting float UI arrives through setFloatUI and must be set before BACK is
 * pressed, because BACK stops the search through the popup API and then dismisses that host.
 */
package com.elraro.tv.ui.view.popup.uiview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.framework.ui.uidata.dtv.DTVChannelSearchUIData;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;
import com.elraro.tv.ui.view.popup.settingitem.ItemView;
import com.elraro.tv.ui.view.popup.widgets.ProgressBarCustom;

public class DTVNitSearchView extends SkyUIViewBase {
	/**
	 * Layout sizes are written for a reference resolution and divided by this factor; with a div
	 * of 1.5, a margin of 164 becomes 109 px after int truncation.
	 */
	private float div = SkyUITvViewServer.getResolutionDiv();
	/**
	 * Text sizes are scaled by this separate factor rather than by div.
	 */
	private float dipDiv = SkyUITvViewServer.getDpiDiv();
	/**
	 * Counter that gives each row a distinct id, starting at 0; rows are positioned by margins
	 * alone, not by rules relative to these ids.
	 */
	private int ID = 0;

	private Context context = null;
	private RelativeLayout mainLayout = null;
	private ProgressBarCustom searchProgressBar = null;
	private TextView searchProgressText = null ;
	
	private itemUI2 tvChannel = null;
	private itemUI2 radioChannel = null;
	private itemUI2 otherChannel = null;
	private itemUI crtFrequencyText = null;
	/**
	 * Reference size of mainLayout, scaled by div when it is added to this view.
	 */
	private int dlgWidth = 1026;
	private int dlgHeight = 593;

	private int PADDING_TOP_INFOVIEW = 90;
	private int PADDING_LEFT_INFOVIEW = 90;
	private int PADDING_RIGHT_INFOVIEW = 90;
	private int PADDING_BOTTOM_INFOVIEW = 90;
	private itemUI modeText = null;
	private itemUI rateText = null;
	private ProgressBarCustom signalQualityProgressBar = null;
	private TextView signalQualityText = null;
	private ProgressBarCustom signalIntensityProgressBar = null;
	private TextView signalIntensityText = null;
	private CommonTitleView commonTitleView = null;
	private SkyFloatUIBase parentFloat = null;
	/**
	 * Last snapshot passed to update(); it is kept, but rendering uses only the argument.
	 */
	private DTVChannelSearchUIData data = null;

	public DTVNitSearchView(Context context) {
		super(context);
		this.context = context;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		// Each of the four sides gets the same scaled 90 px padding.
		this.setPadding((int) (PADDING_LEFT_INFOVIEW / div),
				(int) (PADDING_TOP_INFOVIEW / div),
				(int) (PADDING_RIGHT_INFOVIEW / div),
				(int) (PADDING_BOTTOM_INFOVIEW / div));

		mainLayout = new RelativeLayout(context);
		commonTitleView = new CommonTitleView(context);

		// common title view
		commonTitleView.addTitleName((int) (180 / div), new String[] { context.getResources().getString(R.string.nit_search) });
		FrameLayout.LayoutParams menuTitleLp = new FrameLayout.LayoutParams(
				(int) (310 / div), (int) (72 / div));
		// The title has no margins, so it sits at the top-left of mainLayout above the rows.
		mainLayout.addView(commonTitleView, menuTitleLp);

		// tv channel
		tvChannel = new itemUI2(context, div);
		tvChannel.setId(ID++);
		// Labels are set once here with empty values; update() replaces only the values.
		tvChannel.refreshUI(getResources().getString(R.string.str_tv_program),"");
		RelativeLayout.LayoutParams tvChannelLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvChannelLp.topMargin = (int) (118 / div);
		tvChannelLp.leftMargin = (int) (164 / div);
		mainLayout.addView(tvChannel, tvChannelLp);

		// crt frequency
		crtFrequencyText = new itemUI(context, div);
		crtFrequencyText.setId(ID++);
		crtFrequencyText.refreshUI(getResources().getString(R.string.str_cur_frequency), "");
		RelativeLayout.LayoutParams crtFrequencyTextLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		crtFrequencyTextLp.topMargin = (int) (130 / div);
		crtFrequencyTextLp.leftMargin = (int) (490 / div);
		mainLayout.addView(crtFrequencyText, crtFrequencyTextLp);

		// br channel
		radioChannel = new itemUI2(context, div);
		radioChannel.setId(ID++);
		radioChannel.refreshUI(getResources().getString(R.string.str_radio_program),"");
		RelativeLayout.LayoutParams radioChannelLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		radioChannelLp.topMargin = (int) (185 / div);
		radioChannelLp.leftMargin = (int) (164 / div);
		mainLayout.addView(radioChannel, radioChannelLp);

		// rate
		rateText = new itemUI(context, div);
		rateText.setId(ID++);
		rateText.refreshUI(getResources().getString(R.string.str_rate), "");
		RelativeLayout.LayoutParams rateTextLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rateTextLp.topMargin = (int) (197 / div);
		rateTextLp.leftMargin = (int) (490 / div);
		mainLayout.addView(rateText, rateTextLp);

		// other channel
		otherChannel = new itemUI2(context, div);
		otherChannel.setId(ID++);
		otherChannel.refreshUI(getResources().getString(R.string.str_other_program), "");
		RelativeLayout.LayoutParams otherChannelLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		otherChannelLp.topMargin = (int) (252 / div);
		otherChannelLp.leftMargin = (int) (164 / div);
		mainLayout.addView(otherChannel, otherChannelLp);

		// mode
		modeText = new itemUI(context, div);
		modeText.setId(ID++);
		modeText.refreshUI(getResources().getString(R.string.str_mode), "");
		RelativeLayout.LayoutParams modeTextlLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		modeTextlLp.topMargin = (int) (264 / div);
		modeTextlLp.leftMargin = (int) (490 / div);
		mainLayout.addView(modeText, modeTextlLp);

		// This one params object is shared by all three percentage texts, so changing it affects
		// all of them.
		LinearLayout.LayoutParams rightTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rightTextParams.leftMargin = (int)(37/div);
		
		// search progress
		searchProgressBar = newProgressBar(R.drawable.round_corner_green_shape, R.drawable.round_corner_40_white_shape);
		searchProgressText = newTextView();
		searchProgressText.setLayoutParams(rightTextParams);
		ItemView sixthItem = new ItemView(context, true);
		sixthItem.setTipText(R.string.search_progress);
		sixthItem.addRightView(searchProgressBar);
		sixthItem.addRightView(searchProgressText);
		RelativeLayout.LayoutParams sixthItemLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sixthItemLp.topMargin = (int) (345 / div);
		sixthItemLp.leftMargin = (int) (75 / div);
		mainLayout.addView(sixthItem, sixthItemLp);

		// signal quality progress
		signalQualityProgressBar = newProgressBar(R.drawable.round_corner_green_shape, R.drawable.round_corner_40_white_shape);
		signalQualityText = newTextView();
		signalQualityText.setLayoutParams(rightTextParams);
		ItemView fourthItem = new ItemView(context, true);
		fourthItem.setTipText(R.string.signal_quality);
		fourthItem.addRightView(signalQualityProgressBar);
		fourthItem.addRightView(signalQualityText);
		RelativeLayout.LayoutParams fourthItemLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fourthItemLp.topMargin = (int) (410 / div);
		fourthItemLp.leftMargin = (int) (75 / div);
		mainLayout.addView(fourthItem, fourthItemLp);

		// signal intensity
		signalIntensityProgressBar = newProgressBar(R.drawable.round_corner_green_shape, R.drawable.round_corner_40_white_shape);
		signalIntensityText = newTextView();
		signalIntensityText.setLayoutParams(rightTextParams);
		ItemView fifthItem = new ItemView(context, true);
		fifthItem.setTipText(R.string.signal_strength);
		fifthItem.addRightView(signalIntensityProgressBar);
		fifthItem.addRightView(signalIntensityText);
		RelativeLayout.LayoutParams fifthItemLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fifthItemLp.topMargin = (int) (478 / div);
		fifthItemLp.leftMargin = (int) (75 / div);
		mainLayout.addView(fifthItem, fifthItemLp);

		// This view is a LinearLayout, so mainLayout needs LinearLayout params with the scaled
		// 1026 x 593 size.
		this.addView(mainLayout, new LinearLayout.LayoutParams(
				(int) (dlgWidth / div), (int) (dlgHeight / div)));
	}

	public void setDTVChannelSearchUITitle(String title) {
		// Uses the same scaled width of 180 as the constructor's title.
		commonTitleView.addTitleName((int) (180 / div), new String[] { title });
	}

	/**
	 * Expects a non-null data object with a non-null mode, since mode.toString() is called. Counts
	 * and the rate become text through string concatenation. For example, signalQuality 75 shows
	 * "75%" and signalIntensity 60 shows "60dBuV". The same numbers also drive the matching
	 * progress bars.
	 */
	public void update(DTVChannelSearchUIData data) {
		TVUIDebug.debug("dtv_channel_search", "searchType = " + data.searchType + ", endFrequency = " + data.crtFrequency
				+ ", symbol rate or band width = " + data.rate + ", mode = " + data.mode + ", signalQuality = "
				+ data.signalQuality + ", signal intensity = " + data.signalIntensity + ", searchProgress = " + data.progress
				+ ", tv count = " + data.tvChannelCount + ", broadcast count = " + data.radioChannelCount + ", other count = "
				+ data.otherChannelCount);

		this.data = data;

		// crtFrequency is shown as given, without formatting.
		crtFrequencyText.refreshUI(data.crtFrequency );
		tvChannel.refreshUI("" + data.tvChannelCount);
		radioChannel.refreshUI("" + data.radioChannelCount);
		otherChannel.refreshUI("" + data.otherChannelCount);
		modeText.refreshUI(data.mode.toString());
		rateText.refreshUI("" + data.rate);
		signalQualityProgressBar.setProgress(data.signalQuality);
		signalQualityText.setText(data.signalQuality + "%");
		signalIntensityProgressBar.setProgress(data.signalIntensity);
		signalIntensityText.setText(data.signalIntensity + "dBuV");
		searchProgressBar.setProgress(data.progress);
		searchProgressText.setText(data.progress + "%");
	}

	/**
	 * Centered, with no left padding; all three percentage labels use this form.
	 */
	private TextView newTextView() {
		return newTextView(Gravity.CENTER, 0);
	}

	private TextView newTextView(int gravity, int leftPadding) {
		TextView text = new TextView(context);
		// The size is truncated to an int before TextView reads it as sp; with a dipDiv of 1.5, 28
		// becomes 18.
		text.setTextSize((int) (28 / dipDiv));
		text.setTextColor(Color.WHITE);
		text.setGravity(gravity);
		text.setPadding(leftPadding, 0, 0, 0);
		text.setSingleLine();
		return text;
	}

	/**
	 * The bar is drawn at 607 x 20 inside a slightly larger 623 x 31 layout slot, with both sizes
	 * scaled by div. The first drawable is the fill and the second is the background.
	 */
	private ProgressBarCustom newProgressBar(int barResId, int barBgResId) {
		ProgressBarCustom progressBar = new ProgressBarCustom(context);
		int barWidth = (int) (607 / div);
		int barHeight = (int) (20 / div);
		progressBar.setSize(barWidth, barHeight);
		progressBar.setDrawableResId(barResId, barBgResId);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams((int) (623 / div), (int) (31 / div)));
		return progressBar;
	}

	/**
	 * A label-and-value row for the channel counts. The label has a fixed width, and the value
	 * uses larger 45-unit text after a 60 px gap.
	 */
	private class itemUI2 extends LinearLayout {

		private TextView itemName, itemContent;
		private float div = 1.0f;
		private Context itemContext;

		public itemUI2(Context context, float d) {
			super(context);
			itemContext = context;
			this.div = d;
			initItem();
		}

		private void initItem() {
			this.setOrientation(LinearLayout.HORIZONTAL);

			itemName = new TextView(itemContext);
			// Unlike newTextView, this size is not truncated to an int.
			itemName.setTextSize(33 / SkyUITvViewServer.getDpiDiv());
			itemName.setTextColor(0xffdbdede);
			LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
					(int) (140 / div), LayoutParams.WRAP_CONTENT);
			nameLp.leftMargin = 0;
			nameLp.topMargin = 0;
			addView(itemName, nameLp);

			itemContent = new TextView(itemContext);
			itemContent.setTextSize(45 / SkyUITvViewServer.getDpiDiv());
			itemContent.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contentLp.topMargin = 0;
			contentLp.leftMargin = (int) (60 / div);
			addView(itemContent, contentLp);
		}

		/**
		 * Sets the label, then delegates to the one-argument form for the value.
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
	 * A compact label-and-value row for frequency, rate and mode. The label is single-line and 196
	 * px wide, the value follows directly with no gap, and both use 30-unit text.
	 */
	private class itemUI extends LinearLayout {

		private TextView itemName, itemContent;
		private float div = 1.0f;
		private Context itemContext;

		public itemUI(Context context, float d) {
			super(context);
			itemContext = context;
			this.div = d;
			initItem();
		}

		private void initItem() {
			this.setOrientation(LinearLayout.HORIZONTAL);

			itemName = new TextView(itemContext);
			itemName.setTextSize(30 / SkyUITvViewServer.getDpiDiv());
			itemName.setTextColor(0xffdbdede);
			itemName.setSingleLine();
			LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(
					(int) (196 / div), LayoutParams.WRAP_CONTENT);
			nameLp.leftMargin = 0;
			nameLp.topMargin = 0;
			addView(itemName, nameLp);

			itemContent = new TextView(itemContext);
			itemContent.setTextSize(30 / SkyUITvViewServer.getDpiDiv());
			itemContent.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contentLp.topMargin = 0;
			contentLp.leftMargin = (int) (0 / div);
			addView(itemContent, contentLp);
		}

		public void refreshUI(String name, String data) {
			itemName.setText(name);
			refreshUI(data);

		}

		public void refreshUI(String data) {
			itemContent.setText(data);
		}
	}

	@Override
	public void setFloatUI(SkyFloatUIBase floatui) {
		// Kept for onKeyDown, which dismisses this host on BACK.
		parentFloat = floatui;
	}
	
	/**
	 * Stops the NIT search. Dismissal happens in onKeyDown.
	 */
	private void handBack()
	{
		SkyLogger.d("lwr", ">>>handBack");
		// Always passes the all-channel DVB-C search type, whatever searchType the last update
		// carried.
		SkyTvPopupUIApi.getSkyTvUIApi().dvbcExitSearch(DTVChannelSearchUIData.SEARCH_TYPE.DVBC_ALL_CHANNEL_SEARCH.toString());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed by returning true, so no key reaches other handlers. On BACK, the
		// search is stopped before the host is dismissed.
		TVUIDebug.debug("uiTV", "Dtv channel key="+keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handBack();
			// Throws if setFloatUI was never called, because parentFloat starts as null.
			parentFloat.dismissUI();
			break;
		
	}
		return true;
	}
}
