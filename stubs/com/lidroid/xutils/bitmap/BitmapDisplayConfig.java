package com.lidroid.xutils.bitmap;

/**
 * Stand-in for xUtils' bitmap display settings, handed to the load callback; the stand-in loader
 * shows bitmaps as decoded.
 */
public class BitmapDisplayConfig {
}
