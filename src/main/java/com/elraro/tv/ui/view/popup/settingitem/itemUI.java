/*
 * One settings row: a title on the left, a ConfigView on the right placed by addRightView, and a
 * divider line at the bottom. The row itself takes focus before its children; center, enter, left,
 * right and digits go to the right view, up and down go to FocusManagerListener with this row's
 * id, and other keys call AllViewBack. As the right view's EditOffFocus it takes focus back from
 * an inner editor and routes forwarded keys the same way. addRightView must run before the row
 * gains focus or handles keys, since both paths use rightView.
 */
package com.elraro.tv.ui.view.popup.settingitem;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;
import com.elraro.tv.ui.view.popup.uiview.CommonTitleView;
import com.elraro.tv.ui.view.popup.uiview.FocusManagerListener;

public class itemUI extends RelativeLayout implements ConfigView.EditOffFocus {

    private TextView RIGHT;

    private TextView titleView;


    /**
     * Shared resolution and DPI divisors, read once when the class loads, scale every size below.
     */
    private static float div = SkyUITvViewServer.getResolutionDiv();
    
    
    private static float dipDiv = SkyUITvViewServer.getDpiDiv();
    private ImageView line;

    private Context itemContext;
    
    
    private FocusManagerListener focusManagerListener;


    public itemUI(Context context,FocusManagerListener focusManagerListener) {
        super(context);
         
        itemContext = context;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // The row takes focus ahead of its children, so the right view's field only gets focus
        // when asked for.
        this.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        this.focusManagerListener = focusManagerListener;
        init();
    }

    /**
     * Per-instance counter, so each row's divider line gets id 0.
     */
    private int ID = 0;
    private void init() {
        
        titleView = new TextView(itemContext);
        titleView.setTextSize(36/dipDiv);
        titleView.setTextColor(itemContext.getResources().getColor(R.color.setting_text_white_60));
        // Default title until refreshUI replaces it.
        titleView.setText("调制频率");
        LayoutParams lp12 = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        
        lp12.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        
        lp12.leftMargin = (int)(CommonTitleView.LEFTDIVIDE/div);
        addView(titleView,lp12);
        
        line = new ImageView(itemContext);
        line.setId(ID++);
        line.setAlpha(CommonTitleView.LINEALPHA);
        line.setBackgroundResource(R.drawable.ui_sdk_menu_title_line);
        
        LayoutParams lp2 = new LayoutParams((int)(777/div), (int)(1/SkyUITvViewServer.getResolutionDiv()));
        lp2.leftMargin = 0;
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        
        RIGHT = new TextView(itemContext);
        RIGHT.setFocusable(false);
        // RIGHT is an empty, unfocusable spacer of width RIGHTDIVIDE/div; its id 90 anchors the
        // right view in addRightView.
        RIGHT.setId(90);
        LayoutParams lp5 = new LayoutParams((int)(CommonTitleView.RIGHTDIVIDE/div),(int)(60/div));
        lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp5.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(RIGHT, lp5);
        
        setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                handFocus(hasFocus);
                
            }
        });
        
        setOnKeyListener(new OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isUsed = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Keys are ignored while the row or a parent is hidden.
                    if(isShown()){
                        TVUIDebug.debug("on key ==" + keyCode);
                        switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            rightView.handOnKey(keyCode);
                            isUsed = true;
                            break;               
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // getId() is the row's own id, which the focus manager uses to find
                            // its neighbours.
                            focusManagerListener.focusToUp(getId());
                            isUsed = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            focusManagerListener.focusToDown(getId());
                            isUsed = true;
                            break;

                        default:{
                            // Digits are checked here by range, since the switch can only list
                            // single codes.
                            if(keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9){
                                rightView.handOnKey(keyCode);
                                isUsed = true;
                            }else{
                                // Any other key calls AllViewBack but stays unconsumed, so it
                                // still reaches later handlers.
                                focusManagerListener.AllViewBack();
                            }
                            
                        }
                        break;
                        }
                        
                    }

                }
                return isUsed;
            }
        });
        addView(line,lp2);

    }

    /**
     * Hides the divider; INVISIBLE keeps its space, so the row height does not change.
     */
    public void setLineVisible(){
        line.setVisibility(View.INVISIBLE);
    }
    
    public void refreshUI(String title){
        titleView.setText(title);
    }

    private ConfigView rightView;
    public void addRightView(ConfigView rightView) {
        // Registering this row as the listener lets the right view hand focus and keys back to it.
        this.rightView = rightView;
        this.rightView.setEditFocus(this);
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, (int)(60/div));
        // Placed left of the spacer, so the right view ends RIGHTDIVIDE/div from the row's right
        // edge.
        lp.addRule(RelativeLayout.LEFT_OF, RIGHT.getId());
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(rightView,lp);
    }
    
    private void handFocus(boolean b1){
        if (b1) {
            TVUIDebug.debug("get focus");
            titleView.setTextColor(Color.WHITE);
            rightView.handOnFocus();
        } else {
            TVUIDebug.debug("lose focus");
            // 输入框自身持有焦点时保持高亮
            if(!(rightView instanceof InputNewConfigView) || !((InputNewConfigView)rightView).isInputViewFocus())
            {
	            titleView.setTextColor(itemContext.getResources()
	                    .getColor(R.color.setting_text_white_60));
	            rightView.handOffFocus();
            }
        }

    }



    @Override
    public void offFocus() {
        
        // Pulls focus from the inner field back to the row, so handFocus(true) runs and the
        // field's brackets are cleared.
        this.requestFocus();
        TVUIDebug.debug("off fosus");
    }

    @Override
    public boolean throwOnKeyDown(int keyCode) {
        TVUIDebug.debug("itemUI throwOnKeyDown key:" + keyCode);
        if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            focusManagerListener.focusToUp(getId());
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            focusManagerListener.focusToDown(getId());
        }else{
            focusManagerListener.AllViewBack();
        }
        return true;
    }

    
}
