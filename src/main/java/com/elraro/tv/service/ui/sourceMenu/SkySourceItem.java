/*
 * A source-menu tile showing an icon, a signal icon and a scrolling title. Gaining focus notifies
 * the registered listener, starts the title marquee and, after a post, moves the parent page's
 * focus frame onto this tile; losing focus stops the marquee. A click hides the menu dialog and
 * asks SkyTvController to switch to the source given in setClickEvent.
 */
package com.elraro.tv.service.ui.sourceMenu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.util.SkyScreenParams;
import com.elraro.tv.R;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.service.base.SkyTvController;
import com.elraro.tv.utils.SkyTVDebug;
import com.elraro.tv.utils.SkyTvLogicAsyncTask;

//导航列表控件
public class SkySourceItem extends MetroView  {

	// source item's state
	public enum SourceItemState {  //枚举
		SIGNAL, NOSIGNAL;
	};

	/**
	 * This is the page whose focusView is moved when the tile gains focus; when it is null, no
	 * frame moves.
	 */
	private SkySourcePage focusParent;

	//三个View
	private ImageView iconView;
	private ImageView titleIconView;
	private AlwaysMarqueeTextView titleView;
	
	private Context mContext;

	// source item state
	private SourceItemState sourceItemState;

	private Source currentSource;
	private Source.SOURCE_NAME_ENUM sourceNameEnum;
	private int width;
	private int height;
	/**
	 * This is a fixed, scaled title width; names longer than it scroll through the marquee.
	 */
	private int textwidth;
	private SourceItemProperty itemProperty;
	
	private OnItemFocusChangeListener mListener;

	private SourceMenuFloatUI parentDialog = null; //导航列表对话框ui

	public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
		mListener = listener;
	}

	public interface OnItemFocusChangeListener {
		void onItemFocus(SkySourceItem view);
	}
	/**
	 * This task id is cleared at the start of switchSource.
	 */
	private final int SOURCEMENUSWITCHTIMER = 5002;//切换源的延时任务id
	private int dataID = -1;
	public void setDataID(int id){
		dataID = id;
	}
	public void setParentDialog(SourceMenuFloatUI ui) {
		parentDialog = ui;
	}
	public void setSourceItemProperty(SourceItemProperty p) {
		itemProperty = p;
	}

	public SourceItemProperty getSourceItemProperty() {
		return itemProperty;
	}

	public SkySourceItem(Context context, int view_w, int view_h) {
		super(context, view_w, view_h);
		width = view_w;
		height = view_h;
		mContext = context;
		textwidth = SkyScreenParams.getInstence(mContext).getResolutionValue(185);
		initView();
		setFocusable(true);
		setFocusableInTouchMode(true);//控件在讲到触屏模式的时候可以把焦点拿到
	}

	public void setFocusParent(SkySourcePage focusParent) {
		this.focusParent = focusParent;
	}

	public void setSourceNameEnum(Source.SOURCE_NAME_ENUM sourceNameEnum) {
		this.sourceNameEnum = sourceNameEnum;
	}

	public Source.SOURCE_NAME_ENUM getSourceNameEnum() {
		return sourceNameEnum;
	}

	public void setSourceItemState(SourceItemState state) {
		this.sourceItemState = state;
	}

	//返回item的view的状态
	public SourceItemState getSourceItemState() {
		return this.sourceItemState;
	}
	
	public int getDataID(){
		return dataID;
	}

	/**
	 * Builds an icon at a scaled 43,36 offset from the top-left, and a bottom-centred row holding
	 * a 30-wide signal icon and a fixed-width title.
	 */
	private void initView() { 
		// item Ui init
		//item的图片绘控件----------------------------------------------------------------------------------------------
		iconView = new ImageView(mContext);
		FrameLayout.LayoutParams icon_p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,  
				LayoutParams.WRAP_CONTENT);//设置image控件的大小和部局
		icon_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(43);
		icon_p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(36);
		addView(iconView, icon_p);//添加image控件

		//文字显示控件的部局-------------------------------------------------------------------------------
		LinearLayout titleContent = new LinearLayout(mContext);
		titleContent.setOrientation(LinearLayout.HORIZONTAL);
		titleContent.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams title_content_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  
				LayoutParams.WRAP_CONTENT);
		title_content_p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;//底部并剧中
		addView(titleContent, title_content_p);//添加文字控件

		//有信号的时候前面显示一个图标
		titleIconView = new ImageView(mContext);
		titleIconView.setImageResource(R.drawable.source_title_icon);
		titleContent.addView(titleIconView, new LinearLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(30),  
				LayoutParams.WRAP_CONTENT));
		// The signal icon stays hidden until setItemValue sees hasSignal set.
		titleIconView.setVisibility(View.GONE);
		
		//文字显示控件--------------------------------------------------------------------------------------
		titleView = new AlwaysMarqueeTextView(mContext); 
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(42));
		LinearLayout.LayoutParams title_p = new LinearLayout.LayoutParams(textwidth,  
				LayoutParams.WRAP_CONTENT);
		titleContent.addView(titleView, title_p);
	}

	/**
	 * setSourceItemProperty must run first for the icon, colour and signal icon to change;
	 * otherwise only the text is set. The focus icon and focus text colour are applied whatever
	 * the focus state.
	 */
	public void setItemValue(String value) {
		if (itemProperty != null) {
			iconView.setImageResource(itemProperty.focusIconImageResID);//导航列表对焦相应
			titleView.setTextColor(itemProperty.focusTextColor);
			if (itemProperty.hasSignal) {
				titleIconView.setVisibility(View.VISIBLE);
			} else {
				titleIconView.setVisibility(View.GONE);
			}
		}
		titleView.setText(value);
	}

	@Override
	protected void unFocused(View v) {
		titleView.setSelected(false);
	}

	/**
	 * The listener is told first, then the title is selected so its marquee runs.
	 */
	@Override
	protected void focused(View v) {
		if (mListener != null)
			mListener.onItemFocus(SkySourceItem.this);
		titleView.setSelected(true);
		 // Posting defers the frame move to a later turn of the UI thread, after the current focus
		 // handling. The frame sits 10 scaled units above the tile and is 245 by 255; at scale 1,
		 // a tile at 34,25 gets a frame at 34,15.
		 this.post(new Runnable(){
			public void run() {
				if (focusParent != null) {
					if (focusParent.focusView != null) {
						//收拿对焦的数据
						int x = getXPostion();
						int y = getYPostion()
								- SkyScreenParams.getInstence(mContext).getResolutionValue(10);
						int width = SkyScreenParams.getInstence(mContext).getResolutionValue(245);
						int height = SkyScreenParams.getInstence(mContext).getResolutionValue(255);
					    //调该函数更新对焦框
						focusParent.focusView.changeFocusPos(x, y, width,
								height);
					}
				}
			}
		});
	}

	public Source getItemSource(){
		return currentSource;
	}

	/**
	 * Each call replaces the click listener. The listener keeps the source passed here, and a null
	 * source makes clicks do nothing.
	 */
	public void setClickEvent(Source source) {
		currentSource = source;

		// item's click
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Source s = source;
				if (s != null) {
					switchSource(s);
				}
			}
		});
	}
	
	private void cleanSwitchSourceTimer() {
		SkyTvLogicAsyncTask.getInstance().clearTask(SOURCEMENUSWITCHTIMER);//清除切换源的延时任务
	}

	/**
	 * parentDialog must have been set, since hideSourceList is called outside the try. The flags
	 * are set before the controller call; if it throws, bSwitchingSource is reset so it does not
	 * stay true, and a null source also ends there through displayName.
	 */
	public void switchSource(Source to) {
		cleanSwitchSourceTimer();
		parentDialog.hideSourceList();
		try {
			SkyTVDebug.debug("switchSource, source:" + to.displayName);
			SkyTvController.switchSourceType = SkyTvDefine.SwitchSourceType.BY_KEY_SOURCE;
			SkyTvController.bSwitchingSource = true;
			SkyTvController.getInstance().switchSource(to, null, null);
		} catch (Exception e) {
			SkyTVDebug.debug("switchSource exception");
			SkyTvController.bSwitchingSource = false;
			e.printStackTrace();
		}
	}
	//消息传递响应
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {// 处理消息
			super.handleMessage(msg);

			// No message type is handled; every message falls to default and is ignored.
			switch (msg.what) {

			default:
				break;
			}

		}
	};
}
