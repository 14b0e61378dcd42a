/*
 * Writes a campaign profile with one ranked entry into an Android Parcel and reads it back through
 * CREATOR. This checks that the profile and its nested list keep their fields. Reading succeeds
 * only if createFromParcel reads in the same order that writeToParcel writes, down to the nested
 * entries.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignParcelTest {

    /** A profile passed in a parcel keeps its max vote, and its ranked entry keeps is_me and its number. */
    @Test
    public void profileAndItsEntriesSurviveAParcel() {
        CampaignListEntry entry = new CampaignListEntry();
        entry.setContent_id("502");
        entry.setIs_me("yes");
        entry.setNo("3");
        ArrayList<CampaignListEntry> entries = new ArrayList<>();
        entries.add(entry);
        CampaignProfileEntry profile = new CampaignProfileEntry("Mali", "http://img/p.jpg", "1", entries);
        profile.setMax_vote("12");

        Parcel parcel = Parcel.obtain();
        profile.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise reading would begin at the end of the
        // written data.
        parcel.setDataPosition(0);
        CampaignProfileEntry back = CampaignProfileEntry.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The max vote is set through a setter rather than the constructor, so this checks that
        // the parcel carries that field too.
        assertEquals("12", back.getMax_vote());
        assertEquals("Mali", back.getDisplay_name());
        CampaignListEntry backEntry = back.getCampaignListEntries().get(0);
        assertEquals("502", backEntry.getContent_id());
        assertEquals("yes", backEntry.getIs_me());
        assertEquals("3", backEntry.getNo());
    }
}
