/*
 * Runs CropperActivity under Robolectric with real graphics, on pictures written to external
 * storage, and checks the result it hands back. halves writes the test picture, idle runs the
 * main-thread work that is due, and near compares colours loosely because scaling shifts them.
 * Each test first makes AsyncTasks run at once on the calling thread, and every click is followed
 * by idle before anything is checked.
 */
package com.drabevex.ImageEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropperActivityTest {

	/** A w x h PNG at path: left half red, right half blue. */
	static File halves(File file, int w, int h) throws Exception {
		// The whole picture is made blue first, then the left w / 2 columns are painted red; for
		// an odd w the extra column stays blue.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		for (int y = 0; y < h; y++) for (int x = 0; x < w / 2; x++) b.setPixel(x, y, Color.RED);
		// The folder is made first because the stream opens the file on that path directly.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static void idle() {
		// Advances the main looper by one second of fake time and runs whatever is due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static boolean near(int color, int expected) {
		// Each channel may differ by up to 39.
		return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
	}

	@Test
	public void cropsTheCameraPictureSquareAfterARotation() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Without a filepath extra the activity reads temp.jpg at the storage root. 300 x 240
		// makes the picture wider than tall, so the rotation matters.
		File camera = halves(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), 300, 240);
		// The width extra sets the output size, here 300.
		CropperActivity activity = Robolectric.buildActivity(CropperActivity.class, new Intent().putExtra("width", 300)).setup().get();
		idle();
		activity.findViewById(R.id.imgRotate).performClick();
		idle();
		activity.findViewById(R.id.Button_crop).performClick();
		idle();

		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Bitmap out = BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra("filepath"));
		// The output is 300 x 300, although the turned picture is 240 x 300.
		assertEquals(300, out.getWidth());
		assertEquals(300, out.getHeight());
		// turned clockwise: the left (red) half is on top
		assertTrue(near(out.getPixel(260, 20), Color.RED));
		assertTrue(near(out.getPixel(40, 280), Color.BLUE));
		// The camera picture is deleted once the crop is saved.
		assertFalse(camera.exists());
	}

	CropperActivity open(Intent intent) {
		CropperActivity activity = Robolectric.buildActivity(CropperActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	@Test
	public void aPictureThatCannotBeReadOrACropThatCannotBeWrittenGivesNoResult() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File root = Environment.getExternalStorageDirectory();
		// Three starts that cannot read a picture: a filepath that does not exist, no extra while
		// there is no temp.jpg yet, and a storage root pointing at a folder that does not exist.
		CropperActivity missingFile = open(new Intent().putExtra("filepath", new File(root, "none.jpg").getPath()));
		CropperActivity noCameraPicture = open(new Intent());
		ShadowEnvironment.setExternalStorageDirectory(new File(root, "unmounted").toPath());
		CropperActivity rootNotListed = open(new Intent());
		// The real root is restored before the checks, so the steps below use it.
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		for (CropperActivity activity : new CropperActivity[] {missingFile, noCameraPicture, rootNotListed}) {
			// Each of the three finishes by itself with RESULT_CANCELED.
			assertTrue(activity.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		}

		halves(new File(root, "temp.jpg"), 300, 240);
		CropperActivity activity = open(new Intent());
		File out = new File(root, "temp2.jpg");
		// A folder named temp2.jpg sits where the crop would be written, so the save fails.
		out.mkdirs();
		activity.findViewById(R.id.Button_crop).performClick();
		idle();
		// The folder is removed after the click, so it blocks only this save.
		out.delete();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
