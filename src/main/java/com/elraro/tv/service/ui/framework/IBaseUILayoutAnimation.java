/*
 * Contract for a BaseUILayout's show and hide animations; an implementation must call the matching
 * callback when done, since the listener is told only then.
 */
package com.elraro.tv.service.ui.framework;

import android.content.Context;

public interface IBaseUILayoutAnimation {

	public interface IBaseUILayoutAnimationCallback {
		
		public void onShowAnimationEnd();
		public void onHideAnimationEnd();
	}
	
	public void showAnimation(Context context ,BaseUILayout layout ,IBaseUILayoutAnimationCallback callback);
	public void hideAnimation(Context context ,BaseUILayout layout ,IBaseUILayoutAnimationCallback callback);
}
