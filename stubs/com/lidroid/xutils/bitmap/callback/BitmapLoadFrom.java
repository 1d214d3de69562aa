package com.lidroid.xutils.bitmap.callback;

/**
 * Stand-in for xUtils' bitmap source: the memory cache or the file itself.
 */
public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE
}
