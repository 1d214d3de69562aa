package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Stand-in for xUtils' BitmapUtils, for local image files: decodes the file at the given path,
 * keeps it in a memory cache, and shows it in the view (an ImageView's image, any other view's
 * background) or hands it to the callback.
 */
public class BitmapUtils {
	private final Context mContext;
	private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public BitmapUtils(Context context) {
		mContext = context;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new BitmapLoadCallBack<T>() {
			@Override
			public void onLoadCompleted(T view, String path, Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				if (view instanceof ImageView) {
					((ImageView) view).setImageBitmap(bitmap);
				} else {
					view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
				}
			}

			@Override
			public void onLoadFailed(T view, String path, Drawable drawable) {
			}
		});
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		BitmapLoadFrom from = BitmapLoadFrom.MEMORY_CACHE;
		Bitmap bitmap = mMemoryCache.get(uri);
		if (bitmap == null) {
			from = BitmapLoadFrom.DISK_CACHE;
			bitmap = BitmapFactory.decodeFile(uri);
			if (bitmap != null) {
				mMemoryCache.put(uri, bitmap);
			}
		}
		if (bitmap == null) {
			callBack.onLoadFailed(container, uri, null);
		} else {
			callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), from);
		}
	}

	/** The file is the disk cache, so both caches are cleared by forgetting the decoded bitmap. */
	public void clearCache(String uri) {
		clearMemoryCache(uri);
	}

	public void clearMemoryCache(String uri) {
		mMemoryCache.remove(uri);
	}
}
