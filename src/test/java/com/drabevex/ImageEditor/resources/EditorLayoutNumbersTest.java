/*
 * Inflates the editor layout by its fixed number and checks that the number names activity_editor.
 * It also checks that the views EditorActivity looks up have the expected types. If the number in
 * public.xml were wrong, a different layout or none would inflate, and these checks would fail.
 */
package com.drabevex.ImageEditor.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.drabevex.ImageEditor.R;
import com.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The editor's hand-written R numbers (res/values/public.xml) reach the resources aapt builds. */
@RunWith(RobolectricTestRunner.class)
public class EditorLayoutNumbersTest {

    @Test
    public void activityEditorNumberInflatesTheViewsEditorActivityLooksUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A null parent is enough, since only the view tree is inspected.
        View root = LayoutInflater.from(app).inflate(2130903065, null);

        assertEquals("activity_editor", app.getResources().getResourceEntryName(2130903065));
        assertEquals("com.drabevex.ImageEditor.StickerSurfaceView",
                root.findViewById(R.id.stickerSurface).getClass().getName());
        assertTrue(root.findViewById(R.id.done) instanceof Button);
        assertTrue(root.findViewById(R.id.CropImageView) instanceof CropImageView);
        // The crop view starts hidden in this layout.
        assertEquals(View.GONE, root.findViewById(R.id.CropImageView).getVisibility());
        assertTrue(root.findViewById(R.id.menuSection) instanceof FrameLayout);
        assertTrue(root.findViewById(R.id.reset) instanceof Button);
    }
}
