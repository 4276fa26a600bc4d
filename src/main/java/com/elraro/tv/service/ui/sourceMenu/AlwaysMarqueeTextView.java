/*
 * A TextView whose text is always antialiased; only the one-argument constructor also makes it a
 * single line that scrolls as an endless marquee, which TextView runs while the view is selected.
 */
package com.elraro.tv.service.ui.sourceMenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
	
	public AlwaysMarqueeTextView(Context context) {
		super(context);
		this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee without end.
		this.setMarqueeRepeatLimit(-1);
		this.setSingleLine();
	    getPaint().setAntiAlias(true);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getPaint().setAntiAlias(true);
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getPaint().setAntiAlias(true);
	}
	
	@Override    
	public void setSelected(boolean selected) {    
	       super.setSelected(selected);     //自己处理才可跑马灯
	}    
}
