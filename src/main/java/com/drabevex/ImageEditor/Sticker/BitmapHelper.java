/*
 * Rotates a bitmap by passing the whole source through a rotation Matrix, with filtering.
 */
package com.drabevex.ImageEditor.Sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapHelper {

	/** A new bitmap turned clockwise by degrees. */
	public static Bitmap rotateBitmap(Bitmap src, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
