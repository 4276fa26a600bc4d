// Stand-in for the host UI SDK's focus frame: a view placed by FrameLayout margins.
package com.obbetia.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FocusView extends View {
	public FocusView(Context context) {
		super(context);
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
