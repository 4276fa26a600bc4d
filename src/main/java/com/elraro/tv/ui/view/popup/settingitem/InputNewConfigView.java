/*
 * A settings-row editor that wraps one inflated EditText which only becomes focusable and shows
 * the soft keyboard once center or enter is pressed. Until then D-pad focus sits on this outer
 * view, whose focus changes switch the text colour and report its screen rectangle to
 * ChangeFocusInf. Keys that reach the inner field are routed: up, down, back and home return focus
 * to the host through the EditOffFocus listener and pass the key on, digits stay in the field only
 * when the stored input type is numeric, and other keys are passed on. setEditFocus must be called
 * before the inner field receives keys or an editor action, because those paths call the listener
 * directly.
 */
package com.elraro.tv.ui.view.popup.settingitem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;

public class InputNewConfigView extends ConfigView {
    
    private LinearLayout mainLayout;
    
    /**
     * Host callback set through setEditFocus; offFocus returns focus to the host and
     * throwOnKeyDown lets it move focus or close.
     */
    public ConfigView.EditOffFocus offFocusListener;
    public ChangeFocusInf changeFocusInf;
    private EditText text;
    private Context context;
    /**
     * Stored type, applied to the field only in its click handler; it also decides whether digit
     * keys stay in the field or are passed to the host.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    
    public InputNewConfigView(Context context, ChangeFocusInf changeFocusInf){
        super(context);
        this.context = context;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.changeFocusInf = changeFocusInf;
        leftImageView = context.getResources().getDrawable(R.drawable.select_all_left);
        // setCompoundDrawables draws with the bounds already set on the drawable, so both bracket
        // images get their minimum size here.
        leftImageView.setBounds(0, 0, leftImageView.getMinimumWidth(), leftImageView.getMinimumHeight());
        rightImageView = context.getResources().getDrawable(R.drawable.select_all_right);
        rightImageView.setBounds(0, 0, rightImageView.getMinimumWidth(), rightImageView.getMinimumHeight());
        
        
        mainLayout = new LinearLayout(context);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The context must be an Activity, since its inflater is used to build the field.
        text = (EditText)((Activity)context).getLayoutInflater().inflate(R.layout.edit_input, null);
        // Starts unfocusable so D-pad navigation lands on this outer view; center or enter makes
        // it focusable.
        text.setFocusable(false);
        text.setTextSize(textSize);
        text.setTextColor(context.getResources().getColor(R.color.setting_text_white_30));
        text.setGravity(Gravity.CENTER);
        
        text.setPadding(0,0,0,0);
        text.setSelectAllOnFocus(true);
        // TYPE_NULL keeps the keyboard away until the click handler applies the stored input type.
        text.setInputType(InputType.TYPE_NULL);
        text.setHeight((int)(60/div));
        text.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the inner field shows the bracket drawables, and losing it hides them.
                setSelected(hasFocus);
                
            }
        });
        
        text.setOnKeyListener(new OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only consumed keys return true; delete, digits and default keys return false, so
                // the EditText still handles them after any forwarding.
                boolean isUsed = false;
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    SkyLogger.d("lwr", "inputType:"+ inputType+"   keyCode:" +keyCode);
                    TVUIDebug.debug("inputType:"+ inputType+"   keyCode:" +keyCode);
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:{
                        // offFocus runs first so the host row holds focus again before
                        // throwOnKeyDown moves it to a neighbour row.
                        offFocusListener.offFocus();
                        offFocusListener.throwOnKeyDown(keyCode);
                        isUsed = true;
                    }break;
                    case KeyEvent.KEYCODE_BACK: 
                    case KeyEvent.KEYCODE_HOME:
                    {
                        offFocusListener.offFocus();
                        // Home is passed on as back, so the host sees one close key for both.
                        offFocusListener.throwOnKeyDown(KeyEvent.KEYCODE_BACK);
                        isUsed = true;
                        
                    }break;
                    case KeyEvent.KEYCODE_DEL:{
                        //删除键不处理，交给输入框自身
                    }break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:{
                        SkyLogger.d("lwr", ">>>KEYCODE_DPAD_CENTER");
                        // The field must be focusable before requestFocus can succeed; callOnClick
                        // then runs the click handler, which sets the input type and opens the
                        // keyboard.
                        text.setFocusable(true);
                        text.setFocusableInTouchMode(true);
                        text.requestFocus();
                        text.callOnClick();
                        isUsed = true;
                    }break;
                    case KeyEvent.KEYCODE_0:
                    case KeyEvent.KEYCODE_1:
                    case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_3:
                    case KeyEvent.KEYCODE_4:
                    case KeyEvent.KEYCODE_5:
                    case KeyEvent.KEYCODE_6:
                    case KeyEvent.KEYCODE_7:
                    case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_9:{
                        // For a numeric field the digit is left unconsumed so the EditText types
                        // it; otherwise the host receives it, and it is still unconsumed.
                        if(inputType == InputType.TYPE_CLASS_NUMBER)
                        {
                            TVUIDebug.debug("inputType1111:" + inputType + "   keyCode:" + keyCode);
                            SkyLogger.d("lwr", "inputType1111:"+ inputType+"   keyCode:" +keyCode);
                        }
                        else{
                            offFocusListener.throwOnKeyDown(keyCode);
                        }
                    }break;
                    default:{
                        offFocusListener.throwOnKeyDown(keyCode);
                    }
                    break;
    }
                }
                
                return isUsed;
            }
        });
        
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                
                boolean isUsed = false;
                switch (actionId) {
                // Finishing the edit from the keyboard hands focus back to the host row, which
                // hides the brackets through the inner focus listener.
                case EditorInfo.IME_ACTION_DONE:
                    isUsed = true;{
                        SkyLogger.d("lwr", "onEditorAction: "+inputType);
                        offFocusListener.offFocus();

                    }
                    break;             

                default:
                    break;
                }
                
                return isUsed;
            }
        });
        text.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                EditText et = (EditText)v;
                // The real input type is set only here, after the field was made focusable by a
                // center or enter key.
                et.setInputType(inputType);
                SkyLogger.d("lwr", ">>>setOnClickListener");
                InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(et, 0);
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any text change clears the bracket drawables, even while the field still has
                // focus.
                text.setCompoundDrawables(null, null, null, null);
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        // Focus of the outer view, not the inner field, drives colour and focus-frame updates.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                
                if(hasFocus){
                    handOnFocus();
                }else{
                    handOffFocus();
                }
                
            }
        });
        mainLayout.addView(text);
        // The outer box is 132/div by 60/div, matching the field's height of 60/div.
        this.addView(mainLayout, new LinearLayout.LayoutParams((int)(132/div), (int)(60/div)));
        
    }

    @Override
    public void handOnFocus() {
        // Bright text and no background mark the focused row; the screen position and current size
        // are then reported so ChangeFocusInf can place its frame.
        text.setTextColor(context.getResources().getColor(R.color.setting_text_white));
        this.setBackground(null);
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        TVUIDebug.debug("edit get focus:x===" + location[0] + ",yy===" + location[1]  + ",,width===" + this.getWidth() + ",,height==" + this.getHeight());
        changeFocusInf.changeFocus(location[0], location[1], this.getWidth(), this.getHeight());
    }

    @Override
    public void handOffFocus() {
        
        // While the inner field is being edited it keeps the bright colour even though the outer
        // view lost focus.
        if(!text.isFocused()){
            text.setTextColor(context.getResources().getColor(R.color.setting_text_white_30));
        }
        
        TVUIDebug.debug("edit off focus");
    }

    /**
     * Called by the host row for center, enter, left, right and digits; it always returns false,
     * and left and right match no case here.
     */
    @Override
    public boolean handOnKey(int keyCode) {
        switch (keyCode) {           
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:{
            SkyLogger.d("lwr", "KEYCODE_DPAD_CENTER:::");
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
            text.callOnClick();
        }break;      
        case KeyEvent.KEYCODE_0:
        case KeyEvent.KEYCODE_1:
        case KeyEvent.KEYCODE_2:
        case KeyEvent.KEYCODE_3:
        case KeyEvent.KEYCODE_4:
        case KeyEvent.KEYCODE_5:
        case KeyEvent.KEYCODE_6:
        case KeyEvent.KEYCODE_7:
        case KeyEvent.KEYCODE_8:
        case KeyEvent.KEYCODE_9:{
            // A digit on a numeric field focuses the field and replays the key as a fresh
            // ACTION_DOWN, so the first digit pressed is typed instead of lost; on other types
            // digits are ignored here.
            if(inputType == InputType.TYPE_CLASS_NUMBER)
            {
                TVUIDebug.debug("inputType1111:"+ inputType + "   keyCode:" +keyCode);
                SkyLogger.d("lwr", "inputType2222: :"+ inputType + "   keyCode:" +keyCode);
                text.setFocusable(true);
                text.setFocusableInTouchMode(true);
                text.requestFocus();
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                text.onKeyDown(keyCode, event);
            }
        }break;
        }
        return false;
    }
    
    @Override
    @SuppressLint("NewApi") 
    public void setSelected(boolean isSelected){
        // Only the inner field's compound drawables change: brackets on both sides while selected,
        // none otherwise.
        if(isSelected){
            text.setCompoundDrawables(leftImageView, null, rightImageView, null);
        }else{
            text.setCompoundDrawables(null, null, null, null);
        }
        
    }

    @Override
    public void setEditFocus(com.elraro.tv.ui.view.popup.settingitem.ConfigView.EditOffFocus offFocusListener) {
        this.offFocusListener = offFocusListener;
        
    }
    
    @Override
    public void setChangeFocus(ChangeFocusInf changeFocusInf){
        this.changeFocusInf = changeFocusInf;
    }
    
    /**
     * Computed once when the class loads, from the shared dipDiv divisor.
     */
    private static int textSize = (int)(28 / dipDiv);
    
    private static int hintTextColor = Color.parseColor("#9E9E9E");
    
    private static int textColor = Color.WHITE;
    
    private Drawable leftImageView;
    private Drawable rightImageView;
    
    public String getText() {
        
        return text.getText().toString();
    }

    public void setText(String textStr) {
        text.setText(textStr);
        
    }

    public void setHintText(String textStr) {
        text.setHint(textStr);
        
    }

    public void setHintText(int textid) {
        text.setHint(textid);
        
    }

    public void setInputFilter(InputFilter[] filter) {
        text.setFilters(filter);
        
    }
    
    public EditText getInsideTextView(){
        return this.text;
    }

    /**
     * Stored only; the field takes the type on its next click, while digit routing follows the new
     * value at once.
     */
    public void setInputType(int type) {
        inputType = type;
        
    }

	/**
	 * Lets the host row keep its highlight while the user types.
	 */
	public boolean isInputViewFocus() {
		return text.isFocused();
	}
    
    

}
