/*
 * Reads and writes string and long values in the app's default SharedPreferences, and each call
 * fetches that shared instance again.
 */
package com.zensaren.adminxtx.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** All keys live in the default SharedPreferences. */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk in the background, and a read made straight afterwards already sees
        // the new value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void setSettingLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Empties whichever preferences object is passed in, which need not be the default file that
     * the other methods use.
     */
    public static void clearPreference(Context context, SharedPreferences p) {
        p.edit().clear().apply();
    }
}
