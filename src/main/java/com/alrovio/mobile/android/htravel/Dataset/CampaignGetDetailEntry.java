/*
 * Holds one campaign detail item as ten nullable strings and lets Android pass it between
 * components by flattening it into a Parcel. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must be changed together. An instance is filled through the ten-argument constructor, the
 * setters or a Parcel. No field is checked or defaulted, so any of them can be null.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import android.os.Parcel;
import android.os.Parcelable;

//list detail
public class CampaignGetDetailEntry implements Parcelable {

    private String content_id;
    private String owner_name;
    private String owner_image;
    private String thumbnail;
    private String description;
    private String time_relative;
    private String place;
    /**
     * vote and is_vote are kept as the text they were given; nothing here parses them into numbers
     * or booleans.
     */
    private String vote;
    private String is_vote;
    private String share_url;

    public CampaignGetDetailEntry() {
    }


    /**
     * The argument order matches both the field order and the Parcel order, so a caller passing
     * positional strings must keep that sequence.
     */
    public CampaignGetDetailEntry(String content_id, String owner_name, String owner_image, String thumbnail, String description, String time_relative, String place, String vote, String is_vote, String share_url) {
        this.content_id = content_id;
        this.owner_name = owner_name;
        this.owner_image = owner_image;
        this.thumbnail = thumbnail;
        this.description = description;
        this.time_relative = time_relative;
        this.place = place;
        this.vote = vote;
        this.is_vote = is_vote;
        this.share_url = share_url;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getOwner_image() {
        return owner_image;
    }

    public void setOwner_image(String owner_image) {
        this.owner_image = owner_image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime_relative() {
        return time_relative;
    }

    public void setTime_relative(String time_relative) {
        this.time_relative = time_relative;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getIs_vote() {
        return is_vote;
    }

    public void setIs_vote(String is_vote) {
        this.is_vote = is_vote;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel;
     * newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<CampaignGetDetailEntry> CREATOR = new Creator<CampaignGetDetailEntry>() {
        @Override
        public CampaignGetDetailEntry createFromParcel(Parcel in) {
            return new CampaignGetDetailEntry(in);
        }

        @Override
        public CampaignGetDetailEntry[] newArray(int size) {
            return new CampaignGetDetailEntry[size];
        }
    };

    public static Creator<CampaignGetDetailEntry> getCreator() {
        return CREATOR;
    }

    /**
     * Reads the ten strings in exactly the order writeToParcel writes them; reading one out of
     * place would shift every later value into the wrong field. readString gives null where null
     * was written.
     */
    protected CampaignGetDetailEntry(Parcel in) {
        content_id = in.readString();
        owner_name = in.readString();
        owner_image = in.readString();
        thumbnail = in.readString();
        description = in.readString();
        time_relative = in.readString();
        place = in.readString();
        vote = in.readString();
        is_vote = in.readString();
        share_url = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content_id);
        dest.writeString(owner_name);
        dest.writeString(owner_image);
        dest.writeString(thumbnail);
        dest.writeString(description);
        dest.writeString(time_relative);
        dest.writeString(place);
        dest.writeString(vote);
        dest.writeString(is_vote);
        dest.writeString(share_url);
    }


}
