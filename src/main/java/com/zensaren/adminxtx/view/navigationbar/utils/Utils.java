/*
 * Static helpers: display width in pixels, a color read from a styled attribute, and dp converted
 * to whole pixels.
 */
package com.zensaren.adminxtx.view.navigationbar.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.WindowManager;

public class Utils {
    private Utils(){

    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        return outSize.x ;
    }

    public static int fetchContextColor(Context context, int color) {
        TypedArray a = context.obtainStyledAttributes(new TypedValue().data, new int[] { color });
        // Index 0 matches the single attribute requested; the result is 0 when it holds no color,
        // and recycle frees the array for reuse.
        int textColorPrimary = a.getColor(0, 0);
        a.recycle();
        return textColorPrimary;
    }

    public static int dp2px(Context context, float dpVal) {
        // Scales by display density and rounds to the nearest pixel, e.g. 16dp at density 2.0
        // gives 32.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics()));
    }

}
