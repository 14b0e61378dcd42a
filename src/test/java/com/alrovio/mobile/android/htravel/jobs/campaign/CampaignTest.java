package com.alrovio.mobile.android.htravel.jobs.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alrovio.mobile.android.htravel.Activity.FBLoginActivity;
import com.alrovio.mobile.android.htravel.Activity.FacebookActivity;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.TabDetailActivity;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.Preferences;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

/** J13, J14: the photo campaign, signed out and signed in from the stored token. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    @Before
    public void signedOut() {
        Session.setActiveSession(null);
    }

    /** Signs the stand-in's account in as an earlier run left it: a stored token, no open session. */
    static void storedToken() throws Exception {
        JSONObject account = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/facebook-account.json")), "UTF-8"));
        JSONObject me = account.getJSONObject("me");
        new Preferences(RuntimeEnvironment.getApplication()).setData(me.getString("id"), account.getString("access_token"),
                new Date(System.currentTimeMillis() + 86400000L), "", me.getString("name"), "", "", "");
    }

    static RecyclerView grid(View tab) {
        return (RecyclerView) tab.findViewById(R.id.gridview);
    }

    static int shown(View tab) {
        RecyclerView grid = grid(tab);
        return grid == null || grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    static View tab(Fragment campaign, int button, int layout) {
        campaign.getView().findViewById(button).performClick();
        return campaign.getView().findViewById(layout);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutItAsksToSignInThenShowsFoodPhotosAndAVoteCounts() {
        HomeFragmentActivity home = Screens.home();
        Fragment campaign = Screens.openMenu(home, "campaign");
        ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FBLoginActivity.class.getName(), ask.intent.getComponent().getClassName());
        FBLoginActivity login = Robolectric.buildActivity(FBLoginActivity.class, ask.intent).setup().get();
        login.findViewById(R.id.login_button).performClick();
        Screens.waitUntil("the sign-in", () -> shadowOf(login).getResultCode() == Activity.RESULT_OK);
        shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, null);

        View grid = campaign.getView().findViewById(R.id.homeLayout);
        int food = Screens.get(new API(home).getCampaignList("food", 0, 30)).optJSONArray("content").length();
        Screens.waitUntil("the food photos", () -> shown(grid) == food);
        assertTrue(food > 1);

        RecyclerView list = grid(grid);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TabDetailActivity detail = Screens.next(home, TabDetailActivity.class);
        String id = detail.getIntent().getStringExtra("Content_id");
        Screens.waitUntil("the detail", () -> text(detail, R.id.textVoteNum).length() > 0);
        int votes = Integer.parseInt(text(detail, R.id.textVoteNum).replaceAll("\\D", ""));
        detail.findViewById(R.id.btnVote).performClick();
        Screens.waitUntil("the new count", () -> text(detail, R.id.textVoteNum).equals("(" + (votes + 1) + ")"));
        JSONObject served = Screens.get(new API(home).getCampaignDetail(id, Profile.getInstance().getUserId())).optJSONObject("content");
        assertEquals("" + (votes + 1), served.optJSONObject("data").optString("vote"));

        detail.findViewById(R.id.btnShare).performClick();
        FacebookActivity share = Screens.next(detail, FacebookActivity.class);
        Intent post = shadowOf(share).getNextStartedActivity();
        assertEquals(served.optJSONObject("data").optString("share_android"), post.getStringExtra("link"));
    }
}
