/*
 * Holds only the cache name: the context is not kept, and getcacheId returns the name unchanged.
 */
package com.alrovio.mobile.android.util.file;

import android.content.Context;

/**
 * Names an application's cache; its id is the folder name the cache files go under.
 */
public class CacheObj {

    private String cacheName;

    public CacheObj(Context context, String cacheName) {
        this.cacheName = cacheName;
    }

    public String getcacheId() {
        return cacheName;
    }
}
