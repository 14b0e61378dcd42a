/*
 * Runs SlideInOutLeftDefaultItemAnimator on a real RecyclerView with a plain text adapter,
 * removing one row and adding another before the next frame. After two seconds of looper time the
 * animator must report that it has stopped. Every row must then show its final text with no
 * horizontal offset left over from a slide.
 */
package com.alrovio.mobile.android.htravel.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideInOutLeftDefaultItemAnimatorTest {

    @Test
    public void removedAndAddedRowsEndInPlaceAndTheAnimatorStops() {
        // visible() attaches the window, so the list is laid out and can animate.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }
            public int getItemCount() {
                return rows.size();
            }
        });
        SlideInOutLeftDefaultItemAnimator animator = new SlideInOutLeftDefaultItemAnimator(list);
        list.setItemAnimator(animator);
        activity.setContentView(list);
        // This first idle lays out a, b and c before any change, so the later notifications
        // animate instead of becoming part of the first layout.
        shadowOf(Looper.getMainLooper()).idle();

        // Each change to the data comes before its notify. Removing b at 1 leaves a and c, and
        // appending d inserts at 2, giving a, c, d.
        rows.remove(1);
        list.getAdapter().notifyItemRemoved(1);
        rows.add("d");
        list.getAdapter().notifyItemInserted(2);
        // Two seconds of looper time must cover both the remove and the add animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(animator.isRunning());
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(rows.get(i), ((TextView) list.getChildAt(i)).getText().toString());
            // A translationX of 0 shows that each slide ended back at the row's place.
            assertEquals(0f, list.getChildAt(i).getTranslationX(), 0f);
        }
    }
}
