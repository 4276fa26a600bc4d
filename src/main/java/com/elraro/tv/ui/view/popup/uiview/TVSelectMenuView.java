/*
 * Shows a TV channel-search popup menu. The menu is a framed layout with a background, a moving
 * focus frame, a title and a vertical list of rows. update wraps each entry of
 * SelectMenuData.menuList with its position, and refreshMenu rebuilds one menuItem row per entry.
 * Each row shows a name and either an enum selector or an arrow, and sends its key presses back to
 * the outer view. The outer view matches the row's command string to a SkyTvPopupUIApi call and
 * then dismisses or destroys parentFloatUI. The shared index field tracks the focused row, and
 * changeFocus moves the focus frame onto whichever row reports its position, so update must run
 * before rows can take focus or keys.
 */
package com.elraro.tv.ui.view.popup.uiview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.util.FocusView;
import com.elraro.system.data.TCEnumSetData;
import com.elraro.system.data.TCSetData;
import com.elraro.tv.framework.ui.uidata.selectmenu.SelectMenuData;
import com.elraro.tv.framework.ui.uidata.selectmenu.SelectMenuItem;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTvPopupUIApi;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.floatui.SkyFloatUIBase;
import com.elraro.tv.ui.view.popup.settingitem.EnumSecondConfigView;
import com.elraro.tv.utils.SkyFloatUIExistUtil;

import java.util.ArrayList;

public class TVSelectMenuView extends SkyUIViewBase implements ItemSizeChangeListener{
	/**
	 * Scale factor read once, when the class loads. Pixel constants in this view and in its rows
	 * are divided by it, so at div 2 a 790 px row becomes 395 px.
	 */
	public static float div = SkyUITvViewServer.getResolutionDiv();
	private CommonTitleView menuTitle = null; 
	private ImageView bgView = null;
	private LinearLayout itemSelectLayout = null;
	private ScrollView scrollView = null;
	private FrameLayout mainLayout;
	public Context menuContext = null;
	/**
	 * Rows in display order. handUd uses index as a position in this list, so the order must match
	 * the vertical layout.
	 */
	private ArrayList<menuItem> items = new ArrayList<menuItem>();
	private int CONTENT_WIDTH = 1025; // 背景图片宽
	private int CONTENT_HEIGHT= 590;   // 背景图片高
	private FocusView focusView;
	/**
	 * Row size after scaling, used for each row's layout params and for the initial size of the
	 * focus frame; at div 1 it is 790x91.
	 */
	int width=(int) (790/TVSelectMenuView.div);
	int height=(int) (91/TVSelectMenuView.div);
	private int MARGIN = 90;     // 背景图片左边框距离
	private int MARGIN_FOCUS = 50;  // 焦点框与文字之间间距
	/**
	 * Position in items of the row that handUd treats as focused. refreshMenu and
	 * onWindowFocusChanged reset it to 0.
	 */
	private int index=0;
	/**
	 * Floating window that hosts this view. It is dismissed after an action and destroyed on Back
	 * or on an unhandled key; setFloatUI can replace it.
	 */
	private SkyFloatUIBase parentFloatUI;
	
	public TVSelectMenuView(Context context, SkyFloatUIBase floatui) {
		super(context);
		menuContext = context;
		parentFloatUI = floatui;
		// Builds only the fixed chrome here. The list holds no rows until update is called.
		initMenu();
	}
	
	private void initMenu() {
		mainLayout = new FrameLayout(menuContext);
		bgView = new ImageView(menuContext);
		// The background spans the content plus MARGIN on both sides, e.g. with div 1: (90*2+1025)
		// by (90*2+590) = 1205x770.
		FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams((int) ((MARGIN * 2 + CONTENT_WIDTH) / div),(int) ((MARGIN * 2 + CONTENT_HEIGHT) / div));
		bgParams.topMargin = 0;
		bgParams.leftMargin = 0;
		mainLayout.addView(bgView, bgParams);
		
		focusView = new FocusView(menuContext);
		focusView.setBackgroundResource(R.drawable.ui_sdk_btn_focuse);
		// The frame is the row size plus MARGIN_FOCUS on both sides, all scaled by div.
		FrameLayout.LayoutParams focusViewLp = new FrameLayout.LayoutParams((int) (MARGIN_FOCUS * 2 / div) + width,
				(int) (MARGIN_FOCUS * 2 / div) + height);
		// Starting position of the focus frame. It stays here until a row reports its screen
		// location through changeFocus.
		focusViewLp.topMargin = (int) (150 / div);
		focusViewLp.leftMargin = (int) (95 / div);
		focusView.setLayoutParams(focusViewLp);
		mainLayout.addView(focusView, focusViewLp);
		
		menuTitle = new CommonTitleView(menuContext);
		// The title gets id 1, which is below the row ids; those start at 10 in refreshMenu.
		menuTitle.setId(1);
		menuTitle.addTitleName((int)(90/div), new String[]{menuContext.getResources().getString(R.string.search_channel)});
		FrameLayout.LayoutParams menuTitleLp = new FrameLayout.LayoutParams((int)(310/div), (int)(72/div));
		menuTitleLp.leftMargin = (int) (MARGIN/div);
		menuTitleLp.topMargin = (int) (MARGIN/div);
		mainLayout.addView(menuTitle,menuTitleLp);
		
		// Created here but attached to mainLayout only in refreshMenu, once the row count is
		// known.
		itemSelectLayout = new LinearLayout(menuContext);
		itemSelectLayout.setOrientation(LinearLayout.VERTICAL);
		
		addView(mainLayout);
		
		// Only logs when the system UI becomes visible; it changes no menu state.
		setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				if(visibility == View.SYSTEM_UI_FLAG_VISIBLE){
					TVUIDebug.debug(" show setOnSystemUiVisibilityChangeListener");
				}
				
			}
		});
	}
	
	 /**
	  * Gives each SelectMenuItem its list position as item ID, so a three-entry menuList yields
	  * IDs 0, 1 and 2. That ID is what the row passes to itemClick.
	  */
	 public void update(SelectMenuData menuData){
			TVUIDebug.debug("update:"+menuData.getChannelType());
			ArrayList<itemData> datas = new ArrayList<itemData>();
			for(int i =0;i < menuData.menuList.size();i++){
				 itemData itemData = new itemData();
				 itemData.setItemID(i);
				 itemData.setData(menuData.menuList.get(i));
				 datas.add(itemData);
			}
			refreshMenu(datas);
		}
	
	private void refreshMenu(ArrayList<itemData> datas) {
		// Views and the row list are cleared and index reset before rebuilding, so a second update
		// replaces the menu instead of appending to it.
		itemSelectLayout.removeAllViews();
		items.clear();
		index = 0;
		menuItem item;
		// Detaches the list and re-adds it with fresh layout params, so the top offset follows the
		// new row count. On the first call the list is not yet a child and removal has no effect.
		mainLayout.removeView(itemSelectLayout);
		FrameLayout.LayoutParams scrollViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollViewLp.gravity = Gravity.CENTER;
		// The list is centred in the frame. With five or more rows it is shifted down by 40/div,
		// for example 40 px at div 1; with four rows there is no shift.
		if (datas.size() >= 5) {
			scrollViewLp.topMargin = (int) (40 / div);
		}
		mainLayout.addView(itemSelectLayout, scrollViewLp);
		for (int i = 0; i < datas.size(); i++) {
			 item = new menuItem(menuContext,this);
			 item.refreshUI(datas.get(i));
			 // View id is position plus 10, so row 0 gets 10 and row 3 gets 13. Each later row
			 // names the previous row's id as its up-focus target.
			 item.setId(i+10);
			// Each row is width by height, which already hold 790/div and 91/div.
			LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(width, height);
			if(i > 0){
				item.setNextFocusUpId(items.get(i - 1).getId());
			}
			itemSelectLayout.addView(item, childLp);
			items.add(item);
		}
		// Only the first row gets the size listener. The focus frame is first placed when layout
		// gives that row a non-zero size and its onSizeChanged reports its position.
		if(datas != null && !items.isEmpty()){
		items.get(0).setSizeChangeListener(this);
		TVUIDebug.debug("update:items.get(index).requestion");
		}
	}
	
	/**
	 * Compares the command string with each SELECTMENU_CMD name and starts the matching search or
	 * settings screen. For the colour and sound system commands it applies the item's current enum
	 * index. The row's Enter handler returns early for those two commands, so it never reaches
	 * these branches.
	 */
	public void itemClick(SelectMenuItem item, int id){
		if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DVBC_AUTO_SEARCH.toString())) {
			TVUIDebug.debug("DVBC_AUTO_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().startDVBCAutoSearch();

		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DVBC_NIT_SEARCH.toString())) {
			TVUIDebug.debug("DVBC_NIT_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().startDVBCNitSearch();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DVBC_MANUAL_SEARCH.toString())) {
			TVUIDebug.debug("DVBC_MANUAL_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().startDVBCManualSearch();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DVBC_FRE_SETTING.toString())) {
			TVUIDebug.debug("DVBC_FRE_SETTING");
			SkyTvPopupUIApi.getSkyTvUIApi().showDVBCFrequncySetUI();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DTMB_AUTO_SEARCH.toString())) {
			TVUIDebug.debug("DTMB_AUTO_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().startDTMBAutoSearch();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DTMB_MANUAL_SEARCH.toString())) {
			TVUIDebug.debug("DTMB_MANUAL_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().startDTMBManualSearch();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_AUTO_SEARCH.toString())) {
			TVUIDebug.debug("ATV_AUTO_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().atvStartAutoSearch();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_MANUAL_SEARCH.toString())) {
			TVUIDebug.debug("ATV_MANUAL_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().atvStartManualSearch();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_FREQ_FINE.toString())) {
			TVUIDebug.debug("ATV_FINE");
			SkyTvPopupUIApi.getSkyTvUIApi().atvStartFreqFine();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_COLORSYSTEM.toString())) {
			TVUIDebug.debug("ATV_COLORSYSTEM");
			// Assumes the colour system item carries TCEnumSetData; any other data type fails this
			// cast with a ClassCastException.
			TCEnumSetData itemData = (TCEnumSetData)item.getItemData();
			SkyTvPopupUIApi.getSkyTvUIApi().atvMenuSetColorSystem(itemData.getCurrentIndex());
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_SOUNDSYSTEM.toString())) {
			TCEnumSetData itemData = (TCEnumSetData)item.getItemData();
			SkyTvPopupUIApi.getSkyTvUIApi().atvMenuSetSoundSystem(itemData.getCurrentIndex());
		}
		// Runs after every branch, so an unknown command still closes the popup.
		parentFloatUI.dismissUI();
	}
	
	/**
	 * Handles left and right keys. Action commands behave like a click and close the popup. The
	 * two enum commands apply selectIndex at once and leave the popup open, so the user can keep
	 * stepping through values. An unmatched command does nothing.
	 */
	public void itemLRKey(SelectMenuItem item, int selectIndex){
		if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DVBC_AUTO_SEARCH.toString())) {
			TVUIDebug.debug("DVBC_AUTO_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().startDVBCAutoSearch();
			parentFloatUI.dismissUI();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DVBC_NIT_SEARCH.toString())) {
			TVUIDebug.debug("DVBC_NIT_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().startDVBCNitSearch();
			parentFloatUI.dismissUI();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DVBC_MANUAL_SEARCH.toString())) {
			TVUIDebug.debug("DVBC_MANUAL_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().startDVBCManualSearch();
			parentFloatUI.dismissUI();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DVBC_FRE_SETTING.toString())) {
			TVUIDebug.debug("DVBC_FRE_SETTING");
			SkyTvPopupUIApi.getSkyTvUIApi().showDVBCFrequncySetUI();
			parentFloatUI.dismissUI();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DTMB_AUTO_SEARCH.toString())) {
			TVUIDebug.debug("DTMB_AUTO_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().startDTMBAutoSearch();
			parentFloatUI.dismissUI();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.DTMB_MANUAL_SEARCH.toString())) {
			TVUIDebug.debug("DTMB_MANUAL_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().startDTMBManualSearch();
			parentFloatUI.dismissUI();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_AUTO_SEARCH.toString())) {
			TVUIDebug.debug("ATV_AUTO_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().atvStartAutoSearch();
			parentFloatUI.dismissUI();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_MANUAL_SEARCH.toString())) {
			TVUIDebug.debug("ATV_MANUAL_SEARCH");
			SkyTvPopupUIApi.getSkyTvUIApi().atvStartManualSearch();
			parentFloatUI.dismissUI();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_FREQ_FINE.toString())) {
			TVUIDebug.debug("ATV_FINE");
			SkyTvPopupUIApi.getSkyTvUIApi().atvStartFreqFine();
			parentFloatUI.dismissUI();
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_COLORSYSTEM.toString())) {
			TVUIDebug.debug("ATV_COLORSYSTEM selectIndex:"+selectIndex);
			SkyTvPopupUIApi.getSkyTvUIApi().atvMenuSetColorSystem(selectIndex);
		} else if (item.itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_SOUNDSYSTEM.toString())) {
			TVUIDebug.debug("ATV_SOUNDSYSTEM selectIndex:"+selectIndex);
			SkyTvPopupUIApi.getSkyTvUIApi().atvMenuSetSoundSystem(selectIndex);
		}
	}
	
	/**
	 * Skips zero width or height. A row that has not been laid out reports 0, and passing it on
	 * would shrink the frame to just its margins.
	 */
	private void changeFocus(int x, int y, int width, int height) {
		TVUIDebug.debug("x==" + x + ",,y====" + y+",,width==="+width+",,height==="+height);
		if (width != 0 && height != 0) {
			// The screen position is shifted by fixed offsets. The frame grows by
			// MARGIN_FOCUS*2/div in each dimension, e.g. with div 1 a 790x91 row gets an 890x191
			// frame.
			focusView.changeFocusPos(x - (int) (410 / div), y - (int) (205 / div),
					(int) (MARGIN_FOCUS * 2 / div ) + width, (int) (MARGIN_FOCUS * 2 / div) + height);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		TVUIDebug.debug("onWindowFocusChanged:" + hasWindowFocus);
		// When the window regains focus, both the visible focus and index go back to the first
		// row, keeping handUd's count in step with what is shown.
		if (hasWindowFocus && items != null && items.size() != 0) {
			index = 0;
			items.get(index).requestFocus();
		}
	}

	/**
	 * One menu row. It holds its itemData and a right-side widget chosen by config type. It
	 * consumes D-pad, Back and Enter key-downs and passes them to the outer view's handlers.
	 */
	private class menuItem extends RelativeLayout {
		private RelativeLayout mainLayout;
		private ImageView lineImageView = null;
		private TextView RIGHT;
		private TextView itemSelectName = null;
		private TVSelectMenuView menuItemHandler = null;
		private Context itemContext;
		private View rightView;
		private itemData data;
		private ItemSizeChangeListener sizeChangeListener;
		/**
		 * Reused buffer for getLocationOnScreen, holding x at index 0 and y at index 1.
		 */
		int[] location = new int[2];

		public menuItem(Context context, TVSelectMenuView handler) {
			super(context);
			itemContext = context;
			menuItemHandler = handler;
			setFocusable(true);
			setFocusableInTouchMode(true);
			initItem();
		}
		public void setSizeChangeListener(ItemSizeChangeListener sizeChangeListener) {
			this.sizeChangeListener = sizeChangeListener;
		}
		/**
		 * Must run before the row gets focus or keys, because handFocus and handLRKey read data
		 * and cast rightView. The type string is turned into a SkyConfigType with valueOf, which
		 * throws IllegalArgumentException on an unknown name.
		 */
		public void refreshUI(itemData data){
			this.data = data;
			itemSelectName.setText(data.getData().getItemName());
			String type = data.getData().getItemData().getType();
			TCSetData.SkyConfigType configType = TCSetData.SkyConfigType.valueOf(type);
			switch (configType) {
			case SKY_CONFIG_ENUM:
				// Enum rows get a selector loaded with the enum strings and the current index, so
				// the displayed value matches the stored setting.
				EnumSecondConfigView enumNewConfigView = new EnumSecondConfigView(itemContext);
				TCEnumSetData itemEnumData =  (TCEnumSetData)data.getData().getItemData();
				TVUIDebug.debug("list:total==" + itemEnumData.getEnumCount() + ",cur:" + itemEnumData.getCurrentIndex());
				enumNewConfigView.setStringList(itemEnumData.getEnumList());
				enumNewConfigView.setSelectedIndex(itemEnumData.getCurrentIndex());
				addRight(enumNewConfigView);
				break;
				
			default:
				ImageView imageView = new  ImageView(itemContext);
				imageView.setImageResource(R.drawable.ui_sdk_arrow_right);
				// The arrow starts at 0.3 alpha. handFocus switches it between 1 and 0.6, so 0.3
				// lasts only until the first focus change.
				imageView.setAlpha(0.3f);
				addRight(imageView);
				break;
			}
		}

		private void initItem() {
			mainLayout = new RelativeLayout(itemContext);
			itemSelectName = new TextView(itemContext);
			itemSelectName.setId(100);
			itemSelectName.setGravity(Gravity.CENTER);
			// Text size is scaled by the DPI factor, not by div as the layout sizes are.
			itemSelectName.setTextSize(36 / SkyUITvViewServer.getDpiDiv());
			itemSelectName.setTextColor(itemContext.getResources().getColor(R.color.setting_text_white_60));
			RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			nameLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			nameLp.leftMargin = (int) (CommonTitleView.LEFTDIVIDE / div);
			mainLayout.addView(itemSelectName, nameLp);
			
			lineImageView = new ImageView(itemContext);
			lineImageView.setFocusable(false);
			lineImageView.setId(101);
			lineImageView.setAlpha(CommonTitleView.LINEALPHA);
			lineImageView.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
			RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams((int) (777/TVSelectMenuView.div),
					(int) (1 / SkyUITvViewServer.getResolutionDiv()));
			lineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			lineLp.leftMargin = 0;
			mainLayout.addView(lineImageView, lineLp);
			
			// RIGHT is a fixed-width, non-focusable view on the right edge. addRight places the
			// value widget to its left, so RIGHT acts as the right margin.
			RIGHT = new TextView(itemContext);
			RIGHT.setFocusable(false);
			RIGHT.setId(90);
			RelativeLayout.LayoutParams RIGHTLp = new RelativeLayout.LayoutParams(
					(int) (CommonTitleView.RIGHTDIVIDE / div), (int) (60 / div));
			RIGHTLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			RIGHTLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			mainLayout.addView(RIGHT, RIGHTLp);

			setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// On gaining focus the text turns white, the frame moves to this row's screen
					// position and size, and the right widget is highlighted. Losing focus reverts
					// the text colour and dims the widget.
					if (hasFocus) {
						itemSelectName.setTextColor(Color.WHITE);
						getLocationOnScreen(location);
						changeFocus(location[0], location[1], getWidth(), getHeight());
						handFocus(true);
						
					} else {
						itemSelectName.setTextColor(itemContext.getResources().getColor(R.color.setting_text_white_60));
						handFocus(false);
					}
				}
			});
			
			 setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Only key-down events are handled; key-up events fall through to return
						// false.
						if(event.getAction() == KeyEvent.ACTION_DOWN){
							TVUIDebug.debug(" mainLayout on key=="+keyCode);
							// Left and right are consumed here, so the framework never moves focus
							// sideways.
							if(KeyEvent.KEYCODE_DPAD_RIGHT == keyCode ||KeyEvent.KEYCODE_DPAD_LEFT == keyCode){
								handLRKey(keyCode);
								return true;
							}else if(KeyEvent.KEYCODE_DPAD_UP == keyCode ||KeyEvent.KEYCODE_DPAD_DOWN == keyCode){
								handUd(keyCode);
								return true;
							}else if(KeyEvent.KEYCODE_BACK == keyCode){
								handBack(keyCode);
								return true;
							}else if(KeyEvent.KEYCODE_ENTER == keyCode ||KeyEvent.KEYCODE_DPAD_CENTER == keyCode){
								// Enter does nothing on the colour and sound system rows; their
								// values change only through left and right.
								if (data.getData().itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_COLORSYSTEM.toString())
										|| data.getData().itemCmd.equals(SelectMenuData.SELECTMENU_CMD.ATV_SOUNDSYSTEM.toString())) {
									SkyLogger.d("lwr", "ATV_COLORSYSTEM+ATV_SOUNDSYSTEM");
									return true;
								} else {
									SkyLogger.d("lwr", "ATV_KEYCODE_ENTER");
									// The exist flag is cleared before itemClick, because
									// itemClick ends by dismissing the popup.
									SkyFloatUIExistUtil.getInstance().setFloatUIExistFlag(false);
									menuItemHandler.itemClick(data.getData(), data.getItemID());
									TVUIDebug.debug("item click data=" + data.getItemID());
									return true;
								}
							}else{ //other键
								SkyLogger.d("lwr", "KEYCODE_ELSE :");
								// Any other key closes the popup, but the method still returns
								// false, so the key event is not consumed.
								handOther(keyCode);
								
							}
						}
						return false;
					}
				 });
			addView(mainLayout);
		}

		/**
		 * Keeps the widget so handFocus and handLRKey can cast it according to the same config
		 * type that refreshUI used.
		 */
		private void addRight(View rightView){
			this.rightView = rightView;
			RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			rightLp.addRule(RelativeLayout.LEFT_OF,RIGHT.getId());
			rightLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			rightLp.rightMargin = (int) (20 / div);
			mainLayout.addView(rightView, rightLp);
		}
		/**
		 * Reports the row's screen position only when a listener is set, which refreshMenu does
		 * for the first row only.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			if (sizeChangeListener != null) {
				getLocationOnScreen(location);
				sizeChangeListener.onSizeChange(location[0], location[1], w, h);
			}
		}
		/**
		 * On enum rows the selector steps its value first, then the new index goes to itemLRKey.
		 * Other rows react only to Right and pass index 0.
		 */
		private void handLRKey(int key){
			String type = data.getData().getItemData().getType();
			TCSetData.SkyConfigType configType = TCSetData.SkyConfigType.valueOf(type);
			TVUIDebug.debug("handLRKey configType:"+configType);
			switch (configType) {
			case SKY_CONFIG_ENUM:
				((EnumSecondConfigView)rightView).handOnKey(key);
				menuItemHandler.itemLRKey(data.getData(),((EnumSecondConfigView)rightView).getSelectedIndex());
				break;
				
			default:
				if(key == KeyEvent.KEYCODE_DPAD_RIGHT){
					menuItemHandler.itemLRKey(data.getData(),0);
				}
				break;
			}

		}
		/**
		 * The cast in each branch matches the widget refreshUI created for the same config type: a
		 * selector for enum rows, an ImageView for the rest.
		 */
		private void handFocus(boolean focus){
			String type = data.getData().getItemData().getType();
			TCSetData.SkyConfigType configType = TCSetData.SkyConfigType.valueOf(type);
			switch (configType) {
			case SKY_CONFIG_ENUM:
				if(focus)
				((EnumSecondConfigView)rightView).handOnFocus();
				else
				((EnumSecondConfigView)rightView).handOffFocus();
				break;
				
			default:
				if(focus)
					((ImageView)rightView).setAlpha(1f);
				else
					((ImageView)rightView).setAlpha(0.6f);
				break;
			}

		}
	}
	
	/**
	 * Pairs a menu entry with its list position. itemID defaults to 0 when setItemID is never
	 * called.
	 */
	private class itemData {
		private SelectMenuItem menuItem;
		private int itemID = 0;

		public itemData() {

		}

		public itemData(SelectMenuItem item, int id) {
			this.menuItem = item;
			this.itemID = id;
		}

		public SelectMenuItem getData() {
			return menuItem;
		}

		public void setData(SelectMenuItem menuItem) {
			this.menuItem = menuItem;
		}

		public int getItemID() {
			return itemID;
		}

		public void setItemID(int itemID) {
			this.itemID = itemID;
		}
	}
	
	/**
	 * Swaps the window that later dismiss and destroy calls act on.
	 */
	@Override
	public void setFloatUI(SkyFloatUIBase floatui) {
		parentFloatUI = floatui;
	}

	/** item 发送的通知 */
	@Override
	public void onSizeChange(int x, int y, int w, int h) {
		// Forwards the first row's position to changeFocus, which ignores zero sizes.
		SkyLogger.d("lwr", ">>>onSizeChangex====" + x + ",y===" + y + ",w====" + w + ",h===" + h);
		changeFocus(x, y, w, h);
		TVUIDebug.debug("x====" + x + ",y===" + y + ",w====" + w + ",h===" + h);
	}
	
	/**
	 * Clamps index to the range 0 to size minus 1, so Down on the last of four rows keeps index 3.
	 * Focus is requested again even when index did not change.
	 */
	private void handUd(int key){
		if(KeyEvent.KEYCODE_DPAD_UP == key){
			if(index>0)
				index--;
		}else if(KeyEvent.KEYCODE_DPAD_DOWN == key){
			if(index < (items.size()-1))
				index++;
		}
		items.get(index).requestFocus();
	}

	/**
	 * Back clears the exist flag and destroys the window outright instead of dismissing it.
	 */
	private void handBack(int key) {
		SkyFloatUIExistUtil.getInstance().setFloatUIExistFlag(false);
		parentFloatUI.destroy();
		return;
	}

	private void handOther(int key) { // other键直接消失
		// Logs the exist flag before and after clearing it, around the destroy call.
		SkyLogger.d("lwr", "<<<handOther:" + SkyFloatUIExistUtil.getInstance().getFloatUIExistFlag());
		SkyFloatUIExistUtil.getInstance().setFloatUIExistFlag(false);
		parentFloatUI.destroy();
		SkyLogger.d("lwr", ">>>handOther:" + SkyFloatUIExistUtil.getInstance().getFloatUIExistFlag());
	}

}
