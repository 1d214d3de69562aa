package com.drabeNo;

import android.content.Context;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One image loader for the app, with its own request queue and the shared memory cache.
 */
public class ImageManager {
    private static ImageManager sInstance;

    private final ImageLoader mImageLoader;

    public static synchronized ImageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private ImageManager(Context context) {
        mImageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
