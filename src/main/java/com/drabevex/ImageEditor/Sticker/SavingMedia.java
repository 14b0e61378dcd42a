package com.drabevex.ImageEditor.Sticker;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SavingMedia {

	/**
	 * Returns DCIM/Camera/HTravel_<timestamp>.jpg without creating the file, or null if the folder
	 * can't be made. Calls in the same second return the same path.
	 */
	public static String getOutputMediaPath() {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				ApplicationConfigs.FOLDER_DEFAULT_CAMERA);
		String result = null;
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.d("CamCheese", "failed to create directory");
		} else {
			// Create a media file name
			String filename = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			result = mediaStorageDir.getPath() + File.separator + "HTravel_"
					+ filename + ".jpg";
		}
		return result;
	}

	/**
	 * Always the same tmp.png, not created here, or null if the folder can't be made.
	 */
	public static File getOutputTempFile() {
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory()
						+ "/data/htravel/");
		File result = null;
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.e("CamCheese", "failed to create directory");
		} else {
			// Create a media file name
			result = new File(mediaStorageDir.getPath() + File.separator + "tmp.png");

		}
		return result;
	}

	/**
	 * edited.png sits in the same folder as tmp.png and follows the same rules.
	 */
	public static File getEditedTempFile() {
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/data/htravel/");
		File result = null;
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Log.e("CamCheese", "failed to create directory");
		} else {			
			result = new File(mediaStorageDir.getPath() + File.separator + "edited.png");

		}
		return result;
	}

}
