/*
 * Lets the user crop a picture to a fixed aspect ratio and hands the result back to the caller as
 * a JPEG path. On start a background task decodes either the file named by the "filepath" extra or
 * a temp.jpg found at the external storage root, and resizes it to the requested size.
 * setImageSource then loads it into the crop view. Pressing crop resizes the cropped area and
 * writes it as temp2.jpg in another task, whose completion sets the result and finishes. The
 * fields bm, croppedImage and picturePath are shared between the UI thread and these tasks, and
 * one reusable loading dialog covers each step.
 */
package com.drabevex.ImageEditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.drabevex.ImageEditor.ImageManagment.ImageManageMent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropperActivity extends Activity {

	/**
	 * Bundle keys for the aspect ratio. mAspectRatioX and mAspectRatioY start at 1:1 and are the
	 * only state saved across recreation.
	 */
	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	Bitmap bm, croppedImage;
	private int mAspectRatioX = 1;
	private int mAspectRatioY = 1;
	private CropImageView cropImageView;
	private ImageView imgRotate;
	/**
	 * Target size for each decode and for the saved crop. The 700 defaults apply when the caller
	 * passes no REQUIRE_W or REQUIRE_H extra.
	 */
	private int newWidth = 700, newHeight = 700;
	private String picturePath = "";

	protected ProgressDialog progressDialog;

	// Saves the state upon rotating the screen/restarting the activity
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt(ASPECT_RATIO_X, mAspectRatioX);
		bundle.putInt(ASPECT_RATIO_Y, mAspectRatioY);
	}

	// Restores the state upon rotating the screen/restarting the activity
	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		mAspectRatioX = bundle.getInt(ASPECT_RATIO_X);
		mAspectRatioY = bundle.getInt(ASPECT_RATIO_Y);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop);
		
		try {
			Intent intent = getIntent();
			newHeight = intent.getIntExtra(EditorActivity.REQUIRE_H, newHeight);
			newWidth = intent.getIntExtra(EditorActivity.REQUIRE_W, newWidth);
		} catch (Exception e) {
		}

		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		imgRotate = (ImageView) findViewById(R.id.imgRotate);

		Button cropButton = (Button) findViewById(R.id.Button_crop);
		cropButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cropped area is taken on the UI thread before the task starts, so
				// EncodeBitmap only resizes and writes it.
				croppedImage = cropImageView.getCroppedImage();
				showLoading();
				new EncodeBitmap().execute();
			}
		});

		// Data from image actitivy
		Bundle b = getIntent().getExtras();
		// A caller-supplied path takes priority. Without it the activity looks for a photo left as
		// temp.jpg at the storage root.
		if (b != null && b.containsKey("filepath")) {
			showLoading();
			new DecodeFilePath().execute(b.getString("filepath"));
		} 
		else {
			showLoading();
			new DecodeTakePhoto().execute();
		}

		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgRotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropImageView.rotateImage(90);
			}
		});

	}

	private void setImageSource() {
		// A picture that could not be read ends the cropper without a result.
		if (bm == null) {
			finish();
			return;
		}
		cropImageView.setImageBitmap(bm);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int height = size.y;

		// A picture shorter than a quarter of the screen height is shown at double scale and
		// turned 90 degrees. Example: on a 1920-pixel-tall screen the limit is 1920 / 4 = 480, so
		// a bitmap 400 pixels high is enlarged and rotated.
		if (bm.getHeight() < height / 4) {
			cropImageView.setScaleX(2);
			cropImageView.setScaleY(2);
			cropImageView.rotateImage(90);
		}
		// Fixing the aspect ratio waits 500 ms after setImageBitmap. The loading dialog stays up
		// meanwhile and is dismissed once the ratio is applied.
		Handler handle = new Handler();
		showLoading();
		handle.postDelayed(new Runnable() {
			public void run() {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(mAspectRatioX, mAspectRatioY);
				dismissLoading();
			}
		}, 500);
	}

	/**
	 * Creates the dialog once, non-cancelable, and reuses it afterwards. A call while it is
	 * already showing does nothing.
	 */
	protected void showLoading() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "", "Loading...", false,
				false);
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	protected void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	class EncodeBitmap extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (ImageManageMent.DEBUG) Log.d("CropperActivity", "EncodeBitmap : start");
			// Runs off the UI thread. croppedImage is replaced by its copy resized to newWidth x
			// newHeight.
			croppedImage = ImageManageMent.getResizedBitmap(croppedImage, newWidth, newHeight);
			String path = Environment.getExternalStorageDirectory()
					+ File.separator;
			// The output always uses the same name, so each crop overwrites the previous
			// temp2.jpg.
			File f = new File(path, "temp2.jpg");
			FileOutputStream fo;
			try {
				fo = new FileOutputStream(f);
				boolean written = croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, fo);
				fo.flush();
				fo.close();
				// The path is recorded only once the file is written. It stays empty on a failed
				// write, and onPostExecute then returns no result.
				if (written) picturePath = f.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissLoading();
			// The result uses the same "filepath" key that this activity reads as its input.
			Intent output = new Intent();
			output.putExtra("filepath", picturePath);
			setResult(picturePath.isEmpty() ? RESULT_CANCELED : RESULT_OK, output);
			finish();
		}

	}

	class DecodeFilePath extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			if (ImageManageMent.DEBUG) Log.d("CropperActivity", "DecodeFilePath : start");
			try {
				// Decoding image path to bitmap
				bm = BitmapFactory.decodeFile(params[0]);
				bm = ImageManageMent.getResizedBitmap(bm, newWidth, newHeight);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissLoading();
			// The dialog is dismissed here, and setImageSource shows it again until the aspect
			// ratio is applied.
			setImageSource();
		}
	}

	class DecodeTakePhoto extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			Log.d("CropperActivity", "DecodeTakePhoto : start");
			// Decode File
			File f = new File(Environment.getExternalStorageDirectory()
					.toString());
			// Scans the storage root for temp.jpg. If no such file exists, or the root can't be
			// listed, f remains the directory itself, which decodes to no bitmap.
			File[] files = f.listFiles();
			if (files != null) for (File temp : files) {
				if (temp.getName().equals("temp.jpg")) {
					f = temp;
					break;
				}
			}
			try {
				// Decoding image path to bitmap
				bm = BitmapFactory.decodeFile(f.getAbsolutePath());
				bm = ImageManageMent.getResizedBitmap(bm, newWidth, newHeight);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				// temp.jpg is deleted after decoding, so a later start does not pick up the same
				// photo.
				f.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissLoading();
			setImageSource();
		}

	}
}
