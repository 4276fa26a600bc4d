// Stand-in for the host SDK's touch-gesture helper: a DOWN/UP pair becomes a click,
// a horizontal offset (right positive) or a vertical offset (up positive).
package com.obbetia.framework.skysdk.android;

import android.view.MotionEvent;

public abstract class AnalysisMouseEvent {
	private static final int CLICK_SLOP = 10;
	private float downX, downY;

	public abstract void onHorizontal(int offset);

	public abstract void onVertical(int offset);

	public abstract void onClick();

	public void getOffset(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			int dx = (int) (e.getX() - downX);
			int dy = (int) (downY - e.getY());
			if (Math.abs(dx) < CLICK_SLOP && Math.abs(dy) < CLICK_SLOP)
				onClick();
			else if (Math.abs(dx) > Math.abs(dy))
				onHorizontal(dx);
			else
				onVertical(dy);
		}
	}
}
