/*
 * Moves popup show, update and hide requests from any calling thread onto the main looper, then
 * forwards each one to the shared SkyUITvViewServer as the SHOW, UPDATE or HIDE command name. init
 * must store the context before the first message is handled, because the view server's
 * constructor reads mContext.
 */
package com.elraro.tv.ui.view.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.tv.framework.ui.uidata.TvUIData;
import com.elraro.tv.ui.util.TVUIDebug;

public class SkyTVPopupUIManager {
	
	/**
	 * Read by the SkyUITvViewServer constructor, so it has to be set through init before that
	 * server is first created.
	 */
	public static Context mContext;
	private static SkyTVPopupUIManager manager = null;
	
	public static SkyTVPopupUIManager getInstance() {
		
        if (manager == null) {
        	
        	manager = new SkyTVPopupUIManager();
        }
        return manager;
    }
	
	/**
	 * Bound to the main looper, so the view server's onHandler runs on the main thread whichever
	 * thread called show, updata or hide; what values 1, 2 and 3 select SHOW, UPDATE and HIDE.
	 */
	private Handler viewHandler = new Handler(Looper.getMainLooper()) {
		
		@Override
		public void handleMessage(Message msg){
			
			switch (msg.what) {
			
				 case 1: {
					 
					 TvUIData uidata= (TvUIData) msg.obj;
					 
					 SkyUITvViewServer.getSkyUITvViewServer().onHandler(UIServiceCmdDefs.UIViewCmdEnum.SHOW.toString(), uidata);
				 }
			     break;
			     
			     case 2: {
			    	 
					 TvUIData uidata= (TvUIData) msg.obj;
				     SkyUITvViewServer.getSkyUITvViewServer().onHandler(UIServiceCmdDefs.UIViewCmdEnum.UPDATE.toString(), uidata);
				 }
			     break;
			     
			     case 3: {
			    	 
					 TvUIData uidata= (TvUIData) msg.obj;
				     SkyUITvViewServer.getSkyUITvViewServer().onHandler(UIServiceCmdDefs.UIViewCmdEnum.HIDE.toString(), uidata);
				 }
			     break;
			     
			     default:
			     break;
			}
		}
	};
	
	public void init(Context context) {
		
		mContext = context;
	}
	
	/**
	 * uidata must be non-null, because getType is called on it before the message is posted.
	 */
	public void show(TvUIData uidata)
	{
		TVUIDebug.debug("cmd:show,data:" + uidata.getType());
		SkyLogger.d("lwr", "uidata_type: " + uidata.getType());
		
		Message msg = viewHandler.obtainMessage();
		msg.what = 1;
		msg.obj = uidata;
		viewHandler.sendMessage(msg);
	}
	
	public void updata(TvUIData uidata) {
		
		TVUIDebug.debug("cmd:update,data:" + uidata.getType());
		
		Message msg = viewHandler.obtainMessage();
		msg.what = 2;
		msg.obj = uidata;
		viewHandler.sendMessage(msg);
	}
	
	public void hide(TvUIData uidata) {
		
		TVUIDebug.debug("cmd:hide,data:" + uidata.getType());
		
		Message msg = viewHandler.obtainMessage();
		msg.what = 3;
		msg.obj = uidata;
		viewHandler.sendMessage(msg);
	}
}
