/*
 * Breadcrumb title bar: a row of path labels anchored top-right, with divider images between them,
 * above a full-width line along the bottom.
 */
package com.elraro.tv.ui.view.popup.settingitem;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.tv.ui.R;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;

public class TitleView extends RelativeLayout{

    private TextView line;
    private LinearLayout titleLayout;
    private Context titleContext = null;
    
    public TitleView(Context context) {
        super(context);
        titleContext = context;
        
        init();
    }
    
    private void init(){
        titleLayout = new LinearLayout(titleContext);
        LayoutParams titlelp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the label row pins to the top-right corner.
        titlelp.addRule(ALIGN_PARENT_RIGHT,-1);
        titlelp.addRule(ALIGN_PARENT_TOP, -1);
        addView(titleLayout, titlelp);
        
        line = new TextView(titleContext);
        line.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
        LayoutParams linelp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linelp.addRule(ALIGN_PARENT_LEFT,-1);
        linelp.addRule(ALIGN_PARENT_RIGHT,-1);
        linelp.addRule(ALIGN_PARENT_BOTTOM,-1);
        addView(line, linelp);
    }
    
    /**
     * Each call appends labels without clearing earlier ones; for "A","B","C" it shows A, divider,
     * B, divider, C, with only the last label left white and the earlier ones grey-blue.
     */
    public void addPathString(String... paths){
        for(int i = 0; i < paths.length; i++){
            TextView iTextView = new TextView(titleContext);
            titleLayout.addView(iTextView);
            // Text size is 30 divided by the shared DPI divisor, in the default scaled-pixel unit.
            iTextView.setTextSize(30 / SkyUITvViewServer.getDpiDiv());
            iTextView.setTextColor(Color.WHITE);
            iTextView.setText(paths[i]);
            if(i != paths.length-1){
                iTextView.setTextColor(0xff9aaabc);
                ImageView imageView = new ImageView(titleContext);
                imageView.setImageResource(R.drawable.divide_point);
                titleLayout.addView(imageView);
            }
        }
    }

}
