/*
 * Holds the application context and a few small view helpers: generic findView methods cast to the
 * caller's view type, and setViewText writes text, turning null into an empty string.
 */
package com.zensaren.adminxtx.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class Utils {
    private static Context context;

    public static void init(Context context) {
        // Keeps the application context instead of the context passed in, so the static field does
        // not keep an activity alive.
        Utils.context = context.getApplicationContext();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        // The cast is unchecked, so a wrong target type fails with a ClassCastException at the
        // caller's assignment, not here.
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /** Null text shows as empty. */
    public static void setViewText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}
