package com.alrovio.mobile.android.htravel.Listener;

/**
 * Upload outcome callback; success receives the href, id and result, failure the href and id.
 */
public interface UploadModelListener {
    void onUploadSucess(String href,String id, String result);
    void onUploadFail(String href,String id);
}
