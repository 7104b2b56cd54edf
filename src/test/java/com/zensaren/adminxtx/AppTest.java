package com.zensaren.adminxtx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zensaren.adminxtx.ui.activity.login.LoginActivity;
import com.zensaren.adminxtx.ui.activity.login.SplashActivity;
import com.zensaren.adminxtx.ui.activity.main.MainActivity;
import com.zensaren.adminxtx.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** Starts the shop server stand-in and drives the app from SplashActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ShopServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setPrefString(app, "Domain", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, letting simulated and real time pass, until cond holds. */
    protected void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the app starts an activity of this class and returns its intent. */
    protected Intent started(Class<?> cls) {
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " to start", () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until the app starts an activity of this class, then creates and shows it. */
    protected <T extends Activity> T next(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** The intent the app started next, of any kind (dialer, installer ...). */
    protected Intent nextIntent() {
        Intent[] found = new Intent[1];
        waitUntil("an intent", () -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    protected LoginActivity launchToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(LoginActivity.class);
    }

    /** From the app's start: the login screen, the first region, phone and password, login. */
    protected MainActivity login(String phone, String password) {
        LoginActivity login = launchToLogin();
        pickFirstRegion(login);
        type(login, R.id.etPhone, phone);
        type(login, R.id.etPassword, password);
        click(login, R.id.login_btn);
        return next(MainActivity.class);
    }

    /** Opens the region popup (tvRegion) and taps its first row. */
    protected void pickFirstRegion(Activity activity) {
        waitUntil("regions", () -> {
            click(activity, R.id.tvRegion);
            return popupRow(0) != null;
        });
        popupRow(0).performClick();
    }

    /** Row i of the list in the latest popup window, or null. */
    protected View popupRow(int i) {
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) return null;
        return row(popup.getContentView(), i);
    }

    /** Row i (adapter position) of the first RecyclerView under root, laid out, or null. */
    protected static View row(View root, int i) {
        RecyclerView rv = find(root, RecyclerView.class);
        if (rv == null) return null;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return (V) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every visible text under root, for printing what a screen shows. */
    protected static void texts(View root, List<String> out) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), out);
        }
    }
}
