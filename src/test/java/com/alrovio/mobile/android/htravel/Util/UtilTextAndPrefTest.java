/*
 * Checks two Util helpers and one data class under Robolectric: the blank-text check on spaces,
 * null and real text, and the shared-preference pair that reads back what was saved. Robolectric
 * supplies the application Context that the preference calls need.
 */
package com.alrovio.mobile.android.htravel.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alrovio.mobile.android.htravel.Dataset.DataCommentEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTextAndPrefTest {

    @Test
    public void blankCheckIsTrueForBlankText() {
        // CommentLikeAction posts a comment only when this is false.
        assertTrue(Util.checkNotNullNotEmptyNotWhiteSpace("  "));
        assertTrue(Util.checkNotNullNotEmptyNotWhiteSpace(null));
        assertFalse(Util.checkNotNullNotEmptyNotWhiteSpace("nice place"));
        DataCommentEntry comment = new DataCommentEntry();
        comment.setMessage(" ");
        // A message of only a space is stored as an empty string.
        assertEquals("", comment.getMessage());
    }

    @Test
    public void prefIsEmptyUntilSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // A key that has never been saved reads back as an empty string.
        assertEquals("", Util.getPref(context, "gps"));
        Util.savePref(context, "gps", "not enable");
        assertEquals("not enable", Util.getPref(context, "gps"));
    }
}
