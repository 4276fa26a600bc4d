/*
 * Builds a fixed-size horizontal title bar with an asset icon and white title text, with all sizes
 * scaled by the resolution and DPI divisors. bindData loads the icon through loadBitmapFromAssets,
 * which picks an asset subfolder from the display width, then sets the bitmap and the text.
 */
package com.elraro.tv.ui.view.popup.layout;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.elraro.tv.ui.R;
import com.elraro.tv.ui.util.TVUIDebug;
import com.elraro.tv.ui.view.popup.SkyTVPopupUIManager;
import com.elraro.tv.ui.view.popup.SkyUITvViewServer;

import java.io.IOException;
import java.io.InputStream;

public class LeftViewTitleLayout extends LinearLayout {
	private float div = SkyUITvViewServer.getResolutionDiv();
	private float dipDiv = SkyUITvViewServer.getDpiDiv();
	
	/**
	 * With a divisor of 1.5 the bar is 845/1.5 = 563 by 135/1.5 = 90 pixels.
	 */
	private final int width = (int) (845 / div);
	private final int height = (int) (135 / div);
	
	private int textsize = (int)(48 / dipDiv);
	private ImageView mImgViewIcon;
	private TextView mTxtViewTitle;
	private Context mContext;

	public LeftViewTitleLayout(Context context) {
		super(context);

		mContext = context;
		
		TVUIDebug.debug("div is " + div);

		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setOrientation(HORIZONTAL);
		setFocusable(false);
		setBackgroundResource(R.drawable.title_bg_yellow);
		setGravity(Gravity.CENTER_VERTICAL);

		mImgViewIcon = new ImageView(context);
		mTxtViewTitle = new TextView(context);
		// TextView.setTextSize(float) reads this value as scaled pixels.
		mTxtViewTitle.setTextSize(textsize);
		mTxtViewTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTxtViewTitle.setTextColor(0xFFFFFFFF);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.leftMargin = (int) (45 / div);
		param.topMargin = (int) (14 / div);
		addView(mImgViewIcon, param);
		// The text fills the bar's height, so its vertical centering lines it up within the bar.
		addView(mTxtViewTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

	}
	
	public void bindData(String strIcon, String strTitle){
		Bitmap bitmap = loadBitmapFromAssets(mContext, strIcon);
		mImgViewIcon.setImageBitmap(bitmap);
		mTxtViewTitle.setText(strTitle);
	}
   
	/**
	 * Synchronized on the class, so concurrent loads run one at a time; returns null, after
	 * logging, when opening the asset fails.
	 */
	public static synchronized Bitmap loadBitmapFromAssets(Context context, String image_path) {
        AssetManager assetManager = context.getAssets();
        Bitmap bm = null;
        
        // The width comes from SkyTVPopupUIManager.mContext, not from the context argument.
        int width=SkySystemUtil.getDisplayWidth(SkyTVPopupUIManager.mContext);
        TVUIDebug.debug("width is " + width);
        // assets are kept in per-resolution folders
        if(width==1920){
        	image_path = "1080p/" + image_path;
        }
        if(width==1280){
        	image_path = "720p/" + image_path;
        }
        // Widths other than 1920 and 1280 keep the path unchanged; for example, icon.png at width
        // 1920 becomes 1080p/icon.png.
        TVUIDebug.debug("image_path is " + image_path);
        try {
            InputStream is = assetManager.open(image_path);
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
        	TVUIDebug.debug("e is " + e.getMessage());
            e.printStackTrace();
        }

        return bm;

	}

}
