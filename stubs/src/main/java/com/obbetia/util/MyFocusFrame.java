// Stand-in for the host UI SDK's animated focus frame: an image drawn around a target rect,
// grown by the shadow size on every side; moves are animated when a duration is set.
package com.obbetia.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class MyFocusFrame extends View {
	private final int shadowSize;
	private long animDuration = 0;
	private Interpolator interpolator;
	private ValueAnimator animator;

	public MyFocusFrame(Context context, int shadowSize) {
		super(context);
		this.shadowSize = shadowSize;
	}

	public void setImgResourse(int resId) {
		setBackground(FocusView.frameImage(getContext(), resId));
	}

	public void setAnimDuration(long duration) {
		animDuration = duration;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	/** Places the frame at once. */
	public void initStarPosition(int x, int y, int w, int h) {
		if (animator != null)
			animator.cancel();
		place(x - shadowSize, y - shadowSize, w + 2 * shadowSize, h + 2 * shadowSize);
	}

	/** Moves the frame to the rect, animated over the set duration. */
	public void changeFocusPos(int x, int y, int w, int h) {
		if (animDuration <= 0) {
			initStarPosition(x, y, w, h);
			return;
		}
		if (animator != null)
			animator.cancel();
		final FrameLayout.LayoutParams from = params();
		final int[] s = { from.leftMargin, from.topMargin, from.width, from.height };
		final int[] e = { x - shadowSize, y - shadowSize, w + 2 * shadowSize, h + 2 * shadowSize };
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(animDuration);
		if (interpolator != null)
			animator.setInterpolator(interpolator);
		animator.addUpdateListener(a -> {
			float f = (Float) a.getAnimatedValue();
			place(s[0] + (int) ((e[0] - s[0]) * f), s[1] + (int) ((e[1] - s[1]) * f), s[2] + (int) ((e[2] - s[2]) * f), s[3] + (int) ((e[3] - s[3]) * f));
		});
		animator.start();
	}

	private FrameLayout.LayoutParams params() {
		ViewGroup.LayoutParams old = getLayoutParams();
		return old instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) old : new FrameLayout.LayoutParams(0, 0);
	}

	private void place(int x, int y, int w, int h) {
		FrameLayout.LayoutParams lp = params();
		lp.leftMargin = x;
		lp.topMargin = y;
		lp.width = w;
		lp.height = h;
		setLayoutParams(lp);
	}
}
