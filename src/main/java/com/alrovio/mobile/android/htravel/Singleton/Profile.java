/*
 * Keeps the signed-in user's id, token, expiry, picture, name, email, gender, birthday, numPic and
 * maxVot in one shared object reached through getInstance. Any code that sets a value changes it
 * for every later reader in the process.
 */
package com.alrovio.mobile.android.htravel.Singleton;

/**
 * Lazily created, process-wide holder for the signed-in user's profile. Every value starts as "".
 */
public class Profile {
    /**
     * Static, so the profile lives as long as the process and is lost when the process ends.
     */
    private static Profile instance;

    /**
     * Starting at "" means getters return empty text, not null, before sign-in, so callers testing
     * for a signed-in user must check for empty text.
     */
    private String userId = "";
    /**
     * Token and expiry are plain text; nothing here checks or compares the expiry.
     */
    private String token = "";
    private String expireDate = "";
    private String imgProfile = "";
    private String username = "";
    private String email = "";
    private String gender = "";
    private String birthday = "";
    private String numPic = "";
    private String maxVot = "";

    public static Profile getInstance() {
        if (instance == null) {
            instance = new Profile();
        }
        return instance;
    }

    /**
     * Private so every reader shares the one instance from getInstance.
     */
    private Profile() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getImgProfile() {
        return imgProfile;
    }

    public void setImgProfile(String imgProfile) {
        this.imgProfile = imgProfile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNumPic() {
        return numPic;
    }

    public void setNumPic(String numPic) {
        this.numPic = numPic;
    }

    public String getMaxVot() {
        return maxVot;
    }

    public void setMaxVot(String maxVot) {
        this.maxVot = maxVot;
    }
}
