/*
 * Writes error-level log lines under one fixed tag, but only while the application's debug flag is
 * set.
 */
package com.zensaren.adminxtx.util;

import android.util.Log;

import com.zensaren.adminxtx.MyApplication;

public class LogUtils {
    private static final String TAG = "adminxtx";

    /** Logs only in debug mode. */
    public static void e(String msg) {
        if (MyApplication.isDebug) {
            Log.e(TAG, msg);
        }
    }
}
