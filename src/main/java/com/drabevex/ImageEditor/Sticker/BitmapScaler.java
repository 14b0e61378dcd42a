/*
 * Does all the work in the constructor, so getScaled only returns the stored result.
 */
package com.drabevex.ImageEditor.Sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Decodes the image file at path and scales it to newWidth pixels wide, keeping its aspect ratio.
 */
public class BitmapScaler {

	private final Bitmap scaled;

	public BitmapScaler(String path, int newWidth) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			throw new IOException("Cannot decode " + path);
		}
		// The height keeps the ratio through integer division: a 1000×750 image at newWidth 700
		// gets 750*700/1000 = 525.
		scaled = Bitmap.createScaledBitmap(bitmap, newWidth, bitmap.getHeight() * newWidth / bitmap.getWidth(), true);
	}

	public Bitmap getScaled() {
		return scaled;
	}
}
