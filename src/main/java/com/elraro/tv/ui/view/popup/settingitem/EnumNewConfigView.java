/*
 * A focusable selector row that shows one string from a list between a left arrow and a right
 * arrow. onKeyDown swallows left and right, and the value changes only when a caller passes the
 * key code to handOnKey, which wraps the index at both ends and redraws. handOnFocus and
 * handOffFocus restyle the row. On focus, the row also reports its screen rectangle to the
 * ChangeFocusInf set through setChangeFocus, and onSizeChanged repeats that report while the row
 * stays focused. setStringList must run before getSelectStr.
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

public class EnumNewConfigView extends ConfigView{

	/**
	 * Index into strList. setStringList resets it to 0, and handOnKey wraps it around.
	 */
	private int selectedIndex = 0;
	private List<String> strList;
	private TextView textView;
	private Context context;
	private ImageView leftImageView;
	private ImageView rightImageView;
	private LinearLayout mainLayout;
	private ItemSizeChangeListener itemSizeChangeListener;
	/**
	 * Set by handOnFocus and cleared by handOffFocus; onSizeChanged uses it to decide whether to
	 * report a new rectangle.
	 */
	private boolean focus = false;
	public EditOffFocus offFocusListener;
	
	/**
	 * Builds the default horizontal row of left arrow, text and right arrow, with margins scaled
	 * by div. The text reads "QAM16" until a list is set.
	 */
	public EnumNewConfigView(Context context) {
		super(context);
		this.context = context;
		setFocusable(true);
		setBackgroundResource(R.drawable.round_corner_light_blue_shape);
		
		mainLayout = new LinearLayout(context);
		textView = new TextView(context);
		textView.setTextSize(30f/dipDiv);
		textView.setTextColor(0xff8493a1);
		textView.setText("QAM16");
		
		leftImageView = new ImageView(context);
		leftImageView.setImageResource(R.drawable.left_point);
		
		LinearLayout.LayoutParams leftImageViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		leftImageViewLp.gravity = Gravity.CENTER_VERTICAL;
		leftImageViewLp.leftMargin = (int)(13f/div);
		mainLayout.addView(leftImageView,leftImageViewLp);

		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewLp.gravity = Gravity.CENTER_VERTICAL;
		textViewLp.leftMargin = (int)(20f/div);
		mainLayout.addView(textView,textViewLp);

		rightImageView = new ImageView(context);
		rightImageView.setImageResource(R.drawable.right_point);
		
		LinearLayout.LayoutParams rightImageViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rightImageViewLp.gravity = Gravity.CENTER_VERTICAL;
		rightImageViewLp.leftMargin = (int)(20f/div);
		rightImageViewLp.rightMargin = (int)(13f/div);
		mainLayout.addView(rightImageView,rightImageViewLp);
		
		
		addView(mainLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				setSelected(hasFocus);
			}
		});
	}
	
	/**
	 * Shows the selected entry, or "" for a null or empty list. An out-of-range index shows entry
	 * 0 without changing selectedIndex; for example, a 3-item list with index 5 shows item 0.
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
		textView.setText(content);
	}
	
	/**
	 * Overrides View.setSelected with empty branches and no call to super, so the focus listener
	 * has no effect here; the styling is done in handOnFocus and handOffFocus.
	 */
	@SuppressLint("NewApi")
	public void setSelected(boolean selected) {
		if(selected) {
		} else {
		}
	}

	/**
	 * Needs a non-null list that holds selectedIndex, otherwise get() throws.
	 */
	public String getSelectStr(){
		return strList.get(selectedIndex);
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
	 * Keeps the caller's list reference and resets the selection to the first entry.
	 */
	public void setStringList(List<String> strList){
		this.strList = strList;
		selectedIndex = 0;
		refreshView();
	}

	
	/**
	 * Consuming left and right stops default handling, such as moving focus, from acting on them;
	 * handOnKey is what actually changes the value.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * With 3 items, LEFT at index 0 goes to -1 and wraps to 2, and RIGHT at index 2 goes to 3 and
	 * wraps to 0. Any other key still redraws and returns true; false is returned only when no
	 * list is set.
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
	 * Clears the background and brightens the arrows and text. It then reports the on-screen x, y,
	 * width and height, so setChangeFocus must have been called first.
	 */
	@Override
	public void handOnFocus(){
		focus = true;
		setBackground(null);
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		leftImageView.setAlpha(0.6f);
		rightImageView.setAlpha(0.6f);
		textView.setTextColor(0xfffffdfe);
		TVUIDebug.debug("edit get focus:x==="+ location[0] + ",yy===" + location[1]+",,width==="+getWidth()+",,height=="+getHeight());
		changeFocusInf.changeFocus(location[0], location[1], getWidth(), getHeight());
		
	}

	@Override
	public void handOffFocus(){
		focus = false;
		leftImageView.setAlpha(0.3f);
		rightImageView.setAlpha(0.3f);
		textView.setTextColor(0xff7d868f);
		// Restores the background that handOnFocus cleared.
		setBackgroundResource(R.drawable.round_corner_light_blue_shape);
	}
	
	public ChangeFocusInf changeFocusInf;
	
	public void setChangeFocus(ChangeFocusInf inf){
		changeFocusInf = inf;
	}
	
	/**
	 * While the row is focused, it reports the rectangle again after a resize so the listener sees
	 * the new size; an unfocused resize reports nothing.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(focus){
			int[] location = new int[2];
			this.getLocationOnScreen(location);
			changeFocusInf.changeFocus(location[0], location[1], getWidth(), getHeight());
			TVUIDebug.debug(" onSizeChanged edit get focus:x==="+ location[0] + ",yy===" + location[1]+",,width==="+getWidth()+",,height=="+getHeight());
		}else
		{
			
		}
	}
	
}
