/*
 * Lets app content draw under a tinted status bar on KitKat and newer. immersiveStatusBar puts the
 * window into that mode and makes the content root fit system windows, so the content still starts
 * below the bar. A screen with its own header then calls setHeightAndPadding on it, which turns
 * the root fitting off again and instead enlarges and pads the header by the status bar height, so
 * the header's background fills the bar area. setStatusBarDarkMode separately turns the bar icons
 * dark on API 23+.
 */
package com.zensaren.adminxtx.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarHelper {

    /**
     * Lets the content run under a status bar tinted black at the given alpha (0..1). The
     * content root keeps clear of the bar until setHeightAndPadding puts a header under it.
     */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        // Before KitKat the window cannot draw under the status bar, so nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the translucent flag is cleared so that the colour set below is
            // used as given.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // alpha is scaled to 0-255 and truncated, so 0.2 gives 51, a faint black.
            window.setStatusBarColor(Color.argb((int) (alpha * 255), 0, 0, 0));
            View decor = window.getDecorView();
            // OR-ing keeps flags that are already set, such as the light-status-bar flag, while
            // laying the content out behind the bar.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // On KitKat only the translucent flag exists, and alpha is not applied on this path.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View root = contentRoot(activity);
        if (root != null) {
            // Fitting the root makes the system pad it by the bar height, so the content begins
            // below the bar.
            root.setFitsSystemWindows(true);
        }
    }

    /** Grows the view by the status bar height and pads its content below the bar. */
    public static void setHeightAndPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Only an activity context can reach the content root. Other contexts skip this step and
        // adjust the view alone.
        if (context instanceof Activity) {
            View root = contentRoot((Activity) context);
            if (root != null) {
                // Stops the root from being pushed down, because the header now covers the bar
                // area itself.
                root.setFitsSystemWindows(false);
            }
        }
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed pixel height grows, since MATCH_PARENT and WRAP_CONTENT are negative; a
        // wrapping view grows through the padding alone. For example, a 144 px header with a 72 px
        // bar becomes 216 px.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        // Adds to the existing top padding, so calling this twice on one view pads it twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Dark status bar icons for a light bar (API 23+). */
    public static void setStatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static View contentRoot(Activity activity) {
        // android.R.id.content holds the layout given to setContentView, and its first child is
        // that layout's root.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content == null ? null : content.getChildAt(0);
    }

    private static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. If it is not found, the
        // height is 0 and the view is not changed in size.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
