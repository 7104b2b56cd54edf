/*
 * Checks for an active network connection through ConnectivityManager. The second method also
 * shows a toast when no connection is found.
 */
package com.zensaren.adminxtx.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zensaren.adminxtx.R;

public class NetUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline instead of failing.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network means there is no network at all, and a network that is present
        // must also report that it is connected.
        return info != null && info.isConnected();
    }

    /** Like isConnected, and tells the user with a toast when offline. */
    public static boolean isConnectedMes(Context context) {
        if (isConnected(context)) {
            return true;
        }
        Toast.makeText(context, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
        return false;
    }
}
