/*
 * Returns an identifier for the device: the system ANDROID_ID when there is one, or else a random
 * UUID that is made once and kept in a private preferences file of its own, so later calls return
 * the same value.
 */
package com.zensaren.adminxtx.util.UniversalID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class UniversalID {
    private static final String PREFS = "universal_id";
    private static final String KEY = "uuid";

    /**
     * ANDROID_ID, or else a random UUID kept in its own preferences file, which logging out
     * does not clear.
     */
    public static String getUniversalID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY, null);
        // Made only on a call that finds neither value. apply persists it in the background, and
        // reads in the same process see it at once.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
