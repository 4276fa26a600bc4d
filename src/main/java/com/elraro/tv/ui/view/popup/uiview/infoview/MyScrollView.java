/*
 * A ScrollView that reports its vertical scroll offset to one optional listener whenever the
 * framework calls onOverScrolled, before the superclass applies the scroll.
 */
package com.elraro.tv.ui.view.popup.uiview.infoview;

import android.content.Context;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView
{
    public interface OnScrollStateChanged
    {
        public abstract void ScrollY(int y);
    }
    protected Context ctx = null;

    protected OnScrollStateChanged sc  =null;

    public MyScrollView(Context context)
    {
        super(context);
        ctx = context;
    }

    public void setOnScrollStateChanged(OnScrollStateChanged _sc)
    {
        sc = _sc;

    }
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean  clampedY)
    {
        // With no listener set, the callback is skipped and scrolling works as in a plain
        // ScrollView.
        if (sc != null)
        {
            sc.ScrollY(scrollY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
