/*
 * A FrameLayout tile with a stored width, height and grid position that MetroLayout writes and
 * then reads back to place neighbouring tiles. It listens to its own focus changes and routes them
 * to focused and unFocused, which subclasses override. By default, gaining focus brings the tile
 * to the front.
 */
package com.elraro.tv.service.ui.sourceMenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MetroView extends FrameLayout implements View.OnFocusChangeListener {

    /**
     * These are bookkeeping only; changing them does not move the view.
     */
    private int x_position = 0;
    private int y_position = 0;
    protected int width = 0;
    protected int height = 0;
    protected View content = null;

    public MetroView(Context context, int view_w, int view_h) {
        super(context);

        setFocusableInTouchMode(true);
        setLongClickable(true);

        this.init(view_w, view_h);
    }
    
    public MetroView(Context context, View WidgetView, int view_w, int view_h) {
        super(context);

        this.init(view_w, view_h);
    }

    /**
     * content is null until setViewContent runs, so calling this first throws a
     * NullPointerException.
     */
    public View findContentViewById(int id) {
        return this.content.findViewById(id);
    }
    
    private void init(int view_w, int view_h) {
        width = view_w;
        height = view_h;

        FrameLayout.LayoutParams this_p = new FrameLayout.LayoutParams(width, height);
        this_p.gravity = Gravity.CENTER; 
        this.setLayoutParams(this_p); 
        this.setFocusable(true); 
        this.setOnFocusChangeListener(this); 
    }


    /**
     * Removes any existing children so the tile holds just this content, sized to the stored width
     * and height.
     */
    public void setViewContent(View v) {
        this.removeAllViews();
        FrameLayout.LayoutParams content_params = new FrameLayout.LayoutParams(width, height);
        content_params.gravity = Gravity.CENTER; 
        content = v;
        content.setLayoutParams(content_params);
        this.addView(content);
    }

    public int getXPostion() {
        return x_position;
    }

    public void setXPosition(int x) {
        x_position = x;
    }

    public int getYPostion() {
        return y_position;
    }

    public void setYPosition(int y) {
        y_position = y;

    }

    public int getWidthSize() {
        return this.width;
    }

    /**
     * Changes only the stored size used for layout math; the layout params set in init stay as
     * they were.
     */
    public void setWidthSize(int w) {
        this.width = w;
    }

    public int getHeightSize() {
        return this.height;
    }

    public void setHeightSize(int h) {
        this.height = h;
    }

    protected void unFocused(View v) {

    };

    protected void focused(View v) {
        v.bringToFront();
    };

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) { 
            focused(v);
        } else {
            unFocused(v); 
        }

    }

}
