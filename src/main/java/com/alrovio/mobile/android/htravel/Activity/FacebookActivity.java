/*
 * Maps the campaign's extras onto the parent's four-argument share, always with an empty caption.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.Intent;

/**
 * The campaign's Facebook share, started for result: extras "imgPath", "description" and "link".
 * A caller with no "link" passes the share URL in "imgPath".
 */
public class FacebookActivity extends ShareFacebookActivity {

    @Override
    protected void share(Intent in) {
        String imgPath = in.getStringExtra("imgPath");
        // With no "link" extra, imgPath is sent as both the picture and the link.
        share(imgPath, "", in.getStringExtra("description"), in.hasExtra("link") ? in.getStringExtra("link") : imgPath);
    }
}
