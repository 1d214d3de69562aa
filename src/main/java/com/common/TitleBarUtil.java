package com.common;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.elrorel.smarthome.R;

/**
 * Fits a screen's title bar (the view with id title_bar) below the status bar when the activity's
 * window draws under a translucent status bar.
 */
public class TitleBarUtil {

    public static void setTitleBar(Activity activity, View view) {
        if (activity == null || view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        View titleBar = view.findViewById(R.id.title_bar);
        int flags = activity.getWindow().getAttributes().flags;
        if (titleBar == null || (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

}
