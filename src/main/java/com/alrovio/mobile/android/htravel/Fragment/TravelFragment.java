/*
 * Shows a three-column grid of places for one province and one category, and opens a detail screen
 * when a place is tapped. onCreateView builds the grid and adapter over the shared arrItem list,
 * starts location updates, reads the province id from the host activity, then calls initContent.
 * initContent builds the request from id, catId and the current latLng, and the parsed response is
 * appended to arrItem through handler. onLocationChanged only updates latLng, which the next
 * initContent call reads. setHeader must run before onCreateView, because the category title view
 * is looked up in that header.
 */
package com.alrovio.mobile.android.htravel.Fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.maps.model.LatLng;
import com.alrovio.mobile.android.htravel.Activity.CoreFragment;
import com.alrovio.mobile.android.htravel.Activity.PagelvDActivity;
import com.alrovio.mobile.android.htravel.Activity.ProvinceActivity;
import com.alrovio.mobile.android.htravel.Adapter.TravelAdapter;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.Dataset.TravelEntry;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Util.Language;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.TravelJson;

import java.util.ArrayList;

public class TravelFragment extends CoreFragment implements
        AdapterView.OnItemClickListener, LocationListener {
    /**
     * Set in setUpFindCurrentLocation; initContent asks it whether GPS is on, and onDestroyView
     * unregisters this fragment from it.
     */
    private LocationManager locationManager;
    private FrameLayout.LayoutParams params;
    public API api;
    /**
     * Static, so setCat on any instance changes the category for all of them. initContent indexes
     * the five-entry title and category arrays with it, in the same order.
     */
    public static int catId = 0;
    private AQuery aq;
    private TextView txtTitle;
    private ProgressBar pgb;
    private View header;
    private String id;
    /**
     * Created with the fragment, so the Runnable posted from the AJAX callback runs on the looper
     * of the thread that constructed it, where the adapter and arrItem are changed.
     */
    private Handler handler = new Handler();
    private TravelAdapter travelAdapter;
    private String TAG = TravelFragment.class.getSimpleName();
    private GridView listView;
    /**
     * Backing list handed to TravelAdapter; onItemClick indexes it with the tapped grid position,
     * so it must stay in step with what the grid shows.
     */
    private ArrayList<TravelEntry> arrItem = new ArrayList<TravelEntry>();

    /**
     * Coordinate sent with each request until a non-null fix replaces it in onLocationChanged.
     */
    public LatLng latLng = new LatLng(13.70000000, 100.50000000);

    /**
     * Keeps and hides the header view supplied by the caller; onCreateView reads the category
     * title view from it.
     */
    public void setHeader(View v) {
        header = v;
        header.setVisibility(View.GONE);
    }

    public void setCat(int catpos) {
        catId = catpos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.travel_guid_thailand, null);
        // The cast means the host must be a ProvinceActivity; its progress bar is shared and stays
        // visible until a response arrives.
        ProvinceActivity ac = (ProvinceActivity) getActivity();
        pgb = ac.pgb;
        pgb.setVisibility(View.VISIBLE);

        LinearLayout listC = (LinearLayout) v.findViewById(R.id.listContent);
        RelativeLayout header = (RelativeLayout) v.findViewById(R.id.header);

        // This local header from the inflated layout is hidden; the title that is set comes from
        // the field given to setHeader.
        header.setVisibility(View.GONE);

        txtTitle = (TextView) this.header.findViewById(R.id.catTitle);
        txtTitle.setTypeface(Util.getTBoldFont(getActivity()));

        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        listView = new GridView(getActivity());
        listView.setId(android.R.id.list);
        listView.setLayoutParams(params);

        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth(); // deprecated
        int numC = width / 160;

        int colWidth = (width / numC) - 20;

        listView.setNumColumns(3);
        listC.addView(listView);

        travelAdapter = new TravelAdapter(getActivity(), arrItem);
        Language language = new Language(getActivity());
        travelAdapter.setIsTh(language.isTH());
        listView.setAdapter(travelAdapter);
        listView.setOnItemClickListener(this);
        travelAdapter.notifyDataSetChanged();

        // Runs before initContent so locationManager exists and latLng may already hold the last
        // known fix when the URL is built.
        setUpFindCurrentLocation();
        aq = new AQuery(getActivity());
        if (getActivity() instanceof ProvinceActivity) {
            ProvinceActivity p = (ProvinceActivity) getActivity();
            id = p.id;
        }
        initContent();
        return v;
    }

    /**
     * Each call clears the list and requests the current category; each response appends, so the
     * grid fills only when the callback's Runnable runs. Example: catId 2 sets the hotel title and
     * sends "accommodation"; a catId outside 0 to 4 throws an index exception.
     */
    public void initContent() {
        String[] catTitle = {getString(R.string.province_cat_all), getString(R.string.province_cat_travel), getString(R.string.province_cat_hotel), getString(R.string.province_cat_eat), getString(R.string.province_cat_shop)};
        txtTitle.setText(catTitle[catId]);
        api = new API(getActivity());

        String[] cat = {"All".toLowerCase(), "Travel".toLowerCase(), "Accommodation".toLowerCase(), "Restaurant".toLowerCase(), "Shopping".toLowerCase()};
        String url = api.getTravelPlaces(id, getActivity(), locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER), latLng.latitude, latLng.longitude, cat[catId]);
        Log.d("HTravel", "places url " + url);
        arrItem.clear();
        travelAdapter.notifyDataSetChanged();
        aq.ajax(url, String.class,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String json,
                                         final AjaxStatus status) {
                        super.callback(url, json, status);

                        TravelJson travelJson = new TravelJson();
                        final ArrayList<TravelEntry> arr = travelJson
                                .getData(json);

                        // Parsing happens in the callback; adding to arrItem, notifying the
                        // adapter and hiding the progress bar are posted together so the list and
                        // the grid change in one step.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                arrItem.addAll(arr);
                                travelAdapter.notifyDataSetChanged();
                                pgb.setVisibility(View.GONE);
                            }
                        });

                    }
                });


    }

    public void setUpFindCurrentLocation() {
        // Initializing
        locationManager = (LocationManager) getActivity().getSystemService(
                Context.LOCATION_SERVICE);

        // Creating an empty criteria object
        Criteria criteria = new Criteria();

        // Getting the name of the provider that meets the criteria
        String provider = locationManager.getBestProvider(criteria, false);

        // Network updates come at most every 5 * 60 * 1000 = 300000 ms (five minutes) and after at
        // least 300 metres of movement, delivered to onLocationChanged.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5 * 60 * 1000, 300, this);

        // Seeds latLng at once from the chosen provider's last fix; getBestProvider with false may
        // name a disabled provider, and a null location leaves latLng unchanged.
        onLocationChanged(locationManager.getLastKnownLocation(provider));
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
        System.gc();
        // pos comes from the grid, whose adapter wraps arrItem, so it picks the same entry the
        // user tapped.
        TravelEntry travel = arrItem.get(pos);
        Intent intent = new Intent(getActivity(), PagelvDActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Thumbnail", travel.getThumbnail());
        intent.putExtra("title", travel.getTitle());
        intent.putExtra("contentID", travel.getId());
        intent.putExtra("analytic", "Htravel_TH_App_Android_Menu_Place_");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }

    @Override
    public void onLocationChanged(Location loc) {
        // Null is ignored so the previous coordinate, or the default, stays in use.
        if (loc != null) {
            latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // setUpFindCurrentLocation asks for them again when the view is made.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
