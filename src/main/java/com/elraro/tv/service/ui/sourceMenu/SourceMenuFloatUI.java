/*
 * Wraps SkySourcePage in a centered, transparent system-alert dialog and decides how new source
 * lists reach it. A hidden menu is filled with focus on the current source and then shown. An
 * already visible menu instead steps focus to the next tile and schedules a delayed switch.
 */
package com.elraro.tv.service.ui.sourceMenu;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.elraro.tv.R;
import com.elraro.tv.define.object.Source;
import com.elraro.tv.utils.SkyTVDebug;

import java.util.List;

public class SourceMenuFloatUI extends Dialog {
    /**
     * 源界面UI
     */
    private SkySourcePage sourcePage;
    private Context context;

    public SourceMenuFloatUI(Context context, int currentSourceIndex) {
        super(context, R.style.dialog_tran);
        this.context = context;

        // Window attributes are set before the content view. TYPE_SYSTEM_ALERT lets the dialog
        // float above other windows.
        setFloatUIAttributes(Gravity.CENTER, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        sourcePage = new SkySourcePage(context);
        // The page passes this dialog on to every tile through setParentDialog.
        sourcePage.setParentDialog(this);
        setContentView(sourcePage);
    }

    /**
     * 显示源列表
     * 源在列表中出现的次序与外部传递的sources顺序一致
     */
    public void showSourceList(List<Source> list, int indexOfCurrentSource) {
        // A call while the menu is already visible does nothing.
        if (!isShowing()) {
            sourcePage.setSourceData(list, indexOfCurrentSource, false);
        	show();
        }
    }
    
    public void updateSourceList(List<Source> list,int indexOfCurrentSource){
    	
    	if (!isShowing()) {
    		SkyTVDebug.debug("updateSourceList !this.isShowing()");
            sourcePage.setSourceData(list, indexOfCurrentSource, false);
        	show();
        }else{
        	SkyTVDebug.debug("updateSourceList this.isShowing()");
        	// While the menu is visible, each update advances focus by one tile and restarts the
        	// 2000 ms timer before switching.
        	sourcePage.setSourceData(list, indexOfCurrentSource, true);
        }
    }
    
    /**
     * 隐藏源列表
     */
    public void hideSourceList() {
        dismiss();
    }

    /**
     * 设置UI的属性
     */
    public void setFloatUIAttributes(final int gravity, final int sysLayoutParam) {
        getWindow().setGravity(gravity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setType(sysLayoutParam);
    }

}
