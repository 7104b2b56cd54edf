// Stand-in for JIGUANG's JAnalyticsInterface: an analytics service, not rebuilt; these calls
// record and send nothing.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {
    public static void init(Context context) {
    }

    public static void initCrashHandler(Context context) {
    }
}
