/*
 * Receives JPush broadcast intents and logs each one with its extras. When a notification arrives,
 * it reads the JSON extra and sends an in-app refresh broadcast for type "notice". When the user
 * opens a notification, it parses the same extra and starts order management, commodity
 * management, a web page for a notice article, or the app's launch activity. All of this runs
 * inside one try block in onReceive that swallows every exception, so a malformed extra, a missing
 * key or a missing bundle stops handling without any log.
 */
package com.zensaren.adminxtx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.ui.activity.goods.CommodityManagerActivity;
import com.zensaren.adminxtx.ui.activity.order.OrderManagerActivity;
import com.zensaren.adminxtx.ui.activity.web.MyWebActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    /**
     * Log tag shared by onReceive and printBundle.
     */
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // If the intent has no extras, bundle is null and printBundle throws. The outer catch
            // then ends processing before any branch runs.
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt returns 0 when this key is absent, so a missing ID logs as 0.
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                String notificationJson = bundle.getString("cn.jpush.android.EXTRA");
                if (notificationJson != null && !"".equals(notificationJson)) {
                    JSONObject object = new JSONObject(notificationJson);
                    // getString throws JSONException when "type" is absent. The outer catch
                    // absorbs it, so no refresh broadcast is sent.
                    String type = object.getString("type");
                    if ("revert".equals(type)) {
                    } else if ("notice".equals(type)) {
                        // An implicit broadcast with this action string, so any receiver
                        // registered for it can refresh its notices.
                        context.sendBroadcast(new Intent("com.zensaren.adminxtx.ui.MainActivity.refreshNotice"));
                    }
                }


            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String notificationJson = bundle.getString("cn.jpush.android.EXTRA");

                // A missing or empty extra falls through to the final else, which simply opens the
                // app.
                if (notificationJson != null && !"".equals(notificationJson)) {
                   org.json.JSONObject object = new org.json.JSONObject(notificationJson);
                    // Checking has() first means a payload without "type" opens the app instead of
                    // throwing.
                    if (object.has("type")) {
                        String type = object.getString("type");
                        if ("OrderManager".equals(type)) {
                            Intent transIntent = new Intent(context, OrderManagerActivity.class);
                            // NEW_TASK is needed to start an activity from a receiver's
                            // non-activity context. CLEAR_TOP finishes the activities above an
                            // existing instance so that instance is reused.
                            transIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(transIntent);
                        } else if ("stockTip".equals(type)) {
                            Intent transIntent = new Intent(context, CommodityManagerActivity.class);
                            transIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(transIntent);
                        } else if ("notice".equals(type)) {
                            // If article_id is missing, getString throws and the outer catch ends
                            // handling, so no page opens.
                            String article_id = object.getString("article_id");
                            String str="%s/mobile/article/article/article_id/%s";
                            // The base URL fills the first %s and the ID fills the second. For
                            // example, base B and article_id 42 give
                            // B/mobile/article/article/article_id/42.
                            String url= String.format(str, MyRetrofit.GANK_URL,article_id);
                            Intent noticeIntent = new Intent(context, MyWebActivity.class)
                                    .putExtra("title", "公告").putExtra("url",url);
                            noticeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(noticeIntent);
                        } else {
                            // Any unrecognised type opens the app's normal entry activity.
                            Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.zensaren.adminxtx");
                            launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(launch);
                        }
                    }else {
                        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.zensaren.adminxtx");
                        launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }
                }else {
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.zensaren.adminxtx");
                    launch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launch);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra. The two keys known to hold an int or a boolean are read with
        // typed getters, because Bundle.getString returns null when a value has another type.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty JSON extra is logged and skipped, and its key is left out of the
                // result.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each field of the JSON extra becomes its own line under the extra's key.
                        // optString is used, so a field never throws here.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra is logged but does not stop the loop over the other keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
