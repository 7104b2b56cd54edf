/*
 * Drives the account flows end to end under Robolectric, starting from the splash screen and
 * talking to a local test server whose base URL and issued SMS codes the tests read. The flows
 * are: login with a picked region, restoring a session from a saved token, SMS registration, login
 * password reset, logout, and changing the login and pay passwords. Tests type into real views,
 * click by resource id, and move on with next, which gives the activity started next, while
 * waitUntil waits for a check to hold so that network replies can arrive. State that outlives a
 * screen sits in the default preferences under Domain and in the user saved through UserInfoDao,
 * and relaunch rebuilds the process-wide part of it before starting the splash again.
 */
package com.zensaren.adminxtx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zensaren.adminxtx.db.UserInfoDao;
import com.zensaren.adminxtx.entity.UserInfo;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.ui.activity.account.AccountManagerActivity;
import com.zensaren.adminxtx.ui.activity.account.IPaymentActivity;
import com.zensaren.adminxtx.ui.activity.account.PassWordChengActivity;
import com.zensaren.adminxtx.ui.activity.account.SettingActivity;
import com.zensaren.adminxtx.ui.activity.login.LoginActivity;
import com.zensaren.adminxtx.ui.activity.login.SplashActivity;
import com.zensaren.adminxtx.ui.activity.main.MainActivity;
import com.zensaren.adminxtx.ui.activity.register.Register1Activity;
import com.zensaren.adminxtx.ui.activity.register.Register2Activity;
import com.zensaren.adminxtx.ui.activity.register.Register3Activity;
import com.zensaren.adminxtx.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Issue 3: the account jobs, from SplashActivity against the shop server stand-in. */
public class AccountTest extends AppTest {

    /**
     * The region list comes from the server, so the tap on tvRegion is repeated until the popup
     * has a second row. Row 1 is then picked and its name must appear in the field. After login,
     * the server address in use must be saved under Domain and the user must be set on the
     * application.
     */
    @Test
    public void loginWithThePickedRegionSavesItsDomainAndOpensMain() {
        // A first start: nothing saved, the built-in address reaches the server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("Domain").commit();
        // With no saved Domain the client would use its built-in address, so it is pointed at the
        // test server here.
        MyRetrofit.setDomain(server.baseUrl());
        LoginActivity login = launchToLogin();
        waitUntil("regions", () -> {
            click(login, R.id.tvRegion);
            return popupRow(1) != null;
        });
        popupRow(1).performClick();
        assertEquals("唐河县", text(login, R.id.tvRegion));
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPassword, "123456");
        click(login, R.id.login_btn);
        next(MainActivity.class);
        assertEquals(server.baseUrl(), PreferenceUtils.getPrefString(app, "Domain", ""));
        assertEquals("13800000001", MyApplication.getInstant().getCureentUser().getMobile());
    }

    @Test
    public void loginRefusesAnEmptyPhoneAndShowsTheServersMessageForAWrongPassword() {
        LoginActivity login = launchToLogin();
        pickFirstRegion(login);
        type(login, R.id.etPassword, "123456");
        click(login, R.id.login_btn);
        assertEquals("请填写手机号码", toast());
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPassword, "000000");
        click(login, R.id.login_btn);
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aReturningUserWithASavedTokenGoesStraightToMain() {
        login("13800000001", "123456");
        relaunch();
        next(MainActivity.class);
        assertEquals("13800000001", MyApplication.getInstant().getCureentUser().getMobile());
    }

    @Test
    public void aReturningUserWhoseTokenIsRefusedIsForgottenAndLandsOnLogin() {
        login("13800000001", "123456");
        UserInfo saved = UserInfoDao.query();
        // Swaps the saved token for one the server refuses. The splash must then delete the saved
        // user and open login.
        saved.setToken("expired");
        UserInfoDao.insertUser(saved);
        relaunch();
        next(LoginActivity.class);
        assertNull(UserInfoDao.query());
    }

    @Test
    public void aReturningUserWithNoNetworkGetsToLogin() {
        login("13800000001", "123456");
        // With no active network the splash must fall back to login, even though a user is saved.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        relaunch();
        next(LoginActivity.class);
    }

    @Test
    public void skippingTheCountdownWithNoSavedDomainOpensLogin() {
        login("13800000001", "123456");
        // Removing Domain after login leaves a saved user but no saved server address. The check
        // is done on the next started intent rather than on a built activity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("Domain").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The test waits for the skip label to become visible before clicking it.
        waitUntil("the skip label", () -> splash.findViewById(R.id.tvInto).getVisibility() == View.VISIBLE);
        click(splash, R.id.tvInto);
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void registerInThreeStepsWithTheSmsCodeEndsLoggedIn() {
        LoginActivity login = launchToLogin();
        pickFirstRegion(login);
        click(login, R.id.login_go_register);
        Register1Activity r1 = next(Register1Activity.class);
        assertEquals("新野县", r1.getIntent().getStringExtra("location"));
        waitUntil("regions", () -> text(r1, R.id.tvRegion).equals("新野县"));
        type(r1, R.id.etPhone, "13800000009");
        ((CheckBox) r1.findViewById(R.id.cbCheck)).setChecked(true);
        click(r1, R.id.register_get_verify);
        Register2Activity r2 = next(Register2Activity.class);
        type(r2, R.id.etVerify, server.lastCode("13800000009"));
        click(r2, R.id.register_post_verify);
        Register3Activity r3 = next(Register3Activity.class);
        type(r3, R.id.etPassword, "abc123");
        type(r3, R.id.etPassword2, "abc123");
        click(r3, R.id.register_set_password);
        next(MainActivity.class);
        assertEquals("13800000009", UserInfoDao.query().getMobile());
    }

    @Test
    public void aSecondCodeWithinSixtySecondsIsRefused() {
        LoginActivity login = launchToLogin();
        pickFirstRegion(login);
        click(login, R.id.login_go_register);
        Register1Activity r1 = next(Register1Activity.class);
        waitUntil("regions", () -> text(r1, R.id.tvRegion).length() > 0);
        type(r1, R.id.etPhone, "13800000009");
        ((CheckBox) r1.findViewById(R.id.cbCheck)).setChecked(true);
        click(r1, R.id.register_get_verify);
        Register2Activity r2 = next(Register2Activity.class);
        String code = server.lastCode("13800000009");
        click(r2, R.id.tvAgen);
        assertEquals("请间隔60秒后重试", toast());
        assertEquals(code, server.lastCode("13800000009"));
    }

    @Test
    public void forgotLoginPasswordResetBySmsThenOnlyTheNewOneLogsIn() {
        LoginActivity login = launchToLogin();
        pickFirstRegion(login);
        click(login, R.id.tvReset);
        // This is the register package's ForgetPasswordActivity, not the account one used for the
        // pay password below. The two share a simple name, so full names are used.
        com.zensaren.adminxtx.ui.activity.register.ForgetPasswordActivity reset =
                next(com.zensaren.adminxtx.ui.activity.register.ForgetPasswordActivity.class);
        waitUntil("regions", () -> text(reset, R.id.tvRegion).length() > 0);
        type(reset, R.id.etPhone, "13800000003");
        click(reset, R.id.tvAgen);
        waitUntil("the code", () -> "验证码已发送，请注意查收".equals(toast()));
        type(reset, R.id.etVerify, server.lastCode("13800000003"));
        type(reset, R.id.etPassword, "777777");
        type(reset, R.id.etPassword2, "777777");
        click(reset, R.id.register_post_verify);
        // The reset screen finishes on success, which leaves the login activity from the start of
        // the test to type into again.
        waitUntil("the reset", reset::isFinishing);
        type(login, R.id.etPhone, "13800000003");
        type(login, R.id.etPassword, "654321");
        click(login, R.id.login_btn);
        waitUntil("the refusal", () -> "账号或密码错误".equals(toast()));
        type(login, R.id.etPassword, "777777");
        click(login, R.id.login_btn);
        next(MainActivity.class);
    }

    @Test
    public void logOutFromAccountManagerReturnsToLogin() {
        MainActivity main = login("13800000001", "123456");
        click(mine(main), R.id.r1User);
        AccountManagerActivity account = next(AccountManagerActivity.class);
        assertEquals("13800000001", text(account, R.id.tvPhone));
        click(account, R.id.btnLoginout);
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(UserInfoDao.query());
    }

    @Test
    public void changeLoginPasswordKeepsTheNewToken() {
        AccountManagerActivity account = accountManager("13800000001");
        click(account, R.id.rlPassword);
        PassWordChengActivity change = next(PassWordChengActivity.class);
        type(change, R.id.etOldPassword, "123456");
        type(change, R.id.etPassword, "888888");
        type(change, R.id.etPassword2, "888888");
        click(change, R.id.register_set_password);
        waitUntil("the change", change::isFinishing);
        assertEquals("设置成功！", toast());
        relaunch();
        next(MainActivity.class);
    }

    @Test
    public void changePayPasswordInThreeSteps() {
        AccountManagerActivity account = accountManager("13800000001");
        click(account, R.id.rlpayment);
        IPaymentActivity menu = next(IPaymentActivity.class);
        click(menu, R.id.rlModification);
        typePsd(next(IPaymentActivity.class), "666666");
        typePsd(next(IPaymentActivity.class), "112233");
        IPaymentActivity confirm = next(IPaymentActivity.class);
        assertEquals("请再次输入新密码", text(confirm, R.id.textView));
        typePsd(confirm, "112233");
        waitUntil("the change", confirm::isFinishing);
        assertEquals("密码修改成功！", toast());
    }

    @Test
    public void aWrongCurrentPayPasswordIsRefusedAtTheLastStep() {
        AccountManagerActivity account = accountManager("13800000001");
        click(account, R.id.rlpayment);
        click(next(IPaymentActivity.class), R.id.rlModification);
        typePsd(next(IPaymentActivity.class), "000000");
        typePsd(next(IPaymentActivity.class), "112233");
        IPaymentActivity confirm = next(IPaymentActivity.class);
        typePsd(confirm, "112233");
        waitUntil("the refusal", () -> "原支付密码错误".equals(toast()));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void setPayPasswordWithAnSmsCode() {
        AccountManagerActivity account = accountManager("13800000002");
        click(account, R.id.rlpayment);
        click(next(IPaymentActivity.class), R.id.rlForget);
        com.zensaren.adminxtx.ui.activity.account.ForgetPasswordActivity sms =
                next(com.zensaren.adminxtx.ui.activity.account.ForgetPasswordActivity.class);
        click(sms, R.id.btnCode);
        waitUntil("the code", () -> text(sms, R.id.phone).startsWith("验证码已发送"));
        assertEquals("验证码已发送至138****0002请注意查收！", text(sms, R.id.phone));
        type(sms, R.id.etInput, server.lastCode("13800000002"));
        click(sms, R.id.btnNextStep);
        typePsd(next(com.zensaren.adminxtx.ui.activity.account.ForgetPasswordActivity.class), "135790");
        Activity confirm = next(com.zensaren.adminxtx.ui.activity.account.ForgetPasswordActivity.class);
        typePsd(confirm, "135709");
        waitUntil("the refusal", () -> "两次密码不一致".equals(toast()));
        assertFalse(confirm.isFinishing());
        // Deletes six characters before the cursor through the same input-connection path a soft
        // keyboard uses, which empties all six cells.
        confirm.findViewById(R.id.ppe_pwd).onCreateInputConnection(new EditorInfo()).deleteSurroundingText(6, 0);
        typePsd(confirm, "135790");
        waitUntil("the setting", confirm::isFinishing);
        assertEquals("支付密码设置成功", toast());
    }

    @Test
    public void settingsOpenFromTheMineTabAndLeadToAccountManager() {
        MainActivity main = login("13800000002", "123456");
        // A store without a picture keeps the layout's head.
        assertNotNull(((ImageView) mine(main).findViewById(R.id.ivHead)).getDrawable());
        click(main, R.id.ivSet);
        SettingActivity settings = next(SettingActivity.class);
        assertEquals("设置", text(settings, R.id.header_title));
        click(settings, R.id.setting_account_manager);
        next(AccountManagerActivity.class);
    }

    @Test
    public void theMineTabLetsGoOfItsReceiversWithItsView() {
        login("13800000001", "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        mine(main.get());
        main.pause().stop().destroy();
        app.sendBroadcast(new Intent("com.zensaren.adminxtx.ui.activity.login"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity mine(MainActivity main) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        waitUntil("the 我的 tab", () -> main.findViewById(R.id.ivSet) != null);
        return main;
    }

    private AccountManagerActivity accountManager(String phone) {
        // Logs in with the given number and the shared test password, opens the mine tab and taps
        // the user row.
        click(mine(login(phone, "123456")), R.id.r1User);
        return next(AccountManagerActivity.class);
    }

    /** Starts the app again as a new process would: default server URL, user from the database. */
    private void relaunch() {
        // Puts the client back on its built-in address, as a fresh process would have it, so the
        // server is reached only if the app restores the saved Domain.
        MyRetrofit.setDomain("http://www.shop.example/");
        // The current user is reloaded from the database, as it would be on a cold start.
        MyApplication.getInstant().setCureentUser(UserInfoDao.query());
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** Enters digits into the password cells as the keyboard would. */
    private static void typePsd(Activity a, String digits) {
        // Commits the whole string at once through the view's input connection, the path a soft
        // keyboard uses.
        a.findViewById(R.id.ppe_pwd).onCreateInputConnection(new EditorInfo()).commitText(digits, 1);
    }
}
