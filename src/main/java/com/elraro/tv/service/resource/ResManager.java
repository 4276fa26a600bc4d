/*
 * Loads launcher images from the app's assets and records a per-language XML path when the
 * language changes; init must run before getBitmap so the AssetManager is set.
 */
package com.elraro.tv.service.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elraro.tv.service.SkyTvResManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ResManager implements SkyTvResManager.ISkyTvResManager {
	
	private AssetManager assets = null;
	
	private static final String MAPPED_STR_PREFIX = "@string/";
	
	private String langDir;	
	private String langFile;
	
	@Override
	public void init(Context context) {
		assets = context.getAssets();
	}

	@Override
	public Bitmap getBitmap(SkyTvResManager.TvImage img) {
		Bitmap bitmap  = null;
		// The asset name is the TvImage value's toString plus ".png"; a missing or unreadable
		// asset is logged and null is returned.
		try (InputStream in = assets.open(img.toString() + ".png")) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	@Override
	public String getText(SkyTvResManager.TvText txt) {
		return null;
	}

	@Override
	public void onLangChange(SkyTvResManager.TvLang lang) {
		// Joins langDir, the platform separator, the language name and ".xml".
		langFile = langDir + File.separator + lang.toString() + ".xml";
	}
}
