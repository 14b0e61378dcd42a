/*
 * Carries one campaign user's id, display name and profile image value, each read and written
 * through a matching getter and setter.
 */
package com.alrovio.mobile.android.htravel.Dataset;

public class CampaignUserEntry {

    /**
     * All three start as null, and each getter returns whatever was last set, null included.
     */
    private String user_id;
    private String display_name;
    private String image_profile;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
}
