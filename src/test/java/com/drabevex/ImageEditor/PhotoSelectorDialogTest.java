/*
 * Walks MainActivity's photo selector dialog through its chain of started activities: camera or
 * gallery, then CropperActivity, then EditorActivity. Each step is played by hand. choose clicks a
 * dialog row and takes the activity it starts, and answer hands a result back to main and takes
 * whatever main starts next. The cropper and the editor are built from those intents and run here.
 * open sets up main before each test, with AsyncTasks run on the calling thread.
 */
package com.drabevex.ImageEditor;

import static com.drabevex.ImageEditor.CropperActivityTest.halves;
import static com.drabevex.ImageEditor.CropperActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectorDialogTest {

	ActivityController<MainActivity> controller;
	MainActivity main;

	@Before
	public void open() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		idle();
	}

	/** Picks a row of the dialog's list and returns the activity it starts. */
	Intent choose(int row) {
		// The latest dialog is the selector; clicking a row starts an activity for result.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(row);
		idle();
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** Hands the result of the step started by request to the dialog; returns the next step. */
	Intent answer(Intent request, int resultCode, Intent data) {
		// The result goes to main, which passes it on to the dialog.
		shadowOf(main).receiveResult(request, resultCode, data);
		idle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void mainActivityGetsTheEditedCameraPhotoBack() throws Exception {
		Intent camera = choose(0);
		// Going out to the camera and back runs main through pause, stop, restart and resume, and
		// the dialog must not show again afterwards.
		controller.pause().stop().restart().resume();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// An 800 x 600 picture is written where the camera intent asked for its output.
		halves(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 800, 600);
		Intent crop = answer(camera, Activity.RESULT_OK, null);
		CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, crop).setup().get();
		idle();
		cropper.findViewById(R.id.Button_crop).performClick();
		idle();
		// Main gets back the cropper's own result intent.
		Intent edit = answer(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
		idle();
		editor.findViewById(R.id.done).performClick();
		idle();
		answer(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

		String path = shadowOf(editor).getResultIntent().getStringExtra("filepath");
		// The last message logged under the empty tag carries the final path.
		assertEquals("photo url : " + path, ShadowLog.getLogsForTag("").get(ShadowLog.getLogsForTag("").size() - 1).msg);
		Bitmap photo = BitmapFactory.decodeFile(path);
		// 700 is the size main asks for, in the crop request and in the final photo.
		assertEquals(700, photo.getWidth());
		assertEquals(700, photo.getHeight());
		// Once the chain is done, the dialog fragment is removed.
		assertNull(main.getFragmentManager().findFragmentByTag("PhotoSelectorDialog"));
	}

	@Test
	public void galleryPhotoGoesToTheCropperAndACancelLetsTheDialogShowAgain() throws Exception {
		// A picture under DCIM is handed back as a file URI, as the gallery's answer.
		File picked = halves(new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png"), 80, 60);
		Intent crop = answer(choose(1), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(CropperActivity.class.getName(), crop.getComponent().getClassName());
		// The URI's path goes on to the cropper as the filepath extra.
		assertEquals(picked.getPath(), crop.getStringExtra("filepath"));
		assertEquals(700, crop.getIntExtra(EditorActivity.REQUIRE_W, 0));

		// Cancelling the cropper also removes the fragment, and show can then add it again.
		answer(crop, Activity.RESULT_CANCELED, null);
		assertNull(main.getFragmentManager().findFragmentByTag("PhotoSelectorDialog"));
		main.photoSelectorDialog.show(main.getFragmentManager());
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
