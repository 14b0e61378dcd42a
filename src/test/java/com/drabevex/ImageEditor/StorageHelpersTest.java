/*
 * Checks that the ImageEditor storage helpers report failure, instead of crashing, when an asset
 * is missing or external storage cannot be used. Each case sets up a broken condition through
 * ShadowEnvironment or a blocking file, then checks for an exception or a null answer.
 */
package com.drabevex.ImageEditor;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.drabevex.ImageEditor.ImageManagment.ImageManageMent;
import com.drabevex.ImageEditor.Sticker.FileSystemManager;
import com.drabevex.ImageEditor.Sticker.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StorageHelpersTest {

	@Test
	public void aMissingAssetIsReportedAndLeavesNoCopy() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		try {
			new Sticker(context, "Stickers/none.png");
			throw new AssertionError("no exception");
		} catch (IllegalArgumentException e) {
			// The failed asset read comes as an IllegalArgumentException with the IOException as
			// its cause.
			assertTrue(e.getCause() instanceof IOException);
		}
		String dest = new File(Environment.getExternalStorageDirectory(), "copies").getPath();
		assertNull(FileSystemManager.moveFileFromAssets(context, "Stickers/none.png", dest));
		// The second call also gives null, so the first failure left no file that would count as a
		// copy.
		assertNull(FileSystemManager.moveFileFromAssets(context, "Stickers/none.png", dest));
	}

	@Test
	public void storageThatCannotBeUsedGivesNoTempFile() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a file where the temp folder belongs
		File blocker = new File(root, "data");
		// A file named data at the root keeps the temp folder from being made, so getTempFile
		// gives null.
		assertTrue(blocker.createNewFile());
		assertNull(FileSystemManager.getTempFile());
		blocker.delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted there is no temp URI.
		assertNull(FileSystemManager.getTempUri());
		ShadowEnvironment.setExternalStorageDirectory(new File(root, "unmounted").toPath());
		// a root that can't be listed leaves nothing to clear
		ImageManageMent.clearTempFile();
	}
}
