/*
 * Holds one campaign list item, mostly as strings plus two nullable Double coordinates, and lets
 * Android copy it across components through a Parcel. writeToParcel and the protected Parcel
 * constructor walk the same twenty-four fields in the same order, and CREATOR calls that
 * constructor when the system unflattens the object. A fresh instance is filled only through the
 * default constructor and the setters, so every field starts null. Values such as vote, rank_no,
 * num_pic and is_me are stored as the text they were given and are never parsed here.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import android.os.Parcel;
import android.os.Parcelable;

//list
public class CampaignListEntry implements Parcelable {
   private String content_id;
   private String thumbnail;
   private String share_url;
   private String description;
   private String hashtag;
   private String province_name;
   private String place_id;
   private String place_name;
   /**
    * These are boxed Double rather than double so a missing coordinate can stay null, which is why
    * the Parcel code writes a presence byte for each.
    */
   private Double lat;
   private Double lon;
   private String post_datetime;
   private String category_id;
   private String user_id;
   /**
    * vote and vote2 are separate fields carried through the Parcel independently; neither is
    * derived from the other.
    */
   private String vote;
   private String p2_pass;
   private String vote2;
   private String winner;
   private String deleted;
   private String rank_no;
   private String display_name;
   private String image_profile;
   private String num_pic;
   private String is_me;
   /**
    * no is read and written last in the Parcel, so a new field added after it must be appended at
    * the same point in both Parcel methods.
    */
   private String no;

    /**
     * Leaves every field null; callers fill it through the setters, which do no checking.
     */
    public CampaignListEntry() {
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHashtag() {
        return hashtag;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getPost_datetime() {
        return post_datetime;
    }

    public void setPost_datetime(String post_datetime) {
        this.post_datetime = post_datetime;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getP2_pass() {
        return p2_pass;
    }

    public void setP2_pass(String p2_pass) {
        this.p2_pass = p2_pass;
    }

    public String getVote2() {
        return vote2;
    }

    public void setVote2(String vote2) {
        this.vote2 = vote2;
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }
    public String getRank_no() {
        return rank_no;
    }

    public void setRank_no(String rank_no) {
        this.rank_no = rank_no;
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
    public String getIs_me() {
        return is_me;
    }

    public void setIs_me(String is_me) {
        this.is_me = is_me;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * Static CREATOR that Android finds by name to rebuild a CampaignListEntry from a Parcel;
     * newArray returns an array of nulls of the given size.
     */
    public static final Creator<CampaignListEntry> CREATOR = new Creator<CampaignListEntry>() {
        @Override
        public CampaignListEntry createFromParcel(Parcel in) {
            return new CampaignListEntry(in);
        }

        @Override
        public CampaignListEntry[] newArray(int size) {
            return new CampaignListEntry[size];
        }
    };

    public static Creator<CampaignListEntry> getCreator() {
        return CREATOR;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. A mismatch among the strings does
     * not fail loudly; it shifts every later value into the wrong field.
     */
    protected CampaignListEntry(Parcel in) {
        content_id = in.readString();
        thumbnail = in.readString();
        share_url = in.readString();
        description = in.readString();
        hashtag = in.readString();
        province_name = in.readString();
        place_id = in.readString();
        place_name = in.readString();
        // Each coordinate is preceded by a byte: 0 means null and nothing more follows, and any
        // other value means a double follows. For example, lat null and lon 100.5 are written as
        // byte 0, then byte 1 and the double, and read back as null and 100.5.
        lat = in.readByte() == 0 ? null : in.readDouble();
        lon = in.readByte() == 0 ? null : in.readDouble();
        post_datetime = in.readString();
        category_id = in.readString();
        user_id = in.readString();
        vote = in.readString();
        p2_pass = in.readString();
        vote2 = in.readString();
        winner = in.readString();
        deleted = in.readString();
        rank_no = in.readString();
        display_name = in.readString();
        image_profile = in.readString();
        num_pic = in.readString();
        is_me = in.readString();
        no = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content_id);
        dest.writeString(thumbnail);
        dest.writeString(share_url);
        dest.writeString(description);
        dest.writeString(hashtag);
        dest.writeString(province_name);
        dest.writeString(place_id);
        dest.writeString(place_name);
        // The presence byte must be written even for null, because the reader always consumes one
        // byte per coordinate before deciding whether to read a double.
        if (lat == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(lat);
        }
        if (lon == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(lon);
        }
        // The remaining strings follow the coordinates in the same order the constructor reads
        // them; writeString accepts null and the reader gets null back.
        dest.writeString(post_datetime);
        dest.writeString(category_id);
        dest.writeString(user_id);
        dest.writeString(vote);
        dest.writeString(p2_pass);
        dest.writeString(vote2);
        dest.writeString(winner);
        dest.writeString(deleted);
        dest.writeString(rank_no);
        dest.writeString(display_name);
        dest.writeString(image_profile);
        dest.writeString(num_pic);
        dest.writeString(is_me);
        dest.writeString(no);
    }
}
