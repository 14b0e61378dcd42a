package com.drabevex.ImageEditor.ImageManagment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.drabevex.ImageEditor.Effects.Effects;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers for taking, decoding, scaling, saving and clearing images.
 */
public class ImageManageMent {
	public static boolean DEBUG = true;
	// Request Code
	static final int REQUEST_TAKE_PHOTO = 1;

	public static final String TEMP_PIC_NAME = "trueImageEdit.jpg";

	/**
	 * temp.jpg in the external storage root, the file CropperActivity reads the camera's picture
	 * from.
	 */
	public static File createImageFile() throws IOException {
		return new File(Environment.getExternalStorageDirectory(), "temp.jpg");
	}

	/**
	 * Does nothing if no camera app resolves the intent or the file can't be created. The result
	 * returns to ac with REQUEST_TAKE_PHOTO.
	 */
	public static void dispatchTakePictureIntent(Activity ac) {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(ac.getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File

			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				ac.startActivityForResult(takePictureIntent,
						REQUEST_TAKE_PHOTO);
			}
		}
	}

	// use to resize to fix in a imageView
	public static Bitmap setPic(String mCurrentPhotoPath, int targetW,
			int targetH) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// This first pass reads only the size and allocates no pixels.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		return BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
	}

	/**
	 * Writes a JPEG at quality 90 to <external storage>/<folder>/Image_<timestamp>.jpg. A second
	 * call in the same second overwrites it. Returns the path, or null if writing failed.
	 */
	public static String createSaveFile(String folder, Bitmap bitmap) {
		if (DEBUG) {
			Log.d("", "folder : " + folder);
			Log.d("", "bitmap : " + bitmap.toString());
		}
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + File.separator + folder);
		myDir.mkdirs();

		String date = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String fname = "Image_" + date + ".jpg";
		File file = new File(myDir, fname);
		try {
			file.createNewFile();
			// Compressing to memory first means the file is only opened once compression has
			// succeeded.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
			FileOutputStream fo = new FileOutputStream(file);
			fo.write(bytes.toByteArray());
			fo.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return file.getAbsolutePath();
	}

	// clear temporty file for recycle
	public static void clearTempFile() {
		File f = new File(Environment.getExternalStorageDirectory().toString());
		// listFiles gives null when the storage root can't be read; there is nothing to clear then.
		File[] files = f.listFiles();
		if (files != null) for (File temp : files) {
			if (DEBUG)
				Log.d("clear file ", temp.getAbsolutePath());
			if (temp.getName().equals("temp.jpg")) {
				temp.delete();
				break;
			}

			if (temp.getName().equals("temp2.jpg")) {
				temp.delete();
				break;
			}
		}
	}

	/**
	 * this function return new Bitmap fit to any size
	 * 
	 * @param bitmap
	 *            captured Bitmap
	 * @return instance of new Bitmap fit to any images
	 */

	public static Bitmap getAppropiateBitmap(Bitmap bitmap, int targetW,
			int targetH) {

		int dW = bitmap.getWidth();
		int dH = bitmap.getHeight();
		// A landscape bitmap is first turned to portrait.
		if (dW > dH) {

			bitmap = new Effects().rotate(bitmap, 90);
			dW = bitmap.getWidth();
			dH = bitmap.getHeight();
		}
		// Only one branch runs, and the height check is reached only when the width already equals
		// targetW.
		if (dW > targetW) {
			float scale = (float) bitmap.getWidth() / targetW;
			dW = targetW;
			dH = (int) (dH / scale);
		} else if (dW < targetW) {
			dW = targetW;
			float scaleD = Math.abs((float) dW / bitmap.getWidth());
			dH = (int) (dH * scaleD);
		} else if (dH > targetH) {
			float scale = bitmap.getHeight() / targetH;
			++scale;
			dW = (int) (dW / scale);
			dH = (int) (dH / scale);
		}
		return Bitmap.createScaledBitmap(bitmap, dW, dH, false);
	}

	/**
	 * Returns asset-relative paths such as "Stickers/<name>", or an empty array if listing fails.
	 */
	public static String[] loadStickerAssets(Context context) {
		AssetManager assetManager = context.getAssets();
		String[] list = new String[] {};
		try {
			list = assetManager.list("Stickers");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (DEBUG)
			Log.d("LoadSticker", "Sticker lenght :" + list.length);
		for (int i = 0; i < list.length; ++i) {
			list[i] = "Stickers/" + list[i];
			if (DEBUG)
				Log.d("LoadSticker", "path : " + list[i]);
		}
		return list;
	}

	/**
	 * Height follows width to keep the aspect ratio. For example, 1000x800 with newWidth 500 gives
	 * 500*800/1000 = 400. On any exception the original image is returned.
	 */
	public static Bitmap getResizedBitmap(Bitmap image, int newWidth,
			int newHeght) {
		if (DEBUG)
			Log.d("CropperActivity", "getResizedBitmap : start");
		Bitmap bitmap = null;
		try {
			int height = image.getHeight();
			int width = image.getWidth();
			height = newWidth * height / width;
			width = newWidth;
		
			if (DEBUG)
				Log.d("Cropp activity", "newWidth " + width + " h " + height
						+ " bitmap : " + image.getWidth() + " h : "
						+ image.getHeight());
			bitmap = Bitmap.createScaledBitmap(image, width, height, true);
			if (bitmap == null) {
				Log.w("CropperActivity", "resizedBitmap == null");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			bitmap = image;
		}

		return bitmap;

	}
}
