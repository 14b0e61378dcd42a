/*
 * Opens a photo selector on start, asking for 700 by 700 output, and receives the chosen photo
 * through the PhotoSelectorDialogListener callback.
 */
package com.drabevex.ImageEditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.drabevex.ImageEditor.dialog.PhotoSelectorDialog;

public class MainActivity extends Activity implements PhotoSelectorDialog.PhotoSelectorDialogListener {
	
	PhotoSelectorDialog photoSelectorDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_main);
		
		photoSelectorDialog = new PhotoSelectorDialog();
		photoSelectorDialog.setSizeImageOutput(700, 700);
		photoSelectorDialog.setPhotoSelectorDialogListener(this);

		photoSelectorDialog.show(getFragmentManager());
		
	}

	@Override
	public void onSelectedPhoto(String mStringPhotoPath, Bitmap mBitmapPhoto) {
		// Only the returned path is logged here.
		Log.d("", "photo url : "+mStringPhotoPath);
	}
}
