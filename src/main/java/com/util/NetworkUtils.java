/*
 * Reports whether an active network exists and is available, using the application context from
 * AuxApplication; with no active network it returns false.
 */
package com.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Application.AuxApplication;

public class NetworkUtils {
    /**
     * 当前网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) AuxApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return (info != null) ? info.isAvailable() : false;
    }
}
