/*
 * A listener with one method for a rendered result and one for an error.
 */
package com.alrovio.mobile.android.callback;

/**
 * Callbacks for a finished or failed response.
 */
public interface ResponseCallback {

    void rendercallback(String tag, String connection_key);

    void errorcallback(String data);
}
