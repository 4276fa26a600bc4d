/*
 * Hosts a BaseUILayout in a dialog styled R.style.dialog and ties the dialog's lifetime to the
 * layout's show and hide animations.
 */
package com.elraro.tv.service.ui.framework;

import android.app.Dialog;
import android.content.Context;

import com.elraro.tv.R;

public class BaseUIDialog extends Dialog implements BaseUILayout.IBaseUILayout {

	
	private BaseUILayout layout = null; 
	
	public BaseUIDialog(Context context, BaseUILayout layout) {
		super(context ,R.style.dialog);
		
		this.layout = layout;
		this.layout.setBaseUILayoutListener(this);
		setContentView(layout);
	}

	@Override
	public void show() {
		super.show();
		layout.show();
	}
	
	@Override
	public void hide() {
		// Does not call super.hide; the dialog is dismissed in onHide, only after the layout's
		// hide animation ends.
		layout.hide();
	}
	
	@Override
	public void onShow(BaseUILayout layout) {

	}

	@Override
	public void onHide(BaseUILayout layout) {
		dismiss();
	}
}
