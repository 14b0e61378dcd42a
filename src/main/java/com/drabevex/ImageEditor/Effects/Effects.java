/*
 * Produces new bitmaps from a source bitmap. Most effects read all its pixels into an int array,
 * recalculate each one and build an ARGB_8888 bitmap from the result, while rotate and flip use a
 * Matrix transform. Colour effects go through colorMatrix and neighbourhood effects through
 * convolve, with a kernel, divisor and offset. Every channel result passes through clamp, while
 * alpha is carried over unchanged.
 */
package com.drabevex.ImageEditor.Effects;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.drabevex.ImageEditor.R;

/**
 * Bitmap effects keyed by the R.string.effect_* ids, and the editor's rotate, flip and brightness.
 * No method changes its source bitmap.
 */
public class Effects {

	/**
	 * Each kernel is passed with its weight sum as divisor, so flat areas keep their colour:
	 * Gaussian 16, smooth 13, sharpen 3 (11 - 8) and mean removal 1.
	 */
	private static final int[] GAUSSIAN = {1, 2, 1, 2, 4, 2, 1, 2, 1};
	private static final int[] SMOOTH = {1, 1, 1, 1, 5, 1, 1, 1, 1};
	private static final int[] SHARPEN = {0, -2, 0, -2, 11, -2, 0, -2, 0};
	private static final int[] MEAN_REMOVAL = {-1, -1, -1, -1, 9, -1, -1, -1, -1};
	/**
	 * The emboss weights sum to 0, so a flat area becomes 0 + 127, a mid grey.
	 */
	private static final int[] EMBOSS = {-1, 0, -1, 0, 4, 0, -1, 0, -1};

	public Bitmap rotate(Bitmap src, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter true smooths the resampled pixels for angles that are not a multiple of 90.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	/** type 1 flips vertically (upside down), type 2 horizontally (mirror). */
	public Bitmap flip(Bitmap src, int type) {
		Matrix matrix = new Matrix();
		if (type == 1) matrix.preScale(1f, -1f);
		else matrix.preScale(-1f, 1f);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
	}

	/** value is the slider's 0..255, 127 leaves the image as it is. */
	public Bitmap createBrightness(Bitmap src, int value) {
		// Example: 200 gives v = 73, which is added to red, green and blue before clamping, while
		// 0 gives -127.
		int v = value - 127;
		return colorMatrix(src, new float[] {1, 0, 0, v, 0, 1, 0, v, 0, 0, 1, v});
	}

	public Bitmap getEffect(Bitmap src, int effectId) {
		switch (effectId) {
		case R.string.effect_blur:
			return convolve(src, GAUSSIAN, 16, 0);
		case R.string.effect_smooth:
			return convolve(src, SMOOTH, 13, 0);
		case R.string.effect_sharpen:
			return convolve(src, SHARPEN, 3, 0);
		case R.string.effect_meanremoval:
			return convolve(src, MEAN_REMOVAL, 1, 0);
		case R.string.effect_emboss:
			return convolve(src, EMBOSS, 1, 127);
		case R.string.effect_boostupred:
			return colorMatrix(src, new float[] {1.5f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0});
		case R.string.effect_boostupgreen:
			return colorMatrix(src, new float[] {1, 0, 0, 0, 0, 1.5f, 0, 0, 0, 0, 1, 0});
		case R.string.effect_boostupblue:
			return colorMatrix(src, new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.5f, 0});
		case R.string.effect_grayscale:
			return colorMatrix(src, new float[] {.299f, .587f, .114f, 0, .299f, .587f, .114f, 0, .299f, .587f, .114f, 0});
		case R.string.effect_sepia:
			return colorMatrix(src, new float[] {.393f, .769f, .189f, 0, .349f, .686f, .168f, 0, .272f, .534f, .131f, 0});
		case R.string.effect_invert:
			return colorMatrix(src, new float[] {-1, 0, 0, 255, 0, -1, 0, 255, 0, 0, -1, 255});
		case R.string.effect_tint:
			// a 30% wash of magenta
			return colorMatrix(src, new float[] {.7f, 0, 0, 76, 0, .7f, 0, 0, 0, 0, .7f, 76});
		case R.string.effect_highlight:
			return highlight(src);
		case R.string.effect_reflection:
			return reflection(src);
		default:
			// Unknown ids get a mutable copy, so the caller still never receives the source
			// itself.
			return src.copy(Bitmap.Config.ARGB_8888, true);
		}
	}

	private static int[] pixels(Bitmap src) {
		int[] p = new int[src.getWidth() * src.getHeight()];
		src.getPixels(p, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return p;
	}

	private static int clamp(float c) {
		// Limits first and then truncates toward zero, so 119.6 becomes 119 and -3 becomes 0.
		return c < 0 ? 0 : c > 255 ? 255 : (int) c;
	}

	private static int argb(int a, float r, float g, float b) {
		// a must already be in 0..255; callers take it from the source pixel with >>> so no sign
		// bits spill in.
		return (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	/** m holds three rows (red, green, blue) of: red, green, blue factors and an offset. */
	private static Bitmap colorMatrix(Bitmap src, float[] m) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			int r = (p[i] >> 16) & 0xff, g = (p[i] >> 8) & 0xff, b = p[i] & 0xff;
			// Example for invert: red 200 gives -1 * 200 + 255 = 55.
			p[i] = argb(p[i] >>> 24, m[0] * r + m[1] * g + m[2] * b + m[3],
					m[4] * r + m[5] * g + m[6] * b + m[7], m[8] * r + m[9] * g + m[10] * b + m[11]);
		}
		return Bitmap.createBitmap(p, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/** 3x3 kernel, edges repeat the border pixels. */
	private static Bitmap convolve(Bitmap src, int[] k, int divisor, int offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] in = pixels(src), out = new int[in.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				float r = 0, g = 0, b = 0;
				for (int j = 0; j < 9; j++) {
					// j / 3 - 1 and j % 3 - 1 walk the 3x3 offsets -1..1. The min and max clamps
					// repeat edge pixels, so a corner reads itself several times.
					int c = in[Math.min(h - 1, Math.max(0, y + j / 3 - 1)) * w + Math.min(w - 1, Math.max(0, x + j % 3 - 1))];
					r += k[j] * ((c >> 16) & 0xff);
					g += k[j] * ((c >> 8) & 0xff);
					b += k[j] * (c & 0xff);
				}
				out[y * w + x] = argb(in[y * w + x] >>> 24, r / divisor + offset, g / divisor + offset, b / divisor + offset);
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Lifts light tones more than dark ones: c + c * c / 510. */
	private static Bitmap highlight(Bitmap src) {
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			int r = (p[i] >> 16) & 0xff, g = (p[i] >> 8) & 0xff, b = p[i] & 0xff;
			// Example: 100 becomes 100 + 10000 / 510 ≈ 119.6, then 119, and 255 reaches 382.5 and
			// is clamped to 255.
			p[i] = argb(p[i] >>> 24, r + r * r / 510f, g + g * g / 510f, b + b * b / 510f);
		}
		return Bitmap.createBitmap(p, src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
	}

	/** The image with its lower half mirrored below it, fading to black. */
	private static Bitmap reflection(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight(), rh = h / 2;
		int[] in = pixels(src), out = new int[w * (h + rh)];
		System.arraycopy(in, 0, out, 0, in.length);
		for (int y = 0; y < rh; y++) {
			// The fade falls from 1 on the first reflected row to 1 / rh on the last. An image 1
			// pixel high has rh 0 and gets no reflection.
			float fade = 1f - (float) y / rh;
			for (int x = 0; x < w; x++) {
				// Row y below the image copies source row h - 1 - y, so the bottom edge lies
				// against itself, and reflected pixels are made opaque.
				int c = in[(h - 1 - y) * w + x];
				out[(h + y) * w + x] = argb(0xff, ((c >> 16) & 0xff) * fade, ((c >> 8) & 0xff) * fade, (c & 0xff) * fade);
			}
		}
		return Bitmap.createBitmap(out, w, h + rh, Bitmap.Config.ARGB_8888);
	}
}
