/*
 * Groups a profile's display values with an optional list of CampaignListEntry items and makes the
 * whole object Parcelable. writeToParcel writes four strings, then a flag byte, and then the list
 * itself only if the list exists; the Parcel constructor mirrors that order. The list elements are
 * parceled through their own Parcelable implementation.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignProfileEntry implements Parcelable {

    private String display_name;
    private String image_profile;
    private String num_pic;
    private String max_vote;
    /**
     * May be null. Null and an empty list are distinct in the Parcel: null writes only the flag
     * byte 0x00, while an empty list writes 0x01 followed by an empty list.
     */
    private ArrayList<CampaignListEntry> campaignListEntries;

    public CampaignProfileEntry() {

    }

    /**
     * max_vote has no parameter here and stays null until setMax_vote is called.
     */
    public CampaignProfileEntry(String display_name, String image_profile, String num_pic, ArrayList<CampaignListEntry> campaignListEntries) {

        this.display_name = display_name;
        this.image_profile = image_profile;
        this.num_pic = num_pic;
        this.campaignListEntries = campaignListEntries;

    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getImage_profile() {
        return image_profile;
    }

    public void setImage_profile(String image_profile) {
        this.image_profile = image_profile;
    }

    public String getNum_pic() {
        return num_pic;
    }

    public void setNum_pic(String num_pic) {
        this.num_pic = num_pic;
    }

    /**
     * Returns the held list itself, so changes made through it alter this entry.
     */
    public ArrayList<CampaignListEntry> getCampaignListEntries() {
        return campaignListEntries;
    }

    public void setCampaignListEntries(ArrayList<CampaignListEntry> campaignListEntries) {
        this.campaignListEntries = campaignListEntries;
    }

    public String getMax_vote() {
        return max_vote;
    }

    public void setMax_vote(String max_vote) {
        this.max_vote = max_vote;
    }

    public static final Creator<CampaignProfileEntry> CREATOR = new Creator<CampaignProfileEntry>() {
        @Override
        public CampaignProfileEntry createFromParcel(Parcel in) {
            return new CampaignProfileEntry(in);
        }

        @Override
        public CampaignProfileEntry[] newArray(int size) {
            return new CampaignProfileEntry[size];
        }
    };

    public static Creator<CampaignProfileEntry> getCreator() {
        return CREATOR;
    }

    protected CampaignProfileEntry(Parcel in) {
        display_name = in.readString();
        image_profile = in.readString();
        num_pic = in.readString();
        max_vote = in.readString();

        // The flag byte decides whether a list follows; readList fills a new ArrayList, using
        // CampaignListEntry's class loader so that its elements can be unparcelled.
        if (in.readByte() == 0x01) {
            campaignListEntries = new ArrayList<CampaignListEntry>();
            in.readList(campaignListEntries, CampaignListEntry.class.getClassLoader());
        } else {
            campaignListEntries = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(display_name);
        dest.writeString(image_profile);
        dest.writeString(num_pic);
        dest.writeString(max_vote);
        if (campaignListEntries == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(campaignListEntries);
        }
    }
}
