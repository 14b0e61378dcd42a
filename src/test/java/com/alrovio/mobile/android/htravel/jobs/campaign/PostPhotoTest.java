/*
 * Posts a photo to the campaign and checks every step of the process. A gallery pick goes through
 * the image cropper and editor, then into the post screen, which fills in the province from a
 * location fix. The post screen uploads the photo, then shares to Facebook and then to Instagram
 * before it finishes. Each hand-off is a started-for-result activity, so the answer helper feeds
 * one screen's result back and returns what is started next. Setup makes AsyncTasks run
 * synchronously, stores a token, sets a fix on both location providers and installs the Instagram
 * package. Native graphics mode gives Bitmaps real pixels, so the PNG writes and the scaling check
 * work.
 */
package com.alrovio.mobile.android.htravel.jobs.campaign;

import static com.alrovio.mobile.android.htravel.jobs.campaign.CampaignTest.shown;
import static com.alrovio.mobile.android.htravel.jobs.campaign.CampaignTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.alrovio.mobile.android.htravel.Activity.FacebookActivity;
import com.alrovio.mobile.android.htravel.Activity.HomeFragmentActivity;
import com.alrovio.mobile.android.htravel.Activity.PostCampaignActivity;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Screens;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.drabevex.ImageEditor.CropperActivity;
import com.drabevex.ImageEditor.EditorActivity;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** J15: a gallery photo, cropped and edited, posted to the campaign and shared on Facebook and Instagram. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostPhotoTest {

    @Before
    public void signedInInChiangMai() throws Exception {
        Session.setActiveSession(null);
        // AsyncTasks run on the calling thread, so background work has finished by the time each
        // click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CampaignTest.storedToken();
        Context app = RuntimeEnvironment.getApplication();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(18.7883);
            here.setLongitude(98.9853);
            gps.setProviderEnabled(provider, true);
            // Both providers are enabled with the same last-known fix, so the post screen finds a
            // location whichever provider it asks.
            gps.setLastKnownLocation(provider, here);
        }
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing a package with this name is what lets the post screen target the Instagram
        // intent at it.
        shadowOf(app.getPackageManager()).installPackage(instagram);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Hands a result to the screen that asked for it; returns what that screen starts next. */
    static ShadowActivity.IntentForResult answer(Activity to, Intent request, Intent data) {
        shadowOf(to).receiveResult(request, Activity.RESULT_OK, data);
        idle();
        // Idling before reading lets the result handler start its next activity, so the returned
        // request is the one it triggered.
        return shadowOf(to).getNextStartedActivityForResult();
    }

    /** A camera-sized photo is previewed at screen size; going back stops the screen's location updates. */
    @Test
    public void aBigPhotoIsPreviewedAtScreenSizeAndBackStopsLocation() throws Exception {
        Screens.server();
        // The photo is 2000x1500, larger than the screen, so the preview must be scaled down.
        Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/big.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostCampaignActivity.class).putExtra("image_path", file.getPath());
        ActivityController<PostCampaignActivity> screen = Robolectric.buildActivity(PostCampaignActivity.class, open).setup();
        PostCampaignActivity post = screen.get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) post.findViewById(R.id.image)).getDrawable()).getBitmap();
        DisplayMetrics display = post.getResources().getDisplayMetrics();
        // The preview's width must not exceed the larger screen dimension: on a 1080x1920 screen,
        // a 2000-pixel-wide photo must come out at most 1920 wide.
        assertTrue(shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() <= Math.max(display.widthPixels, display.heightPixels));

        post.findViewById(R.id.back).performClick();
        // Running the lifecycle through destroy must leave the activity unregistered as a location
        // listener.
        screen.pause().stop().destroy();
        assertFalse(shadowOf((LocationManager) post.getSystemService(Context.LOCATION_SERVICE))
                .getRequestLocationUpdateListeners().contains(post));
    }

    @Test
    public void aGalleryPhotoWithAnEmptyCaptionIsPostedSharedAndShownInTheGridAndProfile() throws Exception {
        HomeFragmentActivity home = Screens.home();
        Fragment campaign = Screens.openMenu(home, "campaign");
        View photos = campaign.getView().findViewById(R.id.homeLayout);
        Screens.waitUntil("the photos", () -> shown(photos) > 1);
        API api = new API(home);
        int travel = Screens.get(api.getCampaignList("travel", 0, 30)).optJSONArray("content").length();
        // The user's photo count is read before posting, so the checks at the end can expect
        // exactly one more.
        int mine = Screens.get(api.getCampaignUserProfile(Profile.getInstance().getUserId(), 0)).optInt("num_pic");

        campaign.getView().findViewById(R.id.btn3).performClick();
        idle();
        // Choosing the dialog's second item makes the home screen start a gallery pick for a
        // result.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        Bitmap picked = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the gallery pick with the file URI makes the home screen start the cropper.
        ShadowActivity.IntentForResult crop = answer(home, shadowOf(home).getNextStartedActivityForResult().intent,
                new Intent().setData(Uri.fromFile(file)));
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, crop.intent).setup().get();
        idle();
        cropper.findViewById(com.drabevex.ImageEditor.R.id.Button_crop).performClick();
        idle();
        // The cropper's result, passed back to the home screen, makes it start the editor.
        ShadowActivity.IntentForResult edit = answer(home, crop.intent, shadowOf(cropper).getResultIntent());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit.intent).setup().get();
        idle();
        // The editor is given a flip, a horizontal flip, and then two presses of done, each
        // followed by an idle, before its result is read.
        for (int id : new int[]{com.drabevex.ImageEditor.R.id.flip, com.drabevex.ImageEditor.R.id.flip_horizontal,
                com.drabevex.ImageEditor.R.id.done, com.drabevex.ImageEditor.R.id.done}) {
            editor.findViewById(id).performClick();
            idle();
        }
        // The editor's result makes the home screen open the post screen.
        shadowOf(home).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();

        PostCampaignActivity post = Screens.next(home, PostCampaignActivity.class);
        // The expected province is the first word of the formatted address in the second geocoding
        // result for the same coordinates as the fix.
        String province = Screens.get(api.getPlaceByGGapi(18.7883, 98.9853)).optJSONArray("results").optJSONObject(1)
                .optString("formatted_address").split(" ")[0];
        Screens.waitUntil("the province", () -> text(post, R.id.provinceName).equals(province));
        ((Spinner) post.findViewById(R.id.spinner)).setSelection(2);
        idle();
        assertEquals("#Travel #truenumber1", text(post, R.id.forceHashtag));
        post.findViewById(R.id.share_ig).performClick();
        // Clearing the started activities leaves only what the post button starts to be checked.
        shadowOf(post).clearNextStartedActivities();
        post.findViewById(R.id.post).performClick();
        // A started-for-result activity appears only once the upload has answered.
        Screens.waitUntil("the upload", () -> shadowOf(post).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult facebook = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        // Facebook is shared first; its result makes the post screen start the Instagram intent.
        ShadowActivity.IntentForResult instagram = answer(post, facebook.intent, null);
        assertEquals("com.instagram.android", instagram.intent.getPackage());
        answer(post, instagram.intent, null);
        // The post screen finishes only after the Instagram share returns.
        assertEquals(true, post.isFinishing());

        campaign.getView().findViewById(R.id.btn1).performClick();
        photos.findViewById(R.id.btntravel).performClick();
        // The travel grid is reloaded through its filter button and must show one more photo than
        // before.
        Screens.waitUntil("the new photo in the grid", () -> shown(photos) == travel + 1);
        View profile = CampaignTest.tab(campaign, R.id.btn2, R.id.profileLayout);
        Screens.waitUntil("the new photo in the profile", () -> shown(profile) == mine + 1
                && text(profile, R.id.textPhoto).equals("" + (mine + 1)));
        JSONObject newest = Screens.get(api.getCampaignList("travel", 0, 1)).optJSONArray("content").optJSONObject(0);
        // With an empty caption, the server stores only the forced hashtags as the description.
        assertEquals("#Travel #truenumber1", newest.optString("description"));
    }
}
