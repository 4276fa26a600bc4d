package com.elraro.tv.ui.view.popup.settingitem;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ui.view.popup.SkyUITvViewServer;

/**
 * One row of a search popup: [tip][left arrow][value views][right arrow], vertically centred.
 * The tip is hidden until setTipText; wide rows (the ATV/NIT form) get a wider tip column.
 */
public class ItemView extends LinearLayout {
	public static int width = (int) (845 / SkyUITvViewServer.getResolutionDiv());

	private final TextView tipText;
	private final LinearLayout rightLayout;

	public ItemView(Context context, boolean wide) {
		super(context);
		float div = SkyUITvViewServer.getResolutionDiv();
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		tipText = new TextView(context);
		tipText.setTextSize(30 / SkyUITvViewServer.getDpiDiv());
		tipText.setTextColor(Color.WHITE);
		tipText.setSingleLine();
		tipText.setVisibility(View.GONE);
		addView(tipText, new LayoutParams((int) ((wide ? 200 : 170) / div), LayoutParams.WRAP_CONTENT));
		rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(HORIZONTAL);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTipText(int resId) {
		tipText.setText(resId);
		tipText.setVisibility(View.VISIBLE);
	}

	public void addLeftPoint(ImageView point) {
		rightLayout.addView(point, 0);
	}

	/** Keeps the view's own layout params when it has some. */
	public void addRightView(View view) {
		rightLayout.addView(view);
	}

	public void addRightPoint(ImageView point) {
		rightLayout.addView(point);
	}
}
