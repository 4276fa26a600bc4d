/*
 * Builds a horizontal row of two buttons, YES with id 1 and NO with id 2, and acts as the focus
 * listener for both. The focused button gets a red background, and a button losing focus has its
 * background removed. Key presses on YES are only logged. Window focus changes are logged and then
 * passed to the superclass.
 */
package com.elraro.tv.ui.view.popup.uiview;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class TestLayout extends LinearLayout implements View.OnFocusChangeListener
{

    private Button btnOk;
    private Button btnNo;

    public TestLayout(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);

        btnOk = new Button(context);
        btnNo = new Button(context);

        btnOk.setId(1);
        btnOk.setText("YES");
        // Returning false leaves the key unconsumed, so the usual focus movement and clicks still
        // happen on YES after the log line.
        btnOk.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                Log.i("uiTV", "in testlayout keycode===" + keyCode);

                return false;
            }
        });
        btnOk.setOnFocusChangeListener(this);

        btnNo = new Button(context);
        btnNo.setId(2);
        btnNo.setText("NO");
        btnNo.setOnFocusChangeListener(this);

        btnNo.requestFocus();

        addView(btnOk);
        addView(btnNo);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // The buttons are told apart by the ids set in the constructor, 1 and 2. Passing null to
        // setBackground also drops the default button drawable, so an unfocused button shows no
        // background at all.
        if (v.getId() == btnOk.getId())
        {
            if (hasFocus)
            {
                btnOk.setBackgroundColor(Color.RED);
            }
            else
            {
                btnOk.setBackground(null);
            }

        }
        else if (v.getId() == btnNo.getId())
        {
            if (hasFocus)
            {
                btnNo.setBackgroundColor(Color.RED);
            }
            else
            {
                btnNo.setBackground(null);
            }

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        Log.i("uiTV", " onWindowFocusChanged ===" + hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }

}
