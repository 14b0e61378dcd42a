/*
 * Holds login values in a HashMap of strings that UtilFileObject writes to login.dat, under
 * external storage in the cacheId/cache/setting folder. The cache id comes from a CacheObj named
 * by the cache_name string resource, or by "alrovio" when that resource is absent. The constructor
 * relaxes StrictMode for the current thread so the disk work can run on it, checks the folder, and
 * writes an empty map if the file is missing. Every getter and setter rereads the whole file
 * first, so values written through another UserInfo instance are seen, and setters rewrite the
 * full map after one put.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.UtilFileObject;

import java.util.HashMap;

public class UserInfo {

    private CacheObj cache = null;
    private String fObject_config_name = "", fObject_config_path = "";
    private UtilFileObject file = null;
    private HashMap<String, String> login_config = null;
    public Context context;
    private String cache_name;
    /**
     * The policy in force before setPermissiveThreadPolicy, kept so that resetThreadPolicy can
     * restore it.
     */
    private StrictMode.ThreadPolicy oldThreadPolicy;

    public UserInfo(Context context) {
        this.context = context;

        // Must run before any file access below. The relaxed policy stays on this thread until
        // resetThreadPolicy is called.
        setPermissiveThreadPolicy();
        try {
            // getIdentifier returns 0 when no string named cache_name exists, which selects the
            // default name.
            int resID = this.context.getResources().getIdentifier("cache_name", "string", this.context.getPackageName());
            if (resID == 0) {
                this.cache_name = "alrovio";
            } else {
                this.cache_name = context.getString(resID);
            }
        } catch (Exception e) {
            this.cache_name = "alrovio";
        }

        this.fObject_config_name = "login.dat";
        cache = new CacheObj(this.context, this.cache_name);
        this.fObject_config_path = Environment.getExternalStorageDirectory() + "/" + cache.getcacheId() + "/cache/setting";
        UtilFileObject.chkDir(this.fObject_config_path);

        file = new UtilFileObject(this.fObject_config_path + "/" + this.fObject_config_name);
        // On first run an empty map is written, so later reads find a file.
        if (!file.isFile()) {
            login_config = new HashMap<String, String>();
            file.write(login_config);
        } else {
            this.login_config = (HashMap<String, String>) file.read();
        }

    }

    public String get(String key) {
        String str = "";
        try {
            login_config = (HashMap<String, String>) file.read();
            str = login_config.get(key);
            // Absent keys and read failures both yield "", never null.
            if (str == null) {
                str = "";
            }
        } catch (Exception e) {
            str = "";
        }

        return str;
    }

    public String getSSOID() {
        String str = "";
        try {
            login_config = (HashMap<String, String>) file.read();
            str = login_config.get("userid");

            // isEmpty covers both null and the empty string, so an unset userid returns "".
            if (TextUtils.isEmpty(str)) {
                str = "";
            }

        } catch (Exception e) {
            Log.e("getSSOID", "", e);
            str = "";
        }

        return str;
    }

    public boolean isLogin() {
        // A user counts as logged in when the file holds a non-empty userid; the access token is
        // not checked.
        return !TextUtils.isEmpty(getSSOID());
    }

    public void setSSOID(String setValue) {
        try {
            login_config = (HashMap<String, String>) file.read();
            // Read-modify-write of the full map. If the read throws, nothing is written and the
            // error is only logged.
            login_config.put("userid", setValue);
            file.write(login_config);
        } catch (Exception e) {
            Log.e("UserInfo", e.toString());
        }
    }

    public String getAccessToken() {
        String str = "";
        try {
            login_config = (HashMap<String, String>) file.read();
            str = String.valueOf(login_config.get("access_token"));
        } catch (Exception e) {
        }
        return str;
    }

    public void setAccessToken(String setValue) {
        try {
            login_config = (HashMap<String, String>) file.read();
            login_config.put("access_token", setValue);
            file.write(login_config);
        } catch (Exception e) {
            Log.e("UserInfo", e.toString());
        }
    }

    public String getEMail() {
        String str = "";
        try {
            login_config = (HashMap<String, String>) file.read();
            // Unlike get, this method, getUsername and getName return null when the key is absent,
            // and return "" only when the read throws.
            str = login_config.get("email");
        } catch (Exception e) {
        }
        return str;
    }

    public String getUsername() {
        String str = "";
        try {
            login_config = (HashMap<String, String>) file.read();
            str = login_config.get("username");
        } catch (Exception e) {
        }
        return str;
    }

    public String getName() {
        String str = "";
        try {
            login_config = (HashMap<String, String>) file.read();
            str = login_config.get("name");
        } catch (Exception e) {
        }
        return str;
    }

    public String getEmployeeID() {
        String str = "";
        try {
            login_config = (HashMap<String, String>) file.read();
            str = String.valueOf(login_config.get("employee_id"));
        } catch (Exception e) {
        }
        return str;
    }

    public HashMap<String, String> getLoginConfig() {
        // There is no try block here, so a read failure propagates to the caller. The map returned
        // is the same instance now held in login_config.
        this.login_config = (HashMap<String, String>) file.read();
        return login_config;
    }

    public CacheObj getCache() {
        return cache;
    }

    public UtilFileObject getFile() {
        return file;
    }

    /**
     * Builds on the current policy and lifts only the network and disk checks, leaving its other
     * settings as they were.
     */
    protected void setPermissiveThreadPolicy() {
        oldThreadPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldThreadPolicy)
                .permitNetwork()
                .permitDiskReads()
                .permitDiskWrites()
                .build());
    }

    protected void resetThreadPolicy() {
        if (oldThreadPolicy != null)
            StrictMode.setThreadPolicy(oldThreadPolicy);
    }

}
