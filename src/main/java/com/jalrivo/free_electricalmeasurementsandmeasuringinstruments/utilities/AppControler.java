/*
 * Application subclass that gives static access to itself once onCreate has run. It lazily builds
 * one Volley RequestQueue, which all the app's requests share, and one ImageLoader over that
 * queue. The loader uses an in-memory bitmap cache of up to 20 entries.
 */
package com.jalrivo.free_electricalmeasurementsandmeasuringinstruments.utilities;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppControler extends Application {

    private static AppControler mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set when the application is created, before any activity runs, so getInstance returns it
        // from then on.
        mInstance = this;
    }

    public static synchronized AppControler getInstance() {
        return mInstance;
    }

    /** The app's one request queue, which every screen's requests go through. */
    public RequestQueue getRequestQueue() {
        // Created on the first call and reused afterwards.
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(this);
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // LruCache counts entries by default, so it holds at most 20 bitmaps and evicts
                // the least recently used one.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
