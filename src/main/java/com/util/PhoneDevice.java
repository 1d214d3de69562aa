package com.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Holds the phone's screen metrics, read once at start.
 */
public class PhoneDevice {
    private static DisplayMetrics sDisplayMetrics;

    public static void init(Context context) {
        sDisplayMetrics = context.getResources().getDisplayMetrics();
    }
}
