/*
 * Draws a title bar: a horizontal row of titles aligned to the right and centred vertically, with
 * a thin line along the bottom edge. init() builds the row with nameView as its first child and
 * adds the line. addTitleName() with an array puts the first title in nameView and appends an
 * arrow and a text view for each later title. updateName() rewrites child 0, which is still
 * nameView. The static alpha values are shared; ATVChannelSearchView uses POINTALPHA_1 and
 * POINTALPHA_2 for its arrows.
 */
package com.elraro.tv.ui.view.popup.uiview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;

/**
 * 公用的显示标题
 */
public class CommonTitleView extends RelativeLayout {
    
	private RelativeLayout.LayoutParams layoutLp ; 
	/**
	 * LINEALPHA sets the bottom line's alpha; POINTALPHA_1 and POINTALPHA_2 are the bright and dim
	 * arrow alphas used by ATVChannelSearchView.
	 */
	public static float LINEALPHA = 0.8f ,
						RIGHTDIVIDE = 10,
						LEFTDIVIDE = 20,
						POINTALPHA_1 = 0.8f,
						POINTALPHA_2 = 0.6f;
	private Context mContext;
	private LinearLayout titleNameLayout;
	private TextView nameView ; 
	private ImageView lineImageView;
	
	public CommonTitleView(Context context)
	{
		super(context);
		mContext = context;
		init();
	}
	
	/**
	 * 初始化控件
	 */
	private void init()
	{
		titleNameLayout = new LinearLayout(mContext);
			titleNameLayout.setOrientation(LinearLayout.HORIZONTAL);
			// The id lets the line below refer to this row through ALIGN_START.
			titleNameLayout.setId(1);
			titleNameLayout.setPadding(0,(int)(5/SkyUITvViewServer.getResolutionDiv()),0,0);
			// With MATCH_PARENT width, right gravity pushes the titles to the right edge of the
			// bar.
			titleNameLayout.setGravity(Gravity.RIGHT);
		
			layoutLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutLp.addRule(CENTER_VERTICAL,TRUE);
		addView(titleNameLayout, layoutLp);

		LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nameLp.gravity = Gravity.CENTER_VERTICAL;
		nameView = new TextView(mContext);
			nameView.setTextSize(36/SkyUITvViewServer.getDpiDiv());
			nameView.setTextColor(mContext.getResources().getColor(R.color.setting_text_white_60));			
		titleNameLayout.addView(nameView, nameLp);
		
		//横线
		lineImageView = new ImageView(mContext);
			lineImageView.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
			lineImageView.setAlpha(LINEALPHA);
		RelativeLayout.LayoutParams lineLayoutLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(1/SkyUITvViewServer.getResolutionDiv()));
			lineLayoutLp.addRule(ALIGN_START, titleNameLayout.getId());
			// The line is pinned to the bottom of the bar and spans the full width.
			lineLayoutLp.addRule(ALIGN_PARENT_BOTTOM,TRUE);
		addView(lineImageView, lineLayoutLp);
	}
	
	/**
	 * 标题为一级目录，否则为二级三级目录
	 */
	public void addTitleName(int marginWidth,String[] titles)
	{
		
		// A null or empty array leaves the current titles unchanged.
		if(titles != null && titles.length > 0){
		    for(String title : titles){
		        SkyLogger.d("CommonTitleView", "title:" + title);
		    }

			// One arrow is added before every title after the first. nameView shows the first
			// title and each later title gets its own text view after its arrow.
			titleNameLayout.removeViews(1, titleNameLayout.getChildCount() - 1);
			// For example, {"A","B"} sets nameView to "A" and adds an arrow and "B", leaving three
			// children in the row.
			for(int i = 0 ; i < titles.length ; i++)
			{
				
				if(i != 0){
					ImageView pointImageView = new ImageView(mContext);
						pointImageView.setImageResource(R.drawable.ui_sdk_arrow_left);
					LinearLayout.LayoutParams imageView_LinearLayout_Lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						imageView_LinearLayout_Lp.gravity = Gravity.CENTER_VERTICAL;
						imageView_LinearLayout_Lp.leftMargin = (int)(9/SkyUITvViewServer.getResolutionDiv());
						imageView_LinearLayout_Lp.rightMargin = (int)(9/SkyUITvViewServer.getResolutionDiv());
					titleNameLayout.addView(pointImageView,imageView_LinearLayout_Lp);
					TextView levelView = new TextView(mContext);
						levelView.setTextSize(36/SkyUITvViewServer.getDpiDiv());
						levelView.setTextColor(mContext.getResources().getColor(R.color.setting_text_white_60));
						levelView.setText(titles[i]);
					LinearLayout.LayoutParams levelLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						levelLp.gravity = Gravity.CENTER_VERTICAL;
					titleNameLayout.addView(levelView, levelLp);
				}else{
					nameView.setText(titles[i]);
				}
			}
		}
	}
	
	/**
	 * Sets only nameView, so levels added by an earlier array call stay visible.
	 */
	public void addTitleName(int marginWidth,String title)
	{
		
		nameView.setText(title);
	}
	
	public void updateName(String name)
	{
		// Child 0 is nameView, because init() adds it first and addTitleName removes only the
		// children from index 1 onward.
		TextView titleName = (TextView) titleNameLayout.getChildAt(0);
		titleName.setText(name);
	}
    
}
