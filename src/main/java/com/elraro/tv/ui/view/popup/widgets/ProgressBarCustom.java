/*
 * Draws a horizontal bar, vertically centred in the view: the background drawable across the whole
 * bar and the progress drawable over its left part. Each setter stores its value and redraws.
 */
package com.elraro.tv.ui.view.popup.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A bar of the given size: the background drawable with the progress drawable drawn over the
 * first progress percent of it.
 */
public class ProgressBarCustom extends View {
	private int barWidth = 0;
	private int barHeight = 0;
	private Drawable progressDrawable = null;
	private Drawable bgDrawable = null;
	private int progress = 0;

	public ProgressBarCustom(Context context) {
		super(context);
	}

	public void setSize(int w, int h) {
		barWidth = w;
		barHeight = h;
		requestLayout();
		invalidate();
	}

	public void setDrawableResId(int progressResId, int bgResId) {
		progressDrawable = getResources().getDrawable(progressResId);
		bgDrawable = getResources().getDrawable(bgResId);
		invalidate();
	}

	/** Clamped to 0..100. */
	public void setProgress(int value) {
		progress = Math.max(0, Math.min(100, value));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A size of 0, the default before setSize, means the view's own width or height is used.
		int w = barWidth > 0 ? barWidth : getWidth();
		int h = barHeight > 0 ? barHeight : getHeight();
		// Centres the bar when the view is taller than it, and never places it above the top.
		int top = Math.max(0, (getHeight() - h) / 2);
		if (bgDrawable != null) {
			bgDrawable.setBounds(0, top, w, top + h);
			bgDrawable.draw(canvas);
		}
		// Integer maths: a width of 300 at 45 % gives 135 px, and at 0 nothing is drawn over the
		// background.
		int pw = w * progress / 100;
		if (progressDrawable != null && pw > 0) {
			progressDrawable.setBounds(0, top, pw, top + h);
			progressDrawable.draw(canvas);
		}
	}
}
