/*
 * Shows a message briefly as a toast, with the given context.
 */
package com.zensaren.adminxtx.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
