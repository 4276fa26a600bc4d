// Stand-in for the host UI SDK's focus frame: a view placed by FrameLayout margins.
package com.obbetia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FocusView extends View {
	public FocusView(Context context) {
		super(context);
	}

	/**
	 * The SDK's focus image (ui_sdk_btn_focuse) has a transparent shadow border of 50 design px,
	 * which callers add around the focused view; the plain stand-in image gets that border here.
	 */
	static Drawable frameImage(Context c, int resId) {
		Drawable d = c.getDrawable(resId);
		return resId == com.obbetia.commen.ui.R.drawable.ui_sdk_btn_focuse
				? new InsetDrawable(d, SkyScreenParams.getInstence(c).getResolutionValue(50)) : d;
	}

	@Override
	public void setBackgroundResource(int resId) {
		setBackground(frameImage(getContext(), resId));
	}

	/** Moves the frame to (x, y) inside its FrameLayout parent and sizes it w x h. */
	public void changeFocusPos(int x, int y, int w, int h) {
		ViewGroup.LayoutParams old = getLayoutParams();
		FrameLayout.LayoutParams lp = old instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) old : new FrameLayout.LayoutParams(w, h);
		lp.leftMargin = x;
		lp.topMargin = y;
		lp.width = w;
		lp.height = h;
		setLayoutParams(lp);
	}
}
