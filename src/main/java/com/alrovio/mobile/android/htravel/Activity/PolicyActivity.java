/*
 * Shows the privacy policy page inside a WebView by loading its address through the Google Docs
 * embedded viewer, with JavaScript enabled. A nested WebViewClient keeps every navigation inside
 * the view, shows a non-cancelable progress dialog from each page start until that page finishes,
 * and on an SSL error turns the primary error code into a short message. That message is shown in
 * an alert after the error has been passed to the default WebViewClient handling.
 */
package com.alrovio.mobile.android.htravel.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrovio.mobile.android.htravel.R;

public class PolicyActivity extends Activity {

	WebView webPolicy;
	/**
	 * Appended as it stands to the viewer's url query parameter in onCreate, with no encoding
	 * step.
	 */
	private final String LinkTo = "https://www.company.example/app/privacy_policy";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_policy);
	    
	    webPolicy = (WebView)findViewById(R.id.web_policy);
        
        webPolicy.getSettings().setJavaScriptEnabled(true);
        webPolicy.getSettings().setPluginState(WebSettings.PluginState.ON);
        webPolicy.loadUrl("https://docs.google.com/gview?embedded=true&url="+LinkTo);
        webPolicy.setWebViewClient(new MyWebViewClient());

	}
	
	private class MyWebViewClient extends WebViewClient {
		/**
		 * One dialog per client, created with the activity as its context and reused for every
		 * page load, so each onPageStarted shows the same instance again.
		 */
		ProgressDialog dialog = new ProgressDialog(PolicyActivity.this);
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	// Returning false lets the WebView load each link itself instead of handing it to
	    	// another app.
	    	return false;
	        
	    }     
	    @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The isShowing check means a finish with no showing dialog, such as a second finish
            // for the same load, does nothing.
            if (dialog.isShowing()) dialog.dismiss();
        }
        
        @Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			String msg = "";
			AlertDialog.Builder builder;
	    	// Only these six primary errors pick a message; for any other code msg keeps its
	    	// initial value and the alert below is still built and shown.
	    	if (error.getPrimaryError() == SslError.SSL_IDMISMATCH || 
					error.getPrimaryError() == SslError.SSL_EXPIRED || 
					error.getPrimaryError() == SslError.SSL_INVALID || 
					error.getPrimaryError() == SslError.SSL_NOTYETVALID || 
					error.getPrimaryError() == SslError.SSL_UNTRUSTED || 
					error.getPrimaryError() == SslError.SSL_DATE_INVALID) {
	    		if (error.getPrimaryError() == SslError.SSL_DATE_INVALID) msg = "The date of the certificate is invalid";
	    		else if (error.getPrimaryError() == SslError.SSL_INVALID) msg = "A generic error occurred";
	    		else if (error.getPrimaryError() == SslError.SSL_EXPIRED) msg = "The certificate has expired";
	    		else if (error.getPrimaryError() == SslError.SSL_IDMISMATCH) msg = "Hostname mismatch";
	    		else if (error.getPrimaryError() == SslError.SSL_NOTYETVALID) msg = "The certificate is not yet valid";
	    		else if (error.getPrimaryError() == SslError.SSL_UNTRUSTED) msg = "The certificate authority is not trusted";
			}
			// The default WebViewClient handling cancels the load through the handler, so the page
			// is not shown; the alert only reports the reason.
			super.onReceivedSslError(view, handler, error);
	    	// Tell the user why the page was not loaded
    		builder = new AlertDialog.Builder(PolicyActivity.this);
    		builder.setMessage(msg);
			// The only button closes the alert and leaves the WebView as it is.
			builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					dialog.dismiss();
				}
			});
			final AlertDialog dialog = builder.create();
			dialog.show();
	    }
	}
	
}
