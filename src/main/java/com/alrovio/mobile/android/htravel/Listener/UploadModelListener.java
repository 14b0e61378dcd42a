package com.alrovio.mobile.android.htravel.Listener;

/**
 * Upload outcome callback; both paths receive the href, id and result.
 */
public interface UploadModelListener {
    void onUploadSucess(String href,String id, String result);
    void onUploadFail(String href,String id, String result);
}
