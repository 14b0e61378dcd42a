/*
 * Shows a detail page for one place, built from the launching intent's extras: title, tags,
 * address, phone, distance, heart rating, card badges, a list of privileges, and a map marker at
 * the place's coordinates. onCreate reads the extras into fields and locals. initViewControls
 * binds the views those values are written to. Privilege rows are built in code from four parallel
 * arrays. The map comes from a SupportMapFragment and gets a marker in setUpMap, after which the
 * activity registers itself for network location updates that move the camera. Those updates are
 * removed again in onDestroy.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.balysv.material.drawable.menu.MaterialMenuView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Util;

import java.util.Arrays;

/**
 * Acts as its own LocationListener, so location callbacks arrive in this class. The
 * ResponseCallback methods below do no work.
 */
public class TrueyouActivity extends CoreFragmentActivity implements
        ResponseCallback, LocationListener {

    final String TAG = TrueyouActivity.class.getSimpleName();

    /**
     * Null until the fragment hands out a map. setUpMapIfNeeded, setUpFindCurrentLocation and
     * checkReady all test it before it is used.
     */
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    ImageView imagetitle, imageLogo, imgradcard, imgblackcard, imageheart;
    TextView txttitle,txtaddress, txttag, txttel, txtDistance;
    MaterialMenuView materialMenuView;
    private AQuery aq;
    private Bundle extras;
    /**
     * Created while the activity is built on the main thread, so runnables posted to it run on the
     * main looper.
     */
    private Handler handler = new Handler();
    LinearLayout LayoutPromo;
    private LocationManager locationManager;
    private String provider;
    private CameraPosition cameraPosition;
    /**
     * Stays 0.0 when no extras arrive. Otherwise it is parsed from the "Lat" and "Lon" extras and
     * read again by onLocationChanged.
     */
    double lat = 0.00, lon = 0.00;
    private LatLng latLng;
    /**
     * Kept as fields because setUpMap, initViewControls and the touch listeners read them outside
     * onCreate's locals.
     */
    String title = null;
    String[] ussd = null;
    String tags = null;
    String address = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trueyou);

        // Get a handle to the Map Fragment
        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        ImageView imageViewtransparent = (ImageView) findViewById(R.id.imageViewtransparent);
        final ScrollView scrollView = (ScrollView) findViewById(R.id.Scroll);

        // Keep the scroll view from stealing touches meant for the map
        imageViewtransparent.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                // On down and move, the scroll view is told not to intercept, and false lets the
                // gesture continue to the map beneath the transparent image.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    // Scroll interception is allowed again once the gesture ends, and this up
                    // event is consumed.
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            }
        });


        // Retain the map fragment on first creation, reuse its map after recreation
        if (savedInstanceState == null) {
            mMapFragment.setRetainInstance(true);
        } else {
            // If the retained fragment already holds a map here, setUpMapIfNeeded later finds mMap
            // non-null and does not call setUpMap.
            mMap = mMapFragment.getMap();
        }

        aq = new AQuery(this);
        // May be null. In that case every value below keeps its default: Distance stays "0.0" and
        // the rest stay null.
        extras = getIntent().getExtras();

        String Title = null, Thumbnail = null, Thumbnail2 = null, tel = null, Distance = "0.0", heart = null;
        String[] CouponGrade = null, Privileges = null, show_card = null, sms = null;
        if (extras != null) {
            

            // Requires a "title" extra, since trim() is called on it directly.
            Title = extras.getString("title").trim();
            title = Title;
            Thumbnail = extras.getString("Thumbnail_hilight");
            Thumbnail2 = extras.getString("thumbnail2");
            tags = extras.getString("tags");
            address = extras.getString("address");
            tel = extras.getString("tel");
            heart = extras.getString("heart");
            CouponGrade = extras.getStringArray("CouponGrade");
            Privileges = extras.getStringArray("Privileges");
            ussd = extras.getStringArray("ussd");
            sms = extras.getStringArray("sms");
            show_card = extras.getStringArray("show_card");
            Distance = extras.getString("Distance");
            // Both coordinates arrive as strings. For example, "13.75" parses to 13.75, while a
            // missing or non-numeric value makes parseDouble throw.
            lat = Double.parseDouble(extras.getString("Lat"));
            lon = Double.parseDouble(extras.getString("Lon"));

            // The analytics page name is a fixed prefix with the place title appended directly,
            // with no separator.
            GoogleAnalyticsTracker.getInstance().trackPageView("Htravel_TH_App_Android_Menu_TrueYou_LevelD"+Title);
        }


        setTitle(Title);

        // Must run before the setText calls below, because it assigns txttitle, txttag, txtaddress
        // and the other view fields they use.
        initViewControls();

        txttitle.setText(Title);
        // Commas become spaces, so "cafe,bakery" shows as "cafe bakery". tags must be non-null at
        // this point.
        txttag.setText(tags.replaceAll(",", " "));
        // A null or empty address hides its line instead of showing a blank one.
        if (address != null && !address.isEmpty()) {
            txtaddress.setText(address);
        } else {
            txtaddress.setVisibility(View.GONE);
        }


        TextView hTitle = (TextView) findViewById(R.id.title);
        hTitle.setText(Title);
        hTitle.setTypeface(Util.getTBoldFont(this));

        materialMenuView = (MaterialMenuView) findViewById(R.id.action_bar_menu);

        // set on click get back to previous page
        materialMenuView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                closePage();
            }
        });

        // Copied into a final local so the anonymous touch listener can capture it.
        final String telnumber = tel;
        if (tel != null && !tel.isEmpty()) {
            txttel.setText(getResources().getString(R.string.fixtxt_telph_th) + tel);
            txttel.setOnTouchListener(new View.OnTouchListener() {


                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        // The dialer opens when the finger lifts. Returning true consumes every
                        // event, so no click handling runs on this view.
                        case MotionEvent.ACTION_UP:
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // ACTION_DIAL opens the dialer with this number filled in. It does not
                            // place the call.
                            intent.setData(Uri.fromParts("tel", telnumber, "#"));
                            startActivity(intent);

                            break;
                    }
                    return true;
                }
            });
        } else {
            txttel.setVisibility(View.GONE);
        }

        // Distance is shown as received, followed by a space and the km string. For example, "2.5"
        // becomes "2.5 " plus the unit.
        txtDistance.setText(Distance + " " + getResources().getString(R.string.fixtxt_km));
        // heart must be non-null. An empty string falls back to heart_4. Values 1 to 5 pick the
        // matching drawable, any other integer also gets heart_4, and a non-numeric string makes
        // parseInt throw.
        if (!heart.isEmpty()) {
            switch (Integer.parseInt(heart)) {
                case 1:
                    imageheart.setImageResource(R.drawable.heart_1);
                    break;
                case 2:
                    imageheart.setImageResource(R.drawable.heart_2);
                    break;
                case 3:
                    imageheart.setImageResource(R.drawable.heart_3);
                    break;
                case 4:
                    imageheart.setImageResource(R.drawable.heart_4);
                    break;
                case 5:
                    imageheart.setImageResource(R.drawable.heart_5);
                    break;
                default:
                    imageheart.setImageResource(R.drawable.heart_4);
                    break;

            }
        } else {
            imageheart.setImageResource(R.drawable.heart_4);
        }

        // Arrays.asList needs a non-null array. An empty array hides both card images.
        if (!Arrays.asList(CouponGrade).isEmpty()) {


            // Codes are applied in array order, so order decides the result. For ["2943", "2944"]
            // the red card is shown and then both cards are hidden, while ["2944", "2943"] ends
            // with the red card visible. Unrecognised codes are only logged.
            for (String s : CouponGrade) {

                if (s.equals("2944")) {

                    imgblackcard.setVisibility(View.INVISIBLE);
                    imgradcard.setVisibility(View.INVISIBLE);
                } else if (s.equals("2943")) {

                    imgradcard.setVisibility(View.VISIBLE);

                } else if (s.equals("2942")) {

                    imgblackcard.setVisibility(View.VISIBLE);

                } else {
                    Log.d(TAG, "no case: " + s.toString());
                }

            }
        } else {
            Log.d(TAG, "no case data");
            imgblackcard.setVisibility(View.INVISIBLE);
            imgradcard.setVisibility(View.INVISIBLE);
        }

        // latLng must hold the place's coordinates before setUpMapIfNeeded runs, because setUpMap
        // positions the marker with it.
        latLng = new LatLng(lat, lon);
        cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15)
                .bearing(0).build();

        ProgressBar progressBar = new ProgressBar(this);
        // Any exception while building rows is logged, and the layout is then never added to
        // LayoutPromo. Examples are a null Privileges array or a parallel array shorter than
        // Privileges.
        try {
            // One vertical container holds every privilege, with rows appended in index order.
            final LinearLayout layout = new LinearLayout(this);
            // Privileges, show_card, ussd and sms are parallel arrays, where index i of each
            // describes the same privilege. The other three therefore need at least
            // Privileges.length entries.
            for (int i = 0; i < Privileges.length; i++) {

                layout.setOrientation(layout.VERTICAL);
                final TextView txtPrivileges = new TextView(this);
                final TextView txtMessage = new TextView(this);
                final TextView txtUssd = new TextView(this);
                final TextView txtSms = new TextView(this);
                // A divider is created on each pass but added only between rows.
                View view = new View(this);
                view.setBackgroundColor(getResources().getColor(R.color.dark_slate_gray));

                txtPrivileges.setTextColor(getResources().getColor(R.color.black));
                txtPrivileges.setText(String.valueOf(Privileges[i]));
                txtPrivileges.setTypeface(Util.getTMediumFont(this), android.graphics.Typeface.BOLD);

                layout.addView(txtPrivileges);

                // getMessage picks the explanatory line from the show_card value and from whether
                // this row's ussd and sms are empty.
                SpannableString spanString = new SpannableString(getMessage(show_card[i], ussd[i], sms[i]));

                spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spanString.length(), 0);
                spanString.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, spanString.length(), 0);
                txtMessage.setTypeface(Util.getTMediumFont(this));
                txtMessage.setText(String.valueOf(spanString));

                layout.addView(txtMessage);


                // The dial and SMS lines appear only when both codes are present and the show_card
                // value is anything except "No". gettxtussd and gettxtsms test the same condition,
                // so their text is non-empty here.
                if (!ussd[i].isEmpty() && !sms[i].isEmpty() && !show_card[i].equalsIgnoreCase("No")) {
                    // One params object is shared by both views added below, giving each a 5-pixel
                    // top and bottom margin.
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 5, 0, 5);

                    SpannableString spanStringussd = new SpannableString(gettxtussd(show_card[i], ussd[i], sms[i]));
                    spanStringussd.setSpan(new android.text.style.UnderlineSpan(), 0, spanStringussd.length(), 0);
                    txtUssd.setTypeface(Util.getTMediumFont(this));
                    txtUssd.setText(String.valueOf(spanStringussd));
                    txtUssd.setTextColor(Color.RED);
                    txtUssd.setBackgroundResource(R.drawable.white_gradient);
                    txtUssd.setLayoutParams(layoutParams);

                    // Captured per row so that each listener dials its own code.
                    final String strUssd = String.valueOf(ussd[i]);

                    txtUssd.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:

                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.fromParts("tel", strUssd, "#"));
                                    startActivity(intent);

                                    break;
                            }
                            return true;
                        }
                    });
                    layout.addView(txtUssd);


                    txtSms.setTypeface(Util.getTMediumFont(this));
                    txtSms.setText(String.valueOf(gettxtsms(show_card[i], ussd[i], sms[i])));
                    txtSms.setBackgroundResource(R.drawable.white_gradient);
                    txtSms.setLayoutParams(layoutParams);
                    layout.addView(txtSms);
                }

                // The divider is skipped after the last row, so n privileges get n-1 one-pixel
                // lines.
                if (i != Privileges.length - 1) {
                    layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                }

            }
            LayoutPromo.addView(layout);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

        }

        // AQuery loads each thumbnail string into its image view: Thumbnail into the logo and
        // Thumbnail2 into the title image.
        aq.id(imageLogo).image(Thumbnail)
                .id(imagetitle).image(Thumbnail2).progress(progressBar);


        // Must follow the latLng assignment above. Location setup comes next so that its first
        // onLocationChanged call can already see mMap.
        setUpMapIfNeeded();

        setUpFindCurrentLocation();

        /** Show the map */
        mMapFragment.getView().setVisibility(View.VISIBLE);


    }

    /**
     * The heading setup is wrapped in a try, so a failure there is logged and the view-field
     * binding below still runs. onCreate depends on those fields being bound.
     */
    public void initViewControls() {

        try {

            TextView txt_address = (TextView) findViewById(R.id.fixtxt_address);
            txt_address.setTypeface(Util.getTBoldFont(this));
            // The address heading gets its text only when an address exists. Otherwise it keeps
            // whatever text the layout gives it.
            if (address != null && !address.isEmpty()) {
                txt_address.setText(getResources().getString(R.string.fixtxt_address_th));

            }

            TextView txt_promotion = (TextView) findViewById(R.id.fixtxt_promotion);
            txt_promotion.setTypeface(Util.getTBoldFont(this));
            txt_promotion.setText(getResources().getString(R.string.fixtxt_promotion_th));

            TextView txt_map = (TextView) findViewById(R.id.fixtxt_map);
            txt_map.setTypeface(Util.getTBoldFont(this));
            txt_map.setText(getResources().getString(R.string.fixtxt_map_th));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        imageLogo = (ImageView) findViewById(R.id.imagelogo);
        imagetitle = (ImageView) findViewById(R.id.imagetitle);
        imageheart = (ImageView) findViewById(R.id.heart);
        imgradcard = (ImageView) findViewById(R.id.imageredcard);
        imgblackcard = (ImageView) findViewById(R.id.imageblakcard);
        txttitle = (TextView) findViewById(R.id.txtTitle);
        txttitle.setTypeface(Util.getTBoldFont(this));
        txttag = (TextView) findViewById(R.id.txtTag);
        txttag.setTypeface(Util.getTMediumFont(this));
        txtaddress = (TextView) findViewById(R.id.txtaddress);
        txtaddress.setTypeface(Util.getTMediumFont(this));
        txttel = (TextView) findViewById(R.id.txttel);
        txttel.setTypeface(Util.getTMediumFont(this));
        txtDistance = (TextView) findViewById(R.id.txtDistance);
        txtDistance.setTypeface(Util.getTMediumFont(this));
        LayoutPromo = (LinearLayout) findViewById(R.id.LinearLayoutPromo);

    }

    public void setUpFindCurrentLocation() {

        // Get the location manager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Define the criteria how to select the location provider Default
        Criteria criteria = new Criteria();
        // Picks a provider with default criteria, and false means it may be one that is switched
        // off. It is used only to read the last known fix.
        provider = locationManager.getBestProvider(criteria, false);

        // Updates come from the network provider whatever was chosen above, at most every 300000
        // ms (five minutes) and after 300 m of movement. They are delivered to this activity.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 300.0f,
                this);

        // The camera is seeded only when a map exists. A null last known location is ignored by
        // onLocationChanged.
        if (mMap != null) {

            // Initialize the location fields
            onLocationChanged(locationManager.getLastKnownLocation(provider));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean handled = true;
        // The home item closes the page with the same slide transition as the back arrow. Any
        // other item goes to the superclass, and its answer is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; close this page
                finish();

                closePage();

                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Sets up the map if it has not already been instantiated. This ensures that
     * {@link #setUpMap()} is only called when {@link #mMap} is not null.
     */
    private void setUpMapIfNeeded() {


        if (mMap == null) {

            // Try to obtain the map from SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
                    R.id.map)).getMap();
            if (mMap != null) {

                // The Map is verified. It is now safe to manipulate the
                // map.
                setUpMap();
            }
        }
    }

    /**
     * Adds a marker for this place to the map. This should only be called when the
     * map is not null.
     */
    private void setUpMap() {

        // The device's own location layer stays off, so the map shows only this place's marker.
        mMap.setMyLocationEnabled(false);

        // The marker uses the place title and the raw comma-separated tags as its snippet.
        mMap.addMarker(new MarkerOptions().position(latLng).title(title).snippet(tags)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map)));

    }

    /**
     * A simple helper to check whether the map is ready. This should be used to guard calls to any
     * GoogleMap methods that require a GoogleMap object.
     *
     * @return true if the map is non-null, otherwise false (a Toast is created notifying the user of
     * this).
     */
    private boolean checkReady() {

        if (mMap == null) {
            Toast.makeText(this, R.string.map_not_ready, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Posts the desired camera change to the map.
     *
     * @param update   the code to execute to perform the change.
     * @param callback an optional callback - can be set to null if one is not required.
     */
    private void changeCamera(final CameraUpdate update, final GoogleMap.CancelableCallback callback) {

        // Posted to the main-thread handler, so the camera change runs after the current callback
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {

                final boolean animated = true;

                if (animated) {
                    mMap.animateCamera(update, callback);
                } else {
                    mMap.moveCamera(update);
                }
            }
        });
    }

    @Override
    public void onLocationChanged(Location location) {


        if (location != null) {

            // The received location only triggers the move. The target stays the place's own
            // coordinates, viewed with bearing 90 and tilt 30 instead of the flat position built
            // in onCreate.
            latLng = new LatLng(lat, lon);
            cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).bearing(90)
                    .tilt(30).build();

            if (checkReady()) {
                changeCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), null);
            }

        }

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String provider) {

        // Only a disabled GPS provider opens the system location settings. Every disabled provider
        // is logged.
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(myIntent);
        }
        Log.i("lm_disabled", provider);

    }


    @Override
    public void rendercallback(String tag, String connection_key) {

    }

    @Override
    public void errorcallback(String data) {
        handler.post(new Runnable() {

            @Override
            public void run() {

            }
        });

    }


    @Override
    public void onBackPressed() {
        // After the default back handling, the slide transition is applied and AQuery's cache is
        // cleared in the background.
        super.onBackPressed();
        closePage();
        AQUtility.cleanCacheAsync(this);
        Log.i(TAG, "AQUtility cleanCacheAsync");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates that setUpFindCurrentLocation requested.
        locationManager.removeUpdates(this);
    }

    /**
     * Callers invoke this right after finish(), so the slide-in-left, slide-out-right pair applies
     * to that exit.
     */
    public void closePage() {

        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    /**
     * Chooses one of twelve resource strings: three show_card values ("Required", "Show", "No",
     * case-insensitive) crossed with the four empty or non-empty combinations of ussd and sms. For
     * example, "show", "", "1234" takes the Show2 branch. Any other show_card value leaves the
     * builder empty. A null argument that reaches a test throws, is logged, and also yields an
     * empty result.
     */
    public StringBuilder getMessage(String showcard, String ussd, String sms) {

        StringBuilder br = new StringBuilder();
        try {
            if (showcard.equalsIgnoreCase("Required") && !ussd.isEmpty() && !sms.isEmpty()) {
                br.append(getResources().getString(R.string.Required1));
            } else if (showcard.equalsIgnoreCase("Required") && ussd.isEmpty() && !sms.isEmpty()) {
                br.append(getResources().getString(R.string.Required2));
            } else if (showcard.equalsIgnoreCase("Required") && !ussd.isEmpty() && sms.isEmpty()) {
                br.append(getResources().getString(R.string.Required3));
            } else if (showcard.equalsIgnoreCase("Required") && ussd.isEmpty() && sms.isEmpty()) {
                br.append(getResources().getString(R.string.Required4));
            } else if (showcard.equalsIgnoreCase("Show") && !ussd.isEmpty() && !sms.isEmpty()) {
                br.append(getResources().getString(R.string.Show1));
            } else if (showcard.equalsIgnoreCase("Show") && ussd.isEmpty() && !sms.isEmpty()) {
                br.append(getResources().getString(R.string.Show2));
            } else if (showcard.equalsIgnoreCase("Show") && !ussd.isEmpty() && sms.isEmpty()) {
                br.append(getResources().getString(R.string.Show3));
            } else if (showcard.equalsIgnoreCase("Show") && ussd.isEmpty() && sms.isEmpty()) {
                br.append(getResources().getString(R.string.Show4));
            } else if (showcard.equalsIgnoreCase("No") && !ussd.isEmpty() && !sms.isEmpty()) {
                br.append(getResources().getString(R.string.No1));
            } else if (showcard.equalsIgnoreCase("No") && ussd.isEmpty() && !sms.isEmpty()) {
                br.append(getResources().getString(R.string.No2));
            } else if (showcard.equalsIgnoreCase("No") && !ussd.isEmpty() && sms.isEmpty()) {
                br.append(getResources().getString(R.string.No3));
            } else if (showcard.equalsIgnoreCase("No") && ussd.isEmpty() && sms.isEmpty()) {
                br.append(getResources().getString(R.string.No4));
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return br;

    }

    /**
     * Returns the dial label, a space and the code when both codes exist and show_card is not
     * "No". Otherwise it returns an empty builder. Unlike getMessage there is no try, so null
     * arguments throw.
     */
    public StringBuilder gettxtussd(String showcard, String ussd, String sms) {

        StringBuilder br = new StringBuilder();
        if (!ussd.isEmpty() && !sms.isEmpty() && !showcard.equalsIgnoreCase("No")) {
            br.append(getResources().getString(R.string.fixtxt_ussd) + " " + ussd);
        }
        return br;

    }

    /**
     * Uses the same condition as gettxtussd. The first SMS string has "xxxx" replaced by the sms
     * code, so for "1234" the number appears in its place, and the second string follows on a new
     * line.
     */
    public StringBuilder gettxtsms(String showcard, String ussd, String sms) {

        StringBuilder br = new StringBuilder();
        if (!ussd.isEmpty() && !sms.isEmpty() && !showcard.equalsIgnoreCase("No")) {
            br.append(getResources().getString(R.string.fixtxt_sms1).replace("xxxx", sms));
            br.append("\n");
            br.append(getResources().getString(R.string.fixtxt_sms2));
        }
        return br;

    }

}
