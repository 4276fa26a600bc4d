/*
 * Builds the grid of input-source tiles, four per row, inside a scrolling MetroLayout, and moves a
 * sliding focus frame over it. setSourceData is the entry point. It rebuilds the grid when the
 * number of sources changes and otherwise refreshes the existing tiles in place. In shown mode
 * each call moves focus to the next tile and schedules a delayed source switch, which any key
 * press cancels. Otherwise it only places the frame on the given current source.
 */
package com.elraro.tv.service.ui.sourceMenu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.elraro.tv.R;
import com.elraro.tv.define.SkyTvDefine;
import com.elraro.tv.define.object.Source;

import java.util.ArrayList;
import java.util.List;

public class SkySourcePage extends FrameLayout{

	
	/**
	 * Scaled size of the shadow around the background. It is added on each side of the background
	 * layout, so that layout grows by twice this value. Being static, it is overwritten by every
	 * new page.
	 */
	public static int shaderSize;//掉帧阴影尺寸,不是该界面大小
	/**
	 * Tiles grouped by grid row, used to place them into the MetroLayout by row and column.
	 */
	private List<List<SkySourceItem>> sourceItems;
	/**
	 * All tiles in data order, so index k matches datas.get(k) and the tile's dataID.
	 */
	private List<SkySourceItem> totalItems;
	private int rowCount = 4;//横向4个
	/**
	 * Number of sources in the latest data; the row count and the focus wrap-around both derive
	 * from it.
	 */
	private int totalCount = 0;
	private int row;//纵向大小
	/**
	 * Both are set by setPageCount. row is rounded up, and lastRowCount holds the tiles in a
	 * partial final row, zero when the last row is full.
	 */
	private int lastRowCount;
	private Context mContext;
	private MetroLayout metroLayout;
	public MyFocusFrame focusView;
	private ScrollView mScrollView;
	/**
	 * Index of the tile the next shown-mode call will focus. It follows focus changes and steps
	 * forward after each scheduled switch.
	 */
	private int currentIndex = 0;
	private SourceMenuFloatUI parentDialog = null;
	private FrameLayout bgLayout;
	public SkySourcePage(Context context) {
		super(context);
		mContext = context;
		sourceItems = new ArrayList<List<SkySourceItem>>();
		totalItems = new ArrayList<SkySourceItem>();
		shaderSize = SkyScreenParams.getInstence(mContext).getResolutionValue(87);
		initView();
	}
	
	public void setParentDialog(SourceMenuFloatUI parentDialog){
		this.parentDialog = parentDialog;
	}
	/**
	 * Message 0 carries the tile whose source should be switched to. It is posted with a 2000 ms
	 * delay so the user can keep stepping before the switch happens.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				SkySourceItem item = (SkySourceItem) msg.obj;
				item.switchSource(item.getItemSource());
				break;
			}
		}
	};
	/**
	 * Last data list given; its size decides between rebuilding the grid and refreshing it in
	 * place.
	 */
	private List<Source> currentDatas;
	View.OnKeyListener onItemOnkeyListener = new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// A key press during the delay cancels the pending switch. Returning false still lets
			// the key move focus normally.
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				if(handler.hasMessages(0)){
					handler.removeMessages(0);
				}
			}
				
			return false;
		}
	};
	SkySourceItem.OnItemFocusChangeListener changeListener = new SkySourceItem.OnItemFocusChangeListener() {
		
		@Override
		public void onItemFocus(SkySourceItem item) {
			// Keeps currentIndex in step with the tile the user navigates to.
			currentIndex = item.getDataID();
		}
	};
	private void initView(){
		FrameLayout.LayoutParams p;
		
		bgLayout = new FrameLayout(mContext);
		bgLayout.setBackgroundResource(R.drawable.sourcebg);
		// The background covers a scaled 1280x720 area plus the shadow on both sides.
		p=new FrameLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(1280)+shaderSize*2, SkyScreenParams.getInstence(mContext).getResolutionValue(720)+shaderSize*2);
		addView(bgLayout,p);
		
		mScrollView = new ScrollView(mContext);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.setBackgroundColor(Color.TRANSPARENT);
		// The scroll area is inset inside the background, and the grid scrolls vertically when its
		// rows exceed the area's height.
		p=new FrameLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(1087), SkyScreenParams.getInstence(mContext).getResolutionValue(585));
		p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(89);
		p.topMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(45);
		bgLayout.addView(mScrollView,p);
		
		metroLayout = new MetroLayout(mContext);
		mScrollView.addView(metroLayout);
		
		focusView = new MyFocusFrame(mContext,SkyScreenParams.getInstence(mContext).getResolutionValue(49));
		// The focus frame stays hidden until setItemFocus first positions it. It is a child of the
		// grid, so it scrolls with the tiles.
		focusView.setVisibility(INVISIBLE);
		focusView.setAnimDuration(80L);
		focusView.setInterpolator(new AccelerateDecelerateInterpolator());
		focusView.setImgResourse(R.drawable.sourcefoucs);
		metroLayout.addView(focusView);
	}
	
	public void setSourceData(List<Source> datas,int currentSourceIndex,boolean isShow){
		// Null data is ignored and leaves the page as it was.
		if(datas!=null){
			
			totalCount = datas.size();
			if(currentDatas!=null){
				// The same count reuses the existing tiles; a different count needs a new set of
				// rows.
				if(currentDatas.size()!=datas.size()){
					//数据批量有变化
					currentDatas=datas;
					initPage();
				}else{
					updateSourceList(datas, currentSourceIndex, isShow);
				}
			}else{
				currentDatas=datas;
				initPage();
			}
				
			
			if(isShow){
				if(handler.hasMessages(0)){
					handler.removeMessages(0);
				}
				
				Message msg = handler.obtainMessage(0);
				// Once stepping has passed the last tile, focus returns to the first. With 4
				// sources and currentIndex 3, tile 3 is focused and currentIndex becomes 4; the
				// next call focuses and schedules tile 0.
				if(currentIndex>=totalCount){
					metroLayout.setFocusItem(0);
					msg.obj = totalItems.get(0);
				}else{
					msg.obj = totalItems.get(currentIndex);
					metroLayout.setFocusItem(currentIndex++);
				}
				handler.sendMessageDelayed(msg, 2000);
			}else{
				// When not shown, focus is placed on the active source and no switch is scheduled.
				currentIndex = currentSourceIndex;
				setItemFocus(currentIndex);
			}
			
		}
	}
	
	/**
	 * 刷新UI
	 * @param datas
	 * @param currentSourceIndex
	 * @param isShow
	 */
	private void updateSourceList(List<Source> datas,int currentSourceIndex,boolean isShow){
		// Assumes totalItems already holds one tile per entry of datas. setSourceData ensures this
		// by calling here only when the count is unchanged. Each tile gets the new source's type,
		// state, icon, label and click target.
		if(datas!=null){
			
			totalCount = datas.size();
			currentDatas=datas;
			int size = totalItems.size();
			for(int k=0;k<totalCount;k++){
				Source sourceTmp = datas.get(k);
				totalItems.get(k).setSourceNameEnum(sourceTmp.getSourceNameEnum());
				totalItems.get(k).setSourceItemState(getSourceItemState(sourceTmp));

				SourceItemProperty itemProperty = new SourceItemProperty();
				itemProperty.setSourceItemProperty(mContext, sourceTmp.getSourceNameEnum(), getSourceItemState(sourceTmp));
				totalItems.get(k).setSourceItemProperty(itemProperty);
				totalItems.get(k).setItemValue(sourceTmp.displayName);
				totalItems.get(k).setClickEvent(sourceTmp);
				totalItems.get(k).setParentDialog(parentDialog);
			}
			
			
			if(isShow){
				if(handler.hasMessages(0)){
					handler.removeMessages(0);
				}
				
				Message msg = handler.obtainMessage(0);
				// Focus wraps to the first tile when currentIndex has stepped exactly one past the
				// last tile.
				if(currentIndex==totalCount){
					metroLayout.setFocusItem(0);
					msg.obj = totalItems.get(0);
				}else{
					msg.obj = totalItems.get(currentIndex);
					metroLayout.setFocusItem(currentIndex++);
				}
				handler.sendMessageDelayed(msg, 2000);
			}else{
				currentIndex = currentSourceIndex;
				setItemFocus(currentIndex);
			}
			
		}
	}
	
	/**
	 * Rebuilds every tile from currentDatas, so callers must set currentDatas first.
	 */
	private void initPage(){
			setPageCount(totalCount);
			sourceItems.clear();
			totalItems.clear();
			
	    for(int i=0;i<row;i++){
	    	List<SkySourceItem> rowItems = new ArrayList<SkySourceItem>();
	    	int rowCount =this.rowCount;
	    	// The last row takes only the remainder. With 10 sources, row is 3 and lastRowCount is
	    	// 2, giving rows of 4, 4 and 2 with dataIDs 0 to 9.
	    	if(i == (row-1)){
	    		if(lastRowCount!=0){
	    			rowCount = lastRowCount;
	    		}else{
	    			rowCount = this.rowCount;
	    		}
	    	}
	    	for(int j=0;j<rowCount;j++){
	    		SkySourceItem item = new SkySourceItem(mContext, SkyScreenParams.getInstence(mContext).getResolutionValue(246),SkyScreenParams.getInstence(mContext).getResolutionValue(275));
	    		// The 4 here matches rowCount, which makes dataID the flat index into currentDatas
	    		// and totalItems.
	    		item.setDataID(i*4 + j);
	    		item.setOnItemFocusChangeListener(changeListener);
	    		item.setOnKeyListener(onItemOnkeyListener);
				Source sourceTmp = currentDatas.get(i*4 + j);
				item.setSourceNameEnum(sourceTmp.getSourceNameEnum());
				item.setSourceItemState(getSourceItemState(sourceTmp));

				SourceItemProperty itemProperty = new SourceItemProperty();
				itemProperty.setSourceItemProperty(mContext, sourceTmp.getSourceNameEnum(), getSourceItemState(sourceTmp));
				item.setSourceItemProperty(itemProperty);
				item.setClickEvent(sourceTmp);
				item.setParentDialog(parentDialog);
	    		item.setItemValue(sourceTmp.displayName);
	    		item.setFocusParent(this);
	    		rowItems.add(item);
	    		totalItems.add(item);
	    	}
	    	sourceItems.add(rowItems);
	    }
		
	    // removeAllViews also drops the focus frame, so the frame is added again before the tiles.
	    metroLayout.removeAllViews();
	    metroLayout.cleanContainer();
		metroLayout.setSize(row, 0, 0);
		metroLayout.setFocusable(false);
		
		metroLayout.addView(focusView);
    	
    for(int i=0;i<row;i++){
    	int size = sourceItems.get(i).size();
    	for(int j=0;j<size;j++){

    		// Each tile is placed at its grid row i and column j.
    		metroLayout.addSubView(sourceItems.get(i).get(j), i,j);
    	}
    }
	}
	
	
	private void setPageCount(int all){
		// Rounds up. 8 sources give 2 rows with lastRowCount 0; 9 give 3 rows with 1 tile in the
		// last row.
		row = all /rowCount ;
		lastRowCount = all % rowCount;
		if(lastRowCount>0){
			row++;
		}
	}
	
	private SkySourceItem.SourceItemState getSourceItemState(Source sourceIn){
		
		SkySourceItem.SourceItemState sourceItemState;
		Source.SOURCE_NAME_ENUM sourceNameEnum = sourceIn.getSourceNameEnum();
		// Tuner sources (ATV, DVBC, DTMB) always show as no signal, whatever their signalState.
		if (sourceNameEnum == Source.SOURCE_NAME_ENUM.ATV || sourceNameEnum == Source.SOURCE_NAME_ENUM.DVBC
				|| sourceNameEnum == Source.SOURCE_NAME_ENUM.DTMB) {
			sourceItemState = SkySourceItem.SourceItemState.NOSIGNAL;
		}else if (sourceIn.signalState == SkyTvDefine.SOURCE_SIGNAL_STATE.PLAY 
				||sourceIn.signalState == SkyTvDefine.SOURCE_SIGNAL_STATE.CURRENTCHANNEL_NO_PLAY
				||sourceIn.signalState == SkyTvDefine.SOURCE_SIGNAL_STATE.NET){
			sourceItemState = SkySourceItem.SourceItemState.SIGNAL;
		} else {
			sourceItemState = SkySourceItem.SourceItemState.NOSIGNAL;
		}
		return sourceItemState;
	}
	
	public void setItemFocus(int index){
		// The frame is drawn 10 scaled pixels above the tile's position, at a fixed scaled size of
		// 245x255.
		int x = metroLayout.QueryView(index).getXPostion();
		int y = metroLayout.QueryView(index).getYPostion()-SkyScreenParams.getInstence(mContext).getResolutionValue(10);
		int width = SkyScreenParams.getInstence(mContext).getResolutionValue(245);
		int height = SkyScreenParams.getInstence(mContext).getResolutionValue(255);
		
		focusView.initStarPosition(x, y, width, height);
		metroLayout.setFocusItem(index);
		// The first call makes the frame visible.
		if(focusView.getVisibility()!= VISIBLE){
			focusView.setVisibility(VISIBLE);
		}
	}
	
}
