/*
 * Holds one comment record with an int id and eight string fields, filled through the constructor
 * or the setters. Each string getter does not return its field directly but passes it through
 * Util.isNotNullNotEmptyNotWhiteSpace, so a caller reads whatever that helper yields for the
 * stored value. The setters store their input unchanged.
 */
package com.alrovio.mobile.android.htravel.Dataset;

import com.alrovio.mobile.android.htravel.Util.Util;

public class DataCommentEntry {

    private int id;
    /**
     * All eight strings start null when the default constructor is used; they pass through the
     * Util helper only on read, not on write.
     */
    private String user_id, name, display_name, avatar, message, link, is_like, created_time;

    public DataCommentEntry() {
    }

    /**
     * Takes arguments in field order; id is an int, and every other value is stored as given,
     * including null.
     */
    public DataCommentEntry(int id, String user_id, String name, String display_name, String avatar, String message, String link, String is_like, String created_time) {
        this.id = id;
        this.user_id = user_id;
        this.name = name;
        this.display_name = display_name;
        this.avatar = avatar;
        this.message = message;
        this.link = link;
        this.is_like = is_like;
        this.created_time = created_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return Util.isNotNullNotEmptyNotWhiteSpace(user_id);
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return Util.isNotNullNotEmptyNotWhiteSpace(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplay_name() {
        return Util.isNotNullNotEmptyNotWhiteSpace(display_name);
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getAvatar() {
        return Util.isNotNullNotEmptyNotWhiteSpace(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return Util.isNotNullNotEmptyNotWhiteSpace(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLink() {
        return Util.isNotNullNotEmptyNotWhiteSpace(link);
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * is_like is kept as text; nothing here turns it into a boolean.
     */
    public String getIs_like() {
        return Util.isNotNullNotEmptyNotWhiteSpace(is_like);
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getCreated_time() {
        return Util.isNotNullNotEmptyNotWhiteSpace(created_time);
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
}
