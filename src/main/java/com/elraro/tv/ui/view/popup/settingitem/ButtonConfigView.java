/*
 * A settings row made of a single button that fills the ConfigView. The button's focus listener
 * calls setSelected, which scales the whole row by selectedScale and swaps the background drawable
 * and text color. Click listeners and text are routed to the inner button.
 */
package com.elraro.tv.ui.view.popup.settingitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elraro.tv.ui.R;

public class ButtonConfigView extends ConfigView {

	private Button button;
	
	/**
	 * Computed once when the class loads, by dividing 36 by dipDiv and truncating to an int.
	 */
	private static int textSize = (int) (36f / dipDiv);
	/**
	 * Opaque black text while focused and opaque white text otherwise, in ARGB.
	 */
	private static int textColorSelected = 0xFF000000;
	private static int textColor = 0xFFFFFFFF;

	public ButtonConfigView(Context context) {
		super(context);

		button = new Button(context);
		button.setTextSize(textSize);
		button.setTextColor(textColor);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(R.drawable.btnbg);
		button.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				setSelected(hasFocus);
			}
		});

		addView(button, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Overrides View.setSelected without calling super, so it changes only the scale and styling,
	 * not the view's selected state.
	 */
	@SuppressLint("NewApi")
	public void setSelected(boolean selected) {
		if(selected) {
			setScaleX(selectedScale);
			setScaleY(selectedScale);
			button.setBackgroundResource(R.drawable.btnbg_focus);
			button.setTextColor(textColorSelected);
		} else {
			setScaleX(1.0f);
			setScaleY(1.0f);
			button.setBackgroundResource(R.drawable.btnbg);
			button.setTextColor(textColor);
		}
	}
	
	/**
	 * Attaches the listener to the inner button, because the button is what receives the clicks.
	 */
	public void setOnClickListener(OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	public void setButtonText(String textStr){
		button.setText(textStr);
	}
	public void setButtonText(int textResId){
		button.setText(textResId);
	}
}
