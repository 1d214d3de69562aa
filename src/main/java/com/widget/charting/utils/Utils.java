/*
 * Converts dp to pixels with the system display density, unrounded.
 */
package com.widget.charting.utils;

import android.content.res.Resources;

public class Utils {
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
