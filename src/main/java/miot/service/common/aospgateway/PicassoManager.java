/*
 * Wraps one Picasso instance, created with logging on from the first Context given to getInstance.
 * Images load from a URL into an ImageView, with one drawable resource shown while loading and
 * another on failure.
 */
package miot.service.common.aospgateway;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoManager {

    private static final String tag = PicassoManager.class.getSimpleName();

    private static PicassoManager instance;

    private Picasso picasso;

    public static synchronized PicassoManager getInstance(Context context) {
        if (instance == null) {
            instance = new PicassoManager(context);
        }
        return instance;
    }

    private PicassoManager(Context context) {
        picasso = Picasso.with(context);
        picasso.setLoggingEnabled(true);
    }

    public void loadImage(String imgUrl, ImageView imageView, int placeHolderId, int
            errorImageId) {
        picasso.load(imgUrl).placeholder(placeHolderId).error(errorImageId).into(imageView);
    }
}
