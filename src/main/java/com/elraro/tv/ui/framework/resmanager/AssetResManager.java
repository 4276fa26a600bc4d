package com.elraro.tv.ui.framework.resmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elraro.tv.ui.util.TVUIDebug;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of bitmaps read from the assets for the popup views.
 */
public class AssetResManager {
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public AssetResManager() {
	}

	/** The bitmap of an asset path, read once; null when it cannot be read. */
	public synchronized Bitmap getBitmap(Context context, String path) {
		Bitmap b = cache.get(path);
		if (b == null) {
			try (InputStream in = context.getAssets().open(path)) {
				b = BitmapFactory.decodeStream(in);
				if (b != null)
					cache.put(path, b);
			} catch (Exception e) {
				TVUIDebug.debug("AssetResManager", "no asset " + path);
			}
		}
		return b;
	}

	/** Drops the cached bitmaps (views may still show them, so they are not recycled here). */
	public synchronized void cleanup() {
		cache.clear();
	}
}
