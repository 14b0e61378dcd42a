/*
 * Opens EditorActivity on a SIZE x SIZE gradient, as if handed over by the cropper. Each tool is
 * checked by reading pixels of the surface's background image or of the saved file. open runs
 * before each test and sets editor and surface. click, clickItem and touch drive the UI, and the
 * first two end with idle because posted work still waits on the main looper. at gives the colour
 * of every original pixel, so flips, rotations and brightness can be checked by where a known
 * colour ends up.
 */
package com.drabevex.ImageEditor;

import static com.drabevex.ImageEditor.CropperActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

	/**
	 * SIZE stays under 256 so that at(x, y) gives each channel a valid value.
	 */
	static final int SIZE = 250;
	EditorActivity editor;
	StickerSurfaceView surface;

	static int at(int x, int y) {
		// For example, at(10, 7) is rgb(10, 7, 70); the blue channel x*y mod 200 adds a value that
		// depends on both coordinates.
		return Color.rgb(x, y, x * y % 200);
	}

	/** The cropper's output as the editor gets it: a SIZE square whose pixel (x, y) is at(x, y). */
	static File gradient() throws Exception {
		Bitmap b = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < SIZE; y++) for (int x = 0; x < SIZE; x++) b.setPixel(x, y, at(x, y));
		// The file is written as PNG, although it is named temp2.jpg, so the gradient reaches the
		// editor without lossy compression.
		File file = new File(Environment.getExternalStorageDirectory(), "temp2.jpg");
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Before
	public void open() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The required width and height equal the picture's own size.
		Intent intent = new Intent().putExtra(EditorActivity.IMAGEPATH, gradient().getPath())
				.putExtra(EditorActivity.REQUIRE_W, SIZE).putExtra(EditorActivity.REQUIRE_H, SIZE);
		editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
		surface = (StickerSurfaceView) editor.findViewById(R.id.stickerSurface);
		idle();
	}

	void click(int id) {
		editor.findViewById(id).performClick();
		idle();
	}

	int bg(int x, int y) {
		// Reads the surface's background bitmap, which is where applied edits end up.
		return surface.bgImage.getPixel(x, y);
	}

	void clickItem(int position) {
		RecyclerView list = (RecyclerView) editor.findViewById(R.id.my_recycler_view);
		// Scrolling first gives the row a view holder; for a row off screen,
		// findViewHolderForAdapterPosition can return null.
		list.scrollToPosition(position);
		idle();
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		idle();
	}

	@Test
	public void eachEffectGivesItsOwnPixels() {
		click(R.id.filter);
		Set<Integer> seen = new HashSet<Integer>();
		// The number of effects comes from the same string array that the list shows.
		int count = editor.getResources().getStringArray(R.array.effect_array).length;
		for (int i = 0; i < count; i++) {
			clickItem(i);
			int[] p = new int[surface.bgImage.getWidth() * surface.bgImage.getHeight()];
			surface.bgImage.getPixels(p, 0, surface.bgImage.getWidth(), 0, 0, surface.bgImage.getWidth(), surface.bgImage.getHeight());
			// Each effect's whole pixel array is hashed; a hash seen before means two effects gave
			// the same picture.
			assertTrue("effect " + i, seen.add(Arrays.hashCode(p)));
		}
		// The array must hold 13 effects, each giving different pixels.
		assertEquals(13, seen.size());
	}

	@Test
	public void brightnessDoneWithoutMovingKeepsTheImageThenTheSliderBrightensIt() {
		click(R.id.adjust);
		click(R.id.done);
		// Pressing done without touching the slider leaves the pixel as at(10, 7).
		assertEquals(at(10, 7), bg(10, 7));
		click(R.id.adjust);
		((SeekBar) editor.findViewById(R.id.seekBar2)).setProgress(127 + 50);
		click(R.id.done);
		// at(10, 7) = rgb(10, 7, 70), plus 50 on each channel, gives rgb(60, 57, 120).
		assertEquals(Color.rgb(60, 57, 120), bg(10, 7));
	}

	@Test
	public void rotatesNinetyDegreesClockwise() {
		// The rotate button sits in the flip menu, so that menu is opened first.
		click(R.id.flip);
		click(R.id.rotate);
		click(R.id.done);
		// A clockwise turn puts the original bottom-left corner at the top-left and the original
		// top-left corner at the top-right.
		assertEquals(at(0, SIZE - 1), bg(0, 0));
		assertEquals(at(0, 0), bg(SIZE - 1, 0));
	}

	@Test
	public void flipsHorizontallyAndVertically() {
		click(R.id.flip);
		click(R.id.flip_horizontal);
		// The horizontal flip shows on the background before done, and the vertical flip adds to
		// it, so together they move the bottom-right corner to (0, 0).
		assertEquals(at(SIZE - 1, 0), bg(0, 0));
		click(R.id.flip_vertical);
		click(R.id.done);
		assertEquals(at(SIZE - 1, SIZE - 1), bg(0, 0));
	}

	@Test
	public void cropKeepsTheAspectOfTheCropWindow() {
		click(R.id.crop);
		click(R.id.done);
		// The result is square like the crop window. Its corner is no longer the original's,
		// because the window starts inset from the edges.
		assertEquals(surface.bgImage.getWidth(), surface.bgImage.getHeight());
		assertNotEquals(at(0, 0), bg(0, 0));
	}

	void touch(int action, double x, double y) {
		// Builds a touch with zero times and meta state and hands it straight to the surface.
		surface.onTouchEvent(MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0));
	}

	static boolean stickerBlue(int c) {
		// Loose check for the test sticker's blue after scaling and drawing.
		return Color.blue(c) > 225 && Color.red(c) < 60 && Color.green(c) < 60;
	}

	@Test
	public void stickersAddedMovedScaledAndRemovedShowInTheSavedImageAsOnScreen() {
		click(R.id.sticker);
		((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder().emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());
		clickItem(0);
		// a blue bar across the top of the sticker, so that its turn shows
		Bitmap bar = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// Only the top 16 rows are blue, so a turned sticker shows as a tilted bar instead of a
		// square.
		for (int y = 0; y < 16; y++) for (int x = 0; x < 64; x++) bar.setPixel(x, y, Color.BLUE);
		surface.getSticker().get(0).setImageSticker(bar);
		// x, y is 40 pixels right of the view's centre, where the drag below leaves the sticker.
		double x = surface.getWidth() / 2f + 40, y = surface.getHeight() / 2f;
		// The new sticker sits at the view's centre; dragging from there 40 pixels to the right
		// moves it to x, y.
		touch(MotionEvent.ACTION_DOWN, x - 40, y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// the zoom handle dragged to 1.5 times its distance, turning the sticker 30 degrees
		touch(MotionEvent.ACTION_DOWN, surface.adjustRect.centerX(), surface.adjustRect.centerY());
		// d is 1.5 times the centre-to-corner distance of the 64-pixel sticker, about 1.5 x 45.25
		// = 67.9 pixels. The handle is moved to that distance at -15 degrees around the centre.
		double d = 1.5 * Math.hypot(64, 64) / 2, a = Math.toRadians(-15);
		touch(MotionEvent.ACTION_MOVE, x + d * Math.cos(a), y - d * Math.sin(a));
		touch(MotionEvent.ACTION_UP, x + d * Math.cos(a), y - d * Math.sin(a));
		// A second sticker is added and then removed right away through its delete handle, which
		// must leave the first one as it was.
		clickItem(1);
		touch(MotionEvent.ACTION_DOWN, surface.delRect.centerX(), surface.delRect.centerY());
		touch(MotionEvent.ACTION_UP, surface.delRect.centerX(), surface.delRect.centerY());
		assertEquals(1, surface.getSticker().size());
		// Only the first sticker remains, with the scale the handle gave it.
		assertEquals(1.5f, surface.getSticker().get(0).getScale(), 0.01f);
		// The first done leaves the sticker menu; the screen is then drawn into a bitmap to
		// compare with the saved file.
		click(R.id.done);
		Bitmap screen = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
		surface.onDraw(new Canvas(screen));

		// The second done saves the image and returns the file's path.
		click(R.id.done);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra("filepath"));
		// offX and offY place the SIZE square at the view's centre, where the background shows.
		int offX = surface.getWidth() / 2 - SIZE / 2, offY = surface.getHeight() / 2 - SIZE / 2, both = 0, either = 0;
		for (int j = 0; j < SIZE; j++) {
			for (int i = 0; i < SIZE; i++) {
				boolean onScreen = stickerBlue(screen.getPixel(i + offX, j + offY)), inFile = stickerBlue(saved.getPixel(i, j));
				if (onScreen || inFile) either++;
				if (onScreen && inFile) both++;
			}
		}
		// More than 1000 blue pixels in either picture shows the sticker is there. More than 80%
		// of them blue in both shows the file matches the screen's place, size and turn.
		assertTrue(either > 1000);
		assertTrue(both + " of " + either, both > either * 0.8);
	}

	@Test
	public void aSaveThatCannotBeWrittenGivesNoResult() throws Exception {
		// a file where the save folder belongs
		assertTrue(new File(Environment.getExternalStorageDirectory(), "MyImageEditor").createNewFile());
		click(R.id.done);
		assertTrue(editor.isFinishing());
		// A save that cannot be written finishes with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
	}

	@Test
	public void resetReturnsToTheOriginal() {
		click(R.id.flip);
		click(R.id.flip_horizontal);
		click(R.id.done);
		// Reset after an applied flip brings back the original pixel.
		click(R.id.reset);
		assertEquals(at(0, 0), bg(0, 0));
		// a pending edit goes too, in the flip menu and under the light slider
		click(R.id.flip);
		click(R.id.flip_horizontal);
		// Reset while a flip is still pending, followed by done, must not apply that flip.
		click(R.id.reset);
		click(R.id.done);
		assertEquals(at(0, 0), bg(0, 0));
		click(R.id.flip);
		click(R.id.flip_horizontal);
		click(R.id.done);
		click(R.id.adjust);
		SeekBar light = (SeekBar) editor.findViewById(R.id.seekBar2);
		// Under the light slider, reset drops both the flip applied earlier and the pending
		// brightness. The slider is put back to neutral so that done adds no change.
		light.setProgress(127 + 50);
		click(R.id.reset);
		light.setProgress(127);
		click(R.id.done);
		assertEquals(at(0, 0), bg(0, 0));
	}

	@Test
	public void savedImageKeepsTheBackgroundsFullSizeWithTheStickerWhereItShows() {
		click(R.id.sticker);
		((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder().emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());
		// A 1000 x 1000 white background, larger than the view, checks that saving keeps the
		// background's own size and not the view's.
		Bitmap big = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		big.eraseColor(Color.WHITE);
		surface.setBackgroundImage(big);
		clickItem(0);
		Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		surface.getSticker().get(0).setImageSticker(blue);
		// the sticker is added at the middle of the view, where the background's middle shows
		Bitmap saved = surface.saveImage();
		assertEquals(1000, saved.getWidth());
		// The background's middle pixel comes out blue, so the sticker is mapped into the
		// background's coordinates.
		assertTrue(stickerBlue(saved.getPixel(500, 500)));
	}
}
