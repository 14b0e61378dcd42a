/*
 * A form where the user types a place name and posts it to the createPlace endpoint with the
 * signed-in user id and the trip and location ids of the launching intent. The back arrow and a
 * successful post both leave through closePage. A failed post turns the done button back on and
 * shows a toast so the user can try again.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuDrawable;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user names a place of their own; it is added to trip "trip_id" at destination "loc_id" and
 * the trip screen reloads the trip when this closes.
 */
public class CreatePlaceActivity extends CoreFragmentActivity implements View.OnClickListener {

    MaterialMenuView btnToggle;
    EditText placeName;
    View done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createplace);
        btnToggle = (MaterialMenuView) findViewById(R.id.action_bar_menu);
        btnToggle.animatePressedState(MaterialMenuDrawable.IconState.ARROW);
        btnToggle.setColor(getResources().getColor(R.color.orange));
        btnToggle.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Util.getTBoldFont(this));
        title.setText(getIntent().getStringExtra("title"));
        placeName = (EditText) findViewById(R.id.place_name);
        done = findViewById(R.id.btn_done);
        done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on done whose name trims to nothing matches neither branch and is ignored, with no
        // message.
        if (v == btnToggle) {
            closePage();
        } else if (v == done && placeName.getText().toString().trim().length() > 0) {
            // Disabled before the request so a second tap cannot post the same place twice. Only
            // the failure path turns it back on, because success closes the page.
            done.setEnabled(false);
            String url = "http://api.example/mytrip/api/mytrip/createPlace.json";
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("user_id", Profile.getInstance().getUserId());
            params.put("trip_id", getIntent().getStringExtra("trip_id"));
            params.put("location_id", getIntent().getStringExtra("loc_id"));
            // Sent trimmed, so "  Beach " is stored as "Beach".
            params.put("title", placeName.getText().toString().trim());
            // With a params map AQuery sends a form POST. Its callback runs on the main thread,
            // which is why the views can be touched directly inside it.
            new AQuery(this).ajax(url, params, String.class, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String json, AjaxStatus status) {
                    try {
                        // Success is only result.code equal to the string "200". A null body from
                        // a network failure, malformed JSON, a missing key or any other code all
                        // fall through to the failure lines below.
                        if (new JSONObject(json).getJSONObject("result").getString("code").equals("200")) {
                            closePage();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    done.setEnabled(true);
                    Toast.makeText(CreatePlaceActivity.this, "Create place fail!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void closePage() {
        finish();
        // The slide animation is shared by both ways out, the arrow and a successful post.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
