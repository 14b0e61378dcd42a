package com.alrovio.mobile.android.htravel.Util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Fragment.ChildCalendarFragment;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChildCalendarFragmentTest {

    @After
    public void signOut() {
        Profile.getInstance().setUserId("");
    }

    @Test
    public void showsTheUsersTripsInDateOrder() throws Exception {
        WebApiServer.start();
        Profile.getInstance().setUserId("1001");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        LinearLayout calendar = new LinearLayout(activity);
        activity.setContentView(calendar);
        new ChildCalendarFragment().setResource(calendar, "Calendar", activity);
        RecyclerView list = (RecyclerView) calendar.getChildAt(0);
        long end = System.currentTimeMillis() + 30000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, list.getChildCount());
        assertEquals("2015-03-05 - 2015-03-07", ((TextView) list.getChildAt(0).findViewById(R.id.textviews)).getText().toString());
        assertEquals("ทะเลภูเก็ต", ((TextView) list.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());
    }
}
