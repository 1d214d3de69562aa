/*
 * Caches each typeface by its asset path in a static map, so each font file is read once per
 * process. The lock on getFont keeps two threads from loading the same path at the same time.
 */
package com.common;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets (e.g. "fonts/DINCond-Medium.otf") once and keeps them.
 */
public class FontManager {

    private static final Map<String, Typeface> sFonts = new HashMap<String, Typeface>();

    public static synchronized Typeface getFont(Context context, String assetPath) {
        Typeface typeface = sFonts.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            sFonts.put(assetPath, typeface);
        }
        return typeface;
    }

}
