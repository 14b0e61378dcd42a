/*
 * Shows the account screen: a profile picture, a name and a Facebook login/logout button, filled
 * from the Profile singleton when a username is already stored. The LoginButton's user-info
 * callback drives the state changes. A null user resets the screen to guest, clears Preferences
 * and notifies HomeFragmentActivity. A real user's session and details go into Preferences, and if
 * Profile then reports a non-empty username, the profile is shown and updateAccount posts it to a
 * remote endpoint and reads a code from the XML reply. The visible button either closes an open
 * session or starts FBLoginActivity2.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.FBLoginActivity2;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.SBEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.FBUtils;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Preferences;
import com.alrovio.mobile.android.htravel.Util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The menu button reaches toggleLeftMenu by two paths, this class's onClick and pressToggle for
 * the injector, so both must keep doing the same thing.
 */
public class AccountFragment extends CoreFragment implements View.OnClickListener {

    TextView mTitle;
    MaterialMenuView materialMenuView;
    CircleImageView profile_image;
    EditText profile_name;
    Button facebook_button;
    LoginButton loginButton;
    private View view;

    Language language;
    private API api;
    private String strApi;

    private AQuery aq;

    private Preferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        language = new Language(getActivity());
        aq = new AQuery(getActivity());
        preferences = new Preferences(getActivity());
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container.
        view = inflater.inflate(R.layout.account_fragment, null);

        View headerLayout = view.findViewById(R.id.headerLayout);

        materialMenuView = (MaterialMenuView) view.findViewById(R.id.action_bar_menu);
        materialMenuView.setOnClickListener(this);

        profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
        profile_name = (EditText) view.findViewById(R.id.profile_name);
        profile_name.setTypeface(Util.getTMediumFont(getActivity()));
        profile_name.setTextSize(20);

        mTitle = (TextView) headerLayout.findViewById(R.id.title);
        mTitle.setTypeface(Util.getTBoldFont(getActivity()));
        // Requires arguments containing a "title" string, since getArguments() is dereferenced
        // directly.
        mTitle.setText(getArguments().getString("title"));

        facebook_button = (Button) view.findViewById(R.id.facebook_button);
        facebook_button.setTypeface(Util.getTMediumFont(getActivity()));
        facebook_button.setTextSize(20);
        loginButton = (LoginButton) view.findViewById(R.id.login_button);
        loginButton.setReadPermissions(FBUtils.READ_PERMISSION);


        // String.valueOf turns a null username into "null", so null, "null" and "" all count as
        // not logged in. For example, a null username gives "null", the first test fails, and the
        // default layout stays.
        if (!String.valueOf(Profile.getInstance().getUsername()).equals("null") && !String.valueOf(Profile.getInstance().getUsername()).equals("")) {
            aq.id(profile_image).image(Profile.getInstance().getImgProfile());
            profile_name.setText(Profile.getInstance().getUsername());
            facebook_button.setText("ออกจากระบบ");
            facebook_button.setBackgroundResource(R.drawable.btn_trueid);
        }

        // A null user marks a logout and a non-null user a login. Both branches end in notifyLogin
        // on the hosting HomeFragmentActivity.
        loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            @Override
            public void onUserInfoFetched(GraphUser user) {
                if (user == null) {
                    //FB Logout
                    aq.id(profile_image).image(R.drawable.avatar);
                    profile_name.setText("ยินดีต้อนรับสู่ H TRAVEL");
                    facebook_button.setText("เข้าสู่ระบบโดย Facebook");
                    facebook_button.setBackgroundResource(R.drawable.btn_fb);
                    // Stored login data is already gone by the time notifyLogin runs.
                    preferences.clearData();
                    ((HomeFragmentActivity) getActivity()).notifyLogin();
                    // Scans the activity adapter's items and stops at the first whose template is
                    // "login", taking its title or English title by language. Every template must
                    // be non-null, since equals is called on it.
                    List<SBEntry> entryList = ((HomeFragmentActivity) getActivity()).getAdapter().getItem();
                    for (SBEntry entry : entryList) {
                        if (entry.getTemplate().equals("login")) {
                            String title = "";
                            if (language.isTH()) {
                                title = entry.getTitle();
                            } else {
                                title = entry.getTitle_en();
                            }
                            break;
                        }
                    }

                } else {
                    //FB Login
                    Session session = Session.getActiveSession();
                    String username = user.getName();
                    String userId = user.getId();
                    String access_token = session.getAccessToken();
                    String gender = (String) user.asMap().get("gender");
                    String birthday = user.getBirthday();
                    String email = (String) user.getProperty("email");
                    String user_image = FBUtils.getUserLargelPic(user.getId());

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user.getId());
                    params.put("device", "android");
                    params.put("udid", Util.getOPENUDID(getActivity()));
                    params.put("username", user.getName());
                    params.put("display_name", user.getName());
                    params.put("email", (String) user.getProperty("email"));
                    params.put("birthday", user.getBirthday());
                    params.put("sex", gender);
                    params.put("image_profile", FBUtils.getUserLargelPic(user.getId()));

                    // Arguments go in this order: id, token, session expiry, large picture URL,
                    // name, email, gender, birthday.
                    preferences.setData(userId, access_token, session.getExpirationDate(), user_image, username, email, gender, birthday);
                    // equals is called on this value below, so Profile must not return null here.
                    String storedUsername = Profile.getInstance().getUsername();
                    // Logs the Facebook id next to the id Profile now reports, at error level.
                    Log.e("user_id", user.getId() + "...");
                    Log.e("user_id2", Profile.getInstance().getUserId() + "...");
                    // Only when the username just stored is non-empty are the profile shown and
                    // updateAccount sent.
                    if (!storedUsername.equals("")) {
                        aq.id(profile_image).image(Profile.getInstance().getImgProfile());
                        profile_name.setText(Profile.getInstance().getUsername());
                        facebook_button.setText("ออกจากระบบ");
                        // On login the button gets btn_gray, while the already-logged-in path at
                        // startup uses btn_trueid.
                        facebook_button.setBackgroundResource(R.drawable.btn_gray);
                        updateAccount();
                    }
                    ((HomeFragmentActivity) getActivity()).notifyLogin();
                }

            }
        });

        // Login state is decided from the active session alone. A null or unopened session means
        // the user is logged out.
        facebook_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = Session.getActiveSession();
                boolean enableButtons = (session != null && session.isOpened());
                if (enableButtons) {
                    //Logout
                    preferences.clearData();
                    session.closeAndClearTokenInformation();
                } else {
                    Intent intent = new Intent(getActivity(), FBLoginActivity2.class);
                    startActivity(intent);
                }
            }
        });
        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * A null JSON reply, which AQuery passes when a request fails, is recorded as a Crashlytics
     * log line. A non-null reply takes no action.
     */
    private void callFirstApi() {
        strApi = api.getExchange(getActivity());
        aq.ajax(strApi, JSONObject.class, new AjaxCallback<JSONObject>() {
            public void callback(String url, JSONObject json, AjaxStatus status) {
                try {
                    if(json != null){
                    }
                    else {
                        Crashlytics.log("Load getExchange error");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }
            }
        });
    }

    /**
     * Only action_bar_menu is handled. Clicks from any other view fall through the switch and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_menu:
                toggleLeftMenu();
                break;
        }
    }

    @OnClick(R.id.action_bar_menu)
    public void pressToggle() {
        toggleLeftMenu();
    }


    //RUN FACEBOOK: Update display_name
    //===== BEGIN =====//
    public void updateAccount() {
        // Passing a params map makes AQuery send the request as a form POST. Every value comes
        // from Profile, while type and device are fixed strings.
        String url = "https://api-travel.example/mytrip/api/mytrip/updateProfile";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", Profile.getInstance().getUserId());
        params.put("username", Profile.getInstance().getUsername());
        params.put("display_name", Profile.getInstance().getUsername());
        params.put("email", Profile.getInstance().getEmail());
        params.put("gender", Profile.getInstance().getGender());
        params.put("type", "Facebook");
        params.put("user_image", Profile.getInstance().getImgProfile());
        params.put("device", "Android");
        aq.ajax(url, params, String.class, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String string, AjaxStatus status) {
                InputStream inputStream = null;
                try {
                    // On a failed request AQuery passes a null string, so this call or getBytes
                    // throws, and the catch prints the stack trace with code never logged.
                    Log.e("string", string);
                    // Stays "400" when the reply has no readable code element before the loop
                    // ends.
                    String code = "400";
                    inputStream = new ByteArrayInputStream(string.getBytes(Charset.forName("UTF-8")));
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    // A null encoding lets the parser take the encoding from the document or its
                    // default.
                    parser.setInput(inputStream, null);
                    parser.nextTag();
                    // The root element must be <xml>. Any other root makes require throw, and the
                    // catch handles it.
                    parser.require(XmlPullParser.START_TAG, null, "xml");
                    // The loop ends at the first END_TAG that next() lands on. For
                    // <xml><code>200</code></xml>, next() reaches <code>, the TEXT gives "200",
                    // nextTag() moves to </code>, and the following next() hits </xml>, ending the
                    // loop. If another element with text comes before <code>, its closing tag ends
                    // the loop first and code stays "400".
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        String name = parser.getName();
                        if (name.equals("code")) {
                            if (parser.next() == XmlPullParser.TEXT) {
                                code = parser.getText();
                                parser.nextTag();
                            }
                        }
                    }
                    // The parsed code is only logged, and nothing on screen changes from it.
                    Log.e("code", code + "");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The byte stream is closed in finally, so it is released whether parsing
                    // succeeds or throws.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    //===== END =====//

}
