/*
 * A selector row that shows one string from a list between dimmed arrows and cycles it through
 * handOnKey, which wraps at both ends. onKeyDown swallows left and right so that only handOnKey
 * changes the value. Focus handling here only changes arrow alpha and text color: it sets no
 * background and reports no position.
 */
package com.elraro.tv.ui.view.popup.settingitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.uiview.ItemSizeChangeListener;

import java.util.List;

public class EnumSecondConfigView extends ConfigView {

	/**
	 * Index into strList, reset to 0 by setStringList.
	 */
	private int selectedIndex = 0;
	private List<String> strList;
	private TextView textView;
	private Context context;
	private ImageView leftImageView;
	private ImageView rightImageView;
	private LinearLayout mainLayout;
	private ItemSizeChangeListener listener;
	
	/**
	 * The arrows start at 0.3 alpha and the text at the same grey that handOffFocus uses, so the
	 * row looks unfocused from the start. The text reads "QAM16" until a list is set.
	 */
	public EnumSecondConfigView(Context context) {
		super(context);
		this.context = context;
		setFocusable(true);
		
		mainLayout = new LinearLayout(context);
		textView = new TextView(context);
		textView.setTextSize(36f/dipDiv);
		textView.setTextColor(0xff7d868f);
		textView.setText("QAM16");
		leftImageView = new ImageView(context);
		leftImageView.setAlpha(0.3f);
		leftImageView.setImageResource(R.drawable.left_point);
		LinearLayout.LayoutParams leftImageViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		leftImageViewLp.gravity = Gravity.CENTER_VERTICAL;
		// 0 divided by div is always 0, so the left arrow has no margin.
		leftImageViewLp.leftMargin = (int) (0f/div);
		mainLayout.addView(leftImageView,leftImageViewLp);

		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewLp.gravity = Gravity.CENTER_VERTICAL;
		textViewLp.leftMargin = (int) (20f/div);;
		mainLayout.addView(textView,textViewLp);

		rightImageView = new ImageView(context);
		rightImageView.setAlpha(0.3f);
		rightImageView.setImageResource(R.drawable.right_point);
		LinearLayout.LayoutParams rightImageViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rightImageViewLp.gravity = Gravity.CENTER_VERTICAL;
		rightImageViewLp.leftMargin = (int) (20f/div);;
		mainLayout.addView(rightImageView,rightImageViewLp);
		
		// Added without layout params, so the container's default params apply.
		addView(mainLayout);
		
		setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				setSelected(hasFocus);
			}
		});
	}
	
	/**
	 * Shows the selected entry, or "" for a null or empty list, falling back to entry 0 when the
	 * index is out of range, and logs the chosen text.
	 */
	private void refreshView() {
		String content = "";
		if(strList==null || strList.size()==0) {
		} else {
			if(strList.size()>selectedIndex && selectedIndex>=0) {
				content = strList.get(selectedIndex);
			} else {
				content = strList.get(0);
			}
		}
		TVUIDebug.debug("refreshView content:"+content);
		textView.setText(content);
	}
	
	/**
	 * The branches are empty and super is not called, so focus changes passed in by the listener
	 * change nothing.
	 */
	@SuppressLint("NewApi")
	public void setSelected(boolean selected) {
		if(selected) {
		} else {
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * An index out of range, or a missing list, is ignored without any change.
	 */
	public void setSelectedIndex(int selectedIndex) {
		if(strList!=null && selectedIndex>=0 && selectedIndex<strList.size()) {
			this.selectedIndex = selectedIndex;
			refreshView();
		}
	}

	/**
	 * Keeps the caller's list reference, selects the first entry and redraws.
	 */
	public void setStringList(List<String> strList){
		this.strList = strList;
		selectedIndex = 0;
		refreshView();
	}

	
	/**
	 * Consumes left and right so default handling such as focus movement does not act on them; the
	 * value is changed only through handOnKey.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		TVUIDebug.debug("on key down in Enumsecondconfig ");
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * With 4 items, RIGHT at index 3 wraps to 0 and LEFT at index 0 wraps to 3. Other keys redraw
	 * and return true; the result is false only when no list is set.
	 */
	public boolean handOnKey(int keyCode) {
		if(strList!=null) {
			if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				selectedIndex--;
				if(selectedIndex<0) {
					selectedIndex = strList.size()-1;
				}
			} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				selectedIndex++;
				if(selectedIndex>=strList.size()){
					selectedIndex = 0;
				}
			}
			refreshView();
			return true;
		}
		return false;
	}

	/**
	 * Brightens the arrows to 0.6 alpha and the text to near white.
	 */
	@Override
	public void handOnFocus(){
		leftImageView.setAlpha(0.6f);
		rightImageView.setAlpha(0.6f);
		textView.setTextColor(0xfffffdfe);
	}

	/**
	 * Dims the arrows and text back to their starting values from the constructor.
	 */
	@Override
	public void handOffFocus(){
		leftImageView.setAlpha(0.3f);
		rightImageView.setAlpha(0.3f);
		textView.setTextColor(0xff7d868f);
	}
	
	/**
	 * Only passes the resize on to super.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
