/*
 * Checks that FilterAdapter's filter keeps the names that contain the typed text in any case: "ANG
 * R" must keep only the second of three names.
 */
package com.alrovio.mobile.android.htravel.Util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Filter;

import com.alrovio.mobile.android.htravel.Adapter.FilterAdapter;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {

    @Test
    public void keepsTheNamesContainingTheTextInAnyCase() throws Exception {
        FilterAdapter adapter = new FilterAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList("Chiang Mai", "Chiang Rai", "Phuket"));
        final CountDownLatch done = new CountDownLatch(1);
        // The listener counts the latch down once the results are published.
        adapter.getFilter().filter("ANG R", new Filter.FilterListener() {
            public void onFilterComplete(int count) {
                done.countDown();
            }
        });
        // The filter works on its own thread and hands the rows back through the main looper.
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 seconds, idling the main looper so the published rows reach the adapter.
        // On timeout the count check below fails.
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, adapter.getCount());
        assertEquals("Chiang Rai", adapter.getItem(0));
    }
}
