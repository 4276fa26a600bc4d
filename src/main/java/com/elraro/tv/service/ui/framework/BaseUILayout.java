/*
 * Base FrameLayout whose show and hide post work to a shared main-looper Handler. There, drawUI
 * starts the current animation, which calls back onShowAnimationEnd or onHideAnimationEnd. Those
 * callbacks forward to the IBaseUILayout listener. Subclasses can also scale sizes by display
 * width and density.
 */
package com.elraro.tv.service.ui.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.android.SkySystemUtil;

public class BaseUILayout extends FrameLayout implements IBaseUILayoutAnimation.IBaseUILayoutAnimationCallback {

	/**
	 * One handler serves all layouts; each message's obj must be an IUIHandlerCall or the cast
	 * throws.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		
		public void handleMessage(Message msg) {
			IUIHandlerCall call = (IUIHandlerCall) msg.obj;
			call.drawUI();
		};
		
	};
	
	/**
	 * Ends at once, so show and hide notify the listener immediately on the main thread.
	 */
	private static final IBaseUILayoutAnimation defaultAnimation = new IBaseUILayoutAnimation() {
		
		@Override
		public void showAnimation(Context context, BaseUILayout layout, IBaseUILayoutAnimationCallback callback) {
			callback.onShowAnimationEnd();
		}
		
		@Override
		public void hideAnimation(Context context, BaseUILayout layout, IBaseUILayoutAnimationCallback callback) {
			callback.onHideAnimationEnd();
		}
	};
	
	private IBaseUILayoutAnimation animation = defaultAnimation;
	private IBaseUILayout listener = null;
	protected Context mContext = null;
	
	public BaseUILayout(Context context) {
		super(context);
		mContext = context;
	}
	
	public interface IBaseUILayout {
		public void onShow(BaseUILayout layout);
		public void onHide(BaseUILayout layout);
	}
	
	
	public void setBaseUILayoutListener(IBaseUILayout listener) {
		this.listener = listener;
	}

	public void setBaseUILayoutAnimation(IBaseUILayoutAnimation ani) {
		this.animation = ani;
	}

	protected void doHandlerCall(IUIHandlerCall call) {
		Message msg = new Message();
		msg.obj = call;
		handler.sendMessage(msg);
	}
	
	public void show() {
		doHandlerCall(new IUIHandlerCall() {
			public void drawUI() {
				// With a null animation, no end callback fires and the listener is never told.
				if (animation != null) {
					animation.showAnimation(mContext, BaseUILayout.this, BaseUILayout.this);
				}
			}
		});
	}
	
	public void hide() {
		doHandlerCall(new IUIHandlerCall() {
			public void drawUI() {
				if (animation != null) {
					animation.hideAnimation(mContext, BaseUILayout.this, BaseUILayout.this);
				}
			}
		});
	}

	@Override
	public void onShowAnimationEnd() {
		if(listener != null) {
			listener.onShow(this);
		}
	}

	@Override
	public void onHideAnimationEnd() {
		if(listener != null) {
			listener.onHide(this);
		}
	}
	

	protected int getScaledValue(int v) {
		// Divides by the width factor and truncates: 300 becomes (int)(300 / 1.5) = 200 at width
		// 1280, and 600 at width 3840.
		int result = (int) (v * 1 / getResolutionDiv());
		return result;
	}
	
	protected int getTextScaledValue(int v) {
		int result = (int) (v * 1 / getDpiDiv());
		return result;
	}
	
	/**
	 * Divisors are relative to a 1920-wide display; unlisted widths use 1.0.
	 */
	protected float getResolutionDiv() {
		int width = SkySystemUtil.getDisplayWidth(mContext);
		
		float mResolutionDiv;
		switch(width) {
		case 1280:
			mResolutionDiv =  1.5f;
			break;
		case 1366:
			mResolutionDiv = 1.4f;
			break;
		case 1920:
			mResolutionDiv =  1.0f;
			break;
		case 3840:
			mResolutionDiv =  0.5f;
			break;
		default:
			mResolutionDiv = 1.0f;
			break;
		}	
		
		return mResolutionDiv;
	}
	
	protected float getDpiDiv() {
		// Text is also divided by density: width 1920 with density 2.0 halves the value.
		return getResolutionDiv() * SkySystemUtil.getDisplayDensity(mContext);
	}
}
