/*
 * Vertical column for the body of a left-side panel, sized by the resolution divisor, that can add
 * a thin divider after a group of items.
 */
package com.elraro.tv.ui.view.popup.layout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elraro.tv.ui.R;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.settingitem.ItemView;

public class LeftViewBodyLayout extends LinearLayout {
	/**
	 * Read once when the class loads and shared by all instances.
	 */
	private static float div = SkyUITvViewServer.getResolutionDiv();

	/**
	 * For example, a divisor of 1.5 gives 945/1.5 = 630 pixels; the casts drop any fraction.
	 */
	private int height = (int) (945 / div);
	
	protected Context context;
	
	public LeftViewBodyLayout(Context context) {
		super(context);
		this.context = context;
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		setOrientation(LinearLayout.VERTICAL);
		setPadding(0, (int)(20/div), 0, 0);
	}
	
	public void addDivider(){
		ImageView divider = new ImageView(context);
		divider.setBackgroundResource(R.drawable.setting_line);
		addView(divider, new LayoutParams(ItemView.width - (int)(30/div), (int)(2/div)));
	}
	
	public void addView(View view, boolean completeGroup){
		addView(view);
		if (completeGroup) {
			addDivider();
		}
	}
}
