// Stand-in for the outside camera QR-code scanner the menu starts by this class name (not available
// here): a plain activity that says so; Back closes it.
package com.alrovio.mobile.android.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("QR code scanner is not available.");
        setContentView(text);
    }
}
