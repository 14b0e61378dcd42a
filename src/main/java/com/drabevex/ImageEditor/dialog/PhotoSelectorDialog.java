/*
 * Chains activities from a list dialog, where each successful result's request code picks the next
 * step: camera or gallery, then crop, then edit, then the listener. The picking flag ties the
 * steps together. While it is set, onDismiss keeps the fragment and onStart hides the dialog.
 * close clears it before dismissing. The width and height, 700 each unless setSizeImageOutput
 * changes them, go to both the cropper and the editor.
 */
package com.drabevex.ImageEditor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.drabevex.ImageEditor.CropperActivity;
import com.drabevex.ImageEditor.EditorActivity;
import com.drabevex.ImageEditor.ImageManagment.ImageManageMent;
import com.drabevex.ImageEditor.R;
import com.drabevex.ImageEditor.Sticker.SharedInfo;

import java.io.IOException;

/**
 * Offers the camera or the gallery (R.array.photo_popup_arr), crops the photo in CropperActivity,
 * edits it in EditorActivity and hands the saved file to the listener. The fragment stays added
 * while those activities run, so their results come back here, and removes itself when the chain
 * ends or is cancelled; the same instance can be shown again.
 */
public class PhotoSelectorDialog extends DialogFragment {

	public interface PhotoSelectorDialogListener {
		void onSelectedPhoto(String path, Bitmap bitmap);
	}

	/**
	 * Read when the crop and edit intents are built, so a change through setSizeImageOutput
	 * affects only the steps started after it.
	 */
	private int width = 700, height = 700;
	private PhotoSelectorDialogListener listener;
	/** From a choice until the last result. */
	private boolean picking;

	public void setSizeImageOutput(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setPhotoSelectorDialogListener(PhotoSelectorDialogListener listener) {
		this.listener = listener;
	}

	public void show(FragmentManager manager) {
		show(manager, "PhotoSelectorDialog");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity()).setItems(R.array.photo_popup_arr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The indexes must match the order of R.array.photo_popup_arr: 0 is the camera and
				// 1 the gallery. Any other index starts nothing and leaves picking false, so the
				// dialog is dismissed and removed as usual.
				if (which == 0) {
					// CropperActivity reads the camera's picture from the file createImageFile names.
					try {
						Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImageManageMent.createImageFile()));
						startActivityForResult(camera, SharedInfo.REQUEST_ACTION_TAKE_PHOTO);
						// Set only after the start succeeds, so an IOException from
						// createImageFile leaves picking false and the fragment is removed
						// normally.
						picking = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (which == 1) {
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
							SharedInfo.REQUEST_CODE_PICK_IMAGE);
					picking = true;
				}
			}
		}).create();
	}

	/** The list dismisses its dialog on a choice; the fragment stays until the results are in. */
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!picking) super.onDismiss(dialog);
	}

	/** DialogFragment shows its dialog again on every start, also on the way back from a step. */
	@Override
	public void onStart() {
		super.onStart();
		// Hiding instead of dismissing keeps the fragment, and with it the target of the next
		// activity result.
		if (picking) getDialog().hide();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed step at any stage ends the whole chain.
		if (resultCode != Activity.RESULT_OK) {
			close();
		} else if (requestCode == SharedInfo.REQUEST_ACTION_TAKE_PHOTO || requestCode == SharedInfo.REQUEST_CODE_PICK_IMAGE) {
			Intent crop = new Intent(getActivity(), CropperActivity.class);
			crop.putExtra(EditorActivity.REQUIRE_W, width).putExtra(EditorActivity.REQUIRE_H, height);
			// Only a gallery pick passes filepath, after turning its Uri into a file path.
			if (requestCode == SharedInfo.REQUEST_CODE_PICK_IMAGE) crop.putExtra("filepath", pathOf(data.getData()));
			startActivityForResult(crop, SharedInfo.REQUEST_CODE_GALLERY_CROP_IMAGE);
		} else if (requestCode == SharedInfo.REQUEST_CODE_GALLERY_CROP_IMAGE) {
			Intent edit = new Intent(getActivity(), EditorActivity.class);
			// The cropper's result carries the cropped file under filepath, which becomes the
			// editor's IMAGEPATH.
			edit.putExtra(EditorActivity.IMAGEPATH, data.getStringExtra("filepath"));
			edit.putExtra(EditorActivity.REQUIRE_W, width).putExtra(EditorActivity.REQUIRE_H, height);
			startActivityForResult(edit, SharedInfo.REQUEST_CODE_LEAVE_EDIT);
		} else {
			// Any other request code with RESULT_OK is taken as the end of the editor step.
			String path = data.getStringExtra("filepath");
			// Closed before the listener is called, so picking is already false when the listener
			// runs.
			close();
			// decodeFile gives null for a file it cannot decode, so the listener can get a path
			// with a null bitmap.
			listener.onSelectedPhoto(path, BitmapFactory.decodeFile(path));
		}
	}

	private void close() {
		picking = false;
		dismiss();
	}

	/** The file behind a gallery Uri: the media store's DATA column, or the path of a file Uri. */
	private String pathOf(Uri uri) {
		Cursor cursor = getActivity().getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		// With no cursor, such as for a file Uri, the Uri's own path is used.
		if (cursor == null) return uri.getPath();
		// Only the first row is read, and column 0 is DATA, the one column requested.
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}
}
