/*
 * Checks that a start with no saved user ends on the login screen, whose phone field keeps typed
 * text and refuses a login without a password. It also checks that screens opened after the app's
 * UI was hidden are still closed by the activity stack.
 */
package com.zensaren.adminxtx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;

import com.zensaren.adminxtx.ui.activity.login.LoginActivity;

import org.junit.Test;

/** Issue: the app starts. */
public class StartTest extends AppTest {
    @Test
    public void splashWithNoSavedUserOpensLoginWithItsFields() {
        LoginActivity login = launchToLogin();
        assertEquals("登录", text(login, R.id.header_title));
        type(login, R.id.etPhone, "13800000001");
        assertEquals("13800000001", text(login, R.id.etPhone));
        click(login, R.id.login_btn);
        assertEquals("请输入密码", toast());
    }

    @Test
    public void screensOpenedAfterTheAppWentToTheBackgroundAreStillTracked() {
        // The UI-hidden trim signal comes before the launch, so the login screen opens while the
        // app counts as backgrounded; finishAllActivity must still finish it.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        LoginActivity login = launchToLogin();
        ActivityStack.getInstance().finishAllActivity();
        assertTrue(login.isFinishing());
    }
}
