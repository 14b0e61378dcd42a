/*
 * Caches bitmaps scaled by BitmapScaler behind soft references, keyed by file path; a lookup
 * rebuilds an entry that is absent or that the garbage collector has cleared.
 */
package com.drabevex.ImageEditor.Sticker;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends HashMap<String, SoftReference<Bitmap>> {

	private static final long serialVersionUID = 1L;

	private int newWidth = SharedInfo.SCREEN_WIDTH;

	/**
	 * This overloads HashMap.get rather than overriding it, so a call through a Map-typed
	 * reference skips the rebuild; if scaling fails, the old entry is returned, which may be null
	 * or already cleared.
	 */
	public SoftReference<Bitmap> get(String path) {
		if (super.get(path) == null
				|| super.get(path).get() == null) {
			Bitmap b = null;
			try {
				b = new BitmapScaler(path, newWidth).getScaled();
			} catch (IOException e) {
				Log.e("", "", e);
			}
			if (b != null) {
				put(path, new SoftReference<Bitmap>(b));
			}
		}
		return super.get(path);
	}

	public void setScaleSize(int newWidth) {
		this.newWidth = newWidth;
	}
	
	public int getScaleSize() {
		return this.newWidth;
	}

}
