/*
 * Prompts the user to turn on GPS when its provider is off, remembering a refusal in the "gps"
 * preference so the prompt is not shown again.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSManager {

    private Activity ctx;

    public GPSManager(Activity context){
        this.ctx = context;
    }

    public void show(String ask_gps){

        final LocationManager lm = (LocationManager)ctx.getSystemService(Context.LOCATION_SERVICE) ;
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if(!gps_enabled){
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
            dialog.setTitle("Location Manager");
            dialog.setMessage(ask_gps);
            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface myDialog, int which) {
                    // Storing an empty value keeps the prompt eligible to appear on a later call
                    // if GPS is still off.
                    Util.savePref(ctx,"gps","");
                    Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ctx.startActivity(myIntent);
                }
            });
            dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface myDialog, int which) {

                            // Any non-empty value blocks the prompt on later calls.
                            Util.savePref(ctx,"gps","not enable");

                        }
                    });
            // Example: after No the value is "not enable", so nothing is shown; after Yes, or
            // before any answer, it is empty and the dialog appears.
            if(Util.getPref(ctx,"gps").equals("")) {
                dialog.create().show();
            }
        }

    }
}
