/*
 * Lets the user post a photo, given as a file path, with a description, a category hashtag and the
 * province of the current location, then share it. onLocationChanged stores latLng and starts
 * ProvinceTask, whose getPlaceData asks a place API through AQuery and writes the province into
 * provinceName. Pressing post runs canPost, and if every check passes upload sends the fields and
 * the photo file. On a "200" status, sharing works through the selected flags of the two share
 * buttons as a queue: Facebook first, then Instagram, each started for a result. onActivityResult
 * calls sharing again until both flags are cleared and the activity finishes.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.gms.maps.model.LatLng;
import com.alrovio.mobile.android.htravel.Api.API;
import com.alrovio.mobile.android.htravel.R;
import com.alrovio.mobile.android.htravel.Singleton.Profile;
import com.alrovio.mobile.android.htravel.Util.Util;
import com.alrovio.mobile.android.htravel.json.LocationParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCampaignActivity extends CoreFragmentActivity 
implements AdapterView.OnItemSelectedListener, LocationListener {

	private EditText descrip;
	/**
	 * Created with the activity on the main thread, so runnables posted from the AQuery callback
	 * update views there.
	 */
	private Handler handler = new Handler();
	private TextView forceHashTag, provinceName;
	/**
	 * Null until the first non-null location reaches onLocationChanged; getPlaceData and upload
	 * both read it.
	 */
	private LatLng latLng;
	private LocationManager manager;
	private ImageView catIcon;
	private String imagePath;
	private Button ig, facebook;
	/**
	 * Created in upload; dismissed by onUploadFail, by sharing or by callFbActivity.
	 */
	private ProgressDialog pgd;
	/**
	 * Request code for both share activities; onActivityResult does not check it and resumes
	 * sharing for any result.
	 */
	private int share_key = 9999;
	/**
	 * canPost refuses to post while cat still equals this literal; onItemSelected replaces it with
	 * the chosen spinner entry.
	 */
	private String cat = "Category";
	private API api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postcampaign);
		api = new API(this);
		manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		initUi();
		// Action true makes the dialog offer location settings or close the screen. onResume runs
		// right after onCreate and repeats this same check.
		if(!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			showDialog("Please turn on GPS.", true);
		}else{
			setUpFindCurrentLocation();
		}
	}
	
	private void initUi() {
		Button back = (Button) findViewById(R.id.back);
		back.setTypeface(Util.getTBoldFont(this));
		Button post = (Button) findViewById(R.id.post);
		post.setTypeface(Util.getTBoldFont(this));
		// The image_path extra is needed by the preview below, by upload and by shareIG.
		imagePath = getIntent().getStringExtra("image_path");
		Bitmap imgBitmap = getBitmap(imagePath);
		ImageView img = (ImageView) findViewById(R.id.image);
		img.setImageBitmap(imgBitmap);
		descrip = (EditText) findViewById(R.id.description);
		descrip.setTypeface(Util.getTBoldFont(this));
		catIcon = (ImageView) findViewById(R.id.cat_icon);
		forceHashTag = (TextView) findViewById(R.id.forceHashtag);
		forceHashTag.setTypeface(Util.getTBoldFont(this));
		// Default hashtag shown until the spinner reports a selection.
		forceHashTag.setText("#Food");
		Spinner spinner = (Spinner) findViewById(R.id.spinner);
		try {
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
	        		R.array.campaign_post_arr, android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(this);
		} catch (Exception e) {}
		provinceName = (TextView) findViewById(R.id.provinceName);
		provinceName.setTypeface(Util.getTBoldFont(this));
		facebook = (Button) findViewById(R.id.share_fb);
		// These selected flags are read by canPost, updateFBIG and sharing, and sharing clears
		// them one by one.
		facebook.setSelected(true);
		ig = (Button) findViewById(R.id.share_ig);
		ig.setSelected(false);
	}
	
	/**
	 * Decodes for the preview only: the size is halved until the longer side fits the screen's
	 * longer side, so a 4000x3000 photo no longer takes about 48 MB. The upload sends the file
	 * itself. Returns null if the file cannot be decoded.
	 */
	public Bitmap getBitmap(String photoPath) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    // The bounds-only pass fills outWidth and outHeight without allocating pixels.
	    options.inJustDecodeBounds = true;
	    options.inSampleSize = 1;
	    BitmapFactory.decodeFile(photoPath, options);
	    int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
	    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > screen) options.inSampleSize *= 2;
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(photoPath, options);
	}
	
	private void getPlaceData() {
		AQuery aq = new AQuery(this);
		// AQuery runs the request asynchronously, so this returns before provinceName changes.
		aq.ajax(api.getPlaceByGGapi(latLng.latitude, latLng.longitude), JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				LocationParser parser = new LocationParser(object);
				Log.d("", "Province :  " + url);
				// The province text is set through the main-thread handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						provinceName.setText(parser.getProvince());
					}
				});
			}			
		});
	}
	
	/**
	 * Checks run in order; the first failing one shows its message and returns false, so only one
	 * problem is reported per press.
	 */
	private boolean canPost() {
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			showDialog("Please turn on GPS.", true);
			return false;
		} else if (descrip.getText().toString().trim().length() > 256) {
			showDialog("Description ไม่ควรเกิน 256 ตัวอักษรคะ", false);
			return false;
		} else if (cat.equals("Category")) {
			showDialog("Please select category.", false);
			return false;
		} else if (TextUtils.isEmpty(provinceName.getText().toString())) {
			if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
				Toast.makeText(this, "Updating location, please wait. If it's too long, let try to return on/off GPS service.", Toast.LENGTH_SHORT).show();
			} else {
				showDialog("Please turn on GPS.", true);
			}
			return false;
		} else if (!facebook.isSelected() && !ig.isSelected()) {
			showDialog("Please share at least on social.", false);
			return false;
		}
		return true;
	}
	
	/**
	 * With action true, OK opens location settings and Cancel closes the screen; with action false
	 * only OK is shown and it just closes the dialog. The title is the same for every message.
	 */
	private void showDialog(String message, boolean action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Location Manager");
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (action) {
					Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(i);
				}
			}
		});
		if (action) builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.create().show();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.post:
			if (canPost()){
				upload();
			}
			break;
		case R.id.share_fb:
			// Toggles the flag, then repaints both buttons, since each background depends on both
			// flags.
			facebook.setSelected(facebook.isSelected()?false:true);
			updateFBIG();
			break;
		case R.id.share_ig:
			// The Instagram flag changes only when Util.verificaInstagram returns true; otherwise
			// a toast is shown and nothing changes.
			if (!Util.verificaInstagram(this)){
				Toast.makeText(this, "Instagram not install.", Toast.LENGTH_SHORT).show();
				return;
			}
			ig.setSelected(ig.isSelected()?false:true);
			updateFBIG();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each of the four flag combinations sets backgrounds for both buttons.
	 */
	private void updateFBIG() {
		if (facebook.isSelected() && ig.isSelected()) {
			facebook.setBackgroundResource(R.drawable.bt_fb_ig);
			ig.setBackgroundResource(R.drawable.bt_ig_fb);
		} else if (facebook.isSelected() && !ig.isSelected()){
			facebook.setBackgroundResource(R.drawable.bt_facebook_hover);
			ig.setBackgroundResource(R.drawable.bt_non_ig);
		} else if (!facebook.isSelected() && ig.isSelected()) {
			facebook.setBackgroundResource(R.drawable.bt_non_fb);
			ig.setBackgroundResource(R.drawable.bt_instagram_hover);
		} else if (!facebook.isSelected() && !ig.isSelected()) {
			facebook.setBackgroundResource(R.drawable.bt_facebook);
			ig.setBackgroundResource(R.drawable.bt_instagram);
		}
	}
	
	private void upload() {
		Profile profile = Profile.getInstance();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", profile.getUserId());
		param.put("thumbnail", "");
		param.put("description", descrip.getText().toString());
		param.put("hashtag", forceHashTag.getText().toString());
		param.put("province_name", provinceName.getText().toString());
		
		// latLng is set here because canPost needs a province, which only comes after a location
		// fix.
		param.put("lat", String.valueOf(latLng.latitude));
		param.put("lon", String.valueOf(latLng.longitude));
		// Category comes from the hashtag text: "#Food #truenumber1" lowercased contains "#food",
		// giving "food". A tag with neither word adds no category key.
		String cate = forceHashTag.getText().toString().toLowerCase();
		if (cate.contains("#food")){
			param.put("category", "food");
			Log.d("", "cat : food");
		}
		else if (cate.contains("#travel")) {
			param.put("category", "travel");
			Log.d("", "cat : travel");
		}
		
		// The original file is sent, not the downsampled preview bitmap.
		param.put("photo", new File(imagePath));
		Log.d("post", "img path : " + imagePath);
		
		AQuery aq = new AQuery(this);
		// Non-cancelable; it stays up until a failure or the share flow dismisses it.
		pgd = ProgressDialog.show(this, null, "Please wait ...", false);
		
		aq.ajax(api.getPostPicture(), param, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			protected void showProgress(boolean show) {
				super.showProgress(show);
				
			}
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				Log.d("Upload picture", "url : " + url);
				Log.d("Upload picture", "status : " + status.getMessage());
				Log.d("Upload picture", "responce :" + object);
				// A null object means no JSON came back, so the AQuery status code and message are
				// reported instead.
				if (object == null) {
					onUploadFail("" + status.getCode(), status.getMessage());
					return;
				}
				try {
					// The status is compared as the string "200"; a missing key makes getString
					// throw, which falls into the failure path below.
					if (object.getString("status_code").equals("200")) {
						onUploadSucess(object.getString("status_code"), object.getString("status_txt"), object.getString("share_url"));
					} else onUploadFail(object.getString("status_code"), object.getString("status_txt"));
				} catch (JSONException e) {
					e.printStackTrace();	
					onUploadFail("JSONEXCEPTION ", "" + e);
				}
			}
		});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Reads the same array resource the adapter was built from, so position indexes match.
		String[] categories = getResources().getStringArray(R.array.campaign_post_arr);
		cat = categories[position];
		String campaignTag = " #truenumber1";
		// Only positions 1 and 2 set a category word. Any other position, including 0, keeps just
		// the campaign tag and clears the icon.
		if (position == 1){
			forceHashTag.setText("#Food" + campaignTag);
			catIcon.setImageResource(R.drawable.ic_eat);
		} else if(position == 2) {
			forceHashTag.setText("#Travel" + campaignTag);
			catIcon.setImageResource(R.drawable.ic_travel);
		} else {
			forceHashTag.setText(campaignTag);
			catIcon.setImageResource(0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	public void setUpFindCurrentLocation() {
		Criteria criteria = new Criteria();
		// Because enabledOnly is false the best provider may be disabled; it is used only for the
		// last known location below.
		String provider = manager.getBestProvider(criteria, false);
		Log.d("", "provider : " + provider);
		// Continuous updates always come from the network provider, at most every 5 minutes or 300
		// m. Registering the same listener again replaces its earlier request.
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 300, this);
		// getLastKnownLocation can return null, which onLocationChanged ignores.
		onLocationChanged(manager.getLastKnownLocation(provider));
	}
	
	@Override
	public void onLocationChanged(Location location) {
		if (location != null){
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
			Log.d("", "latLng : " + latLng.latitude + " : " + latLng.longitude);
			// Each fix starts a new lookup; lookups can overlap, and whichever response is handled
			// last sets the province text.
			new ProvinceTask().execute();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		Toast.makeText(this, "Location enabled", Toast.LENGTH_SHORT).show();
		// Restarts location lookup as soon as a provider is turned on.
		setUpFindCurrentLocation();
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	/**
	 * Called after a successful upload; starts sharing.
	 * @param shareUrl - url to share
	 */
	public void onUploadSucess(String status_code, String status_txt, String shareUrl) {
		sharing(shareUrl);
	}

	/**
	 * Both selected: Facebook opens and its flag clears. Its result calls sharing("") again, which
	 * opens Instagram and clears that flag. The next result reaches the else branch with both
	 * flags clear and finishes. shareUrl is used only for Facebook, so later calls pass an empty
	 * string.
	 */
	private void sharing(String shareUrl) {
		if (facebook.isSelected()){
			shareFB(shareUrl);
			facebook.setSelected(false);
		} else {
			pgd.dismiss();
			if (ig.isSelected()) { 
				shareIG();
				ig.setSelected(false);
			}
			if (!facebook.isSelected() && !ig.isSelected()) {
				finish(); 
			}
		}
	}
	
	public void onUploadFail(String status_code, String status_tx) {
		// The selected flags are left as they were, so the user can press post again with the same
		// choices.
		pgd.dismiss();
		Toast.makeText(this, "Upload fail.", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Share to instagram.
	 */
	private void shareIG() {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Instagram gets the local photo file, not the server's share URL.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imagePath));
        shareIntent.setPackage("com.instagram.android");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
        		descrip.getText().toString() + " " + forceHashTag.getText().toString());
        startActivityForResult(shareIntent, share_key);
	}
	
	/**
	 * Share to facebook.
	 * @param shareUrl - url link for facebook share
	 */
	private void shareFB(String shareUrl) {
		 callFbActivity(shareUrl);
	}
	
	/**
	 * Call facebook activity.
	 * @param shareUrl - url link for facebook share
	 */
	private void callFbActivity(String shareUrl){
		pgd.dismiss();
		 pgd.dismiss();
		Intent intent = new Intent(this, FacebookActivity.class);
		// Despite the key name, this extra carries the share URL from the upload response.
		intent.putExtra("imgPath", shareUrl);
		intent.putExtra("description",  descrip.getText().toString() + " " + forceHashTag.getText().toString());
		startActivityForResult(intent, share_key);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// Each resume repeats the GPS check, so a user returning from settings with GPS off sees
    	// the prompt again.
    	if (manager != null) {
	    	if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				showDialog("Please turn on GPS.", true);
			} else {
				setUpFindCurrentLocation();
			}
    	}
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the updates that onCreate, onResume and canPost requested for this screen.
		manager.removeUpdates(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Continues the share queue after any result, whatever its codes. Facebook's flag is
		// already cleared, so the empty URL is not used.
		sharing("");
	}
	
	/**
	 * The background thread only calls getPlaceData, which starts the asynchronous request;
	 * nothing is returned and onPostExecute is not overridden.
	 */
	class ProvinceTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			getPlaceData();
			return null;
		}
	}
}
