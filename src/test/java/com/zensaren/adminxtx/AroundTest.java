/*
 * Drives the app end to end under Robolectric against the shop server that AppTest starts before
 * each test, covering notices, pushes, updates, payments and the purchasing screens. Most tests
 * begin with login(), then take each next screen from next() or build it directly, and poll with
 * waitUntil because every answer arrives over HTTP while the main looper runs. Private helpers
 * turn lists into plain strings. goods() and orderNos() read rows through row(), and badge()
 * collects tab texts through texts(). Tests compare these strings with what the server's data
 * should produce. The square-layout and local-cart tests skip login and run without the server.
 */
package com.zensaren.adminxtx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zensaren.adminxtx.constant.Constants;
import com.zensaren.adminxtx.manage.CartManage;
import com.zensaren.adminxtx.modle.GoodsModel;
import com.zensaren.adminxtx.ui.activity.account.AccountManagerActivity;
import com.zensaren.adminxtx.ui.activity.goods.CommodityManagerActivity;
import com.zensaren.adminxtx.ui.activity.jhb.JhbConfirmOrderActivity;
import com.zensaren.adminxtx.ui.activity.jhb.JhbGoodsSearchAcitivity;
import com.zensaren.adminxtx.ui.activity.jhb.JhbMainActivity;
import com.zensaren.adminxtx.ui.activity.jhb.JhbOrderDetailActivity;
import com.zensaren.adminxtx.ui.activity.jhb.fragment.CartListFragment;
import com.zensaren.adminxtx.ui.activity.jhb.fragment.JhbJhcFragment;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.NoticeActivity;
import com.zensaren.adminxtx.ui.activity.main.MainActivity;
import com.zensaren.adminxtx.ui.activity.order.OrderManagerActivity;
import com.zensaren.adminxtx.ui.activity.pay.PayWayActivity;
import com.zensaren.adminxtx.ui.activity.web.MyWebActivity;
import com.zensaren.adminxtx.view.update.FileUtls;
import com.zensaren.adminxtx.view.update.Updater;
import com.zensaren.adminxtx.view.widget.SqureRelativeLayout;
import com.zensaren.adminxtx.wxapi.AliPayEntryActivity;
import com.zensaren.adminxtx.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue: notices, app update, push, online payment and the purchasing screens. */
public class AroundTest extends AppTest {

    /**
     * Checks the notice list's row content and full-width layout, its end-of-list toast, and that
     * a tapped row opens its article in the web screen.
     */
    @Test
    public void noticesPageToTheEndAndARowOpensTheArticlePage() throws Exception {
        MainActivity main = login("13800000001", "123456");
        // The home notices load after login, so the test polls until the first notice title
        // replaces whatever the view showed before.
        waitUntil("home notices", () -> text(main, R.id.tvTitle1).equals("春节期间配送安排的通知"));
        click(main, R.id.llNotice);
        NoticeActivity notices = next(NoticeActivity.class);
        waitUntil("notice rows", () -> row(notices.getWindow().getDecorView(), 3) != null);
        assertEquals("新店注册享首单优惠", rowTitle(notices, 3));
        // Compared with the list's own width, so the check holds at whatever width row() lays the
        // list out, which is exactly 1080 px.
        assertEquals(notices.findViewById(R.id.recyclerView).getWidth(), row(notices.getWindow().getDecorView(), 3).getWidth());
        // Scrolled to the end: the next page is empty.
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // Calling the scroll callback with IDLE acts as the list coming to rest. The screen then
        // asks for its next page, and an empty page brings the end-of-list toast.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("end of the notices", () -> "已经到底了！".equals(toast()));

        // Row 1 is looked up again after the extra page request. row() lays the list out on every
        // call, so the view holder is current.
        row(notices.getWindow().getDecorView(), 1).performClick();
        MyWebActivity web = next(MyWebActivity.class);
        assertEquals("公告", text(web, R.id.header_title));
        // The shadow WebView renders nothing, so the test takes the URL the screen loaded and
        // fetches it with page(). The assertion checks the article body served at that URL.
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page(url).contains("春节期间（除夕至初三）暂停配送"));
    }

    /**
     * Sends push broadcasts as the push service would and checks where each one leads.
     */
    @Test
    public void pushedNotificationsOpenTheirScreensAndANoticeRefreshesHome() throws Exception {
        MainActivity main = login("13800000001", "123456");
        waitUntil("home notices", () -> text(main, R.id.tvTitle1).equals("春节期间配送安排的通知"));

        // The JSON extra's "type" chooses the screen. started() discards other started intents
        // until it meets the expected class.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"OrderManager\"}");
        next(OrderManagerActivity.class);
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"stockTip\"}");
        assertEquals("商品管理", text(next(CommodityManagerActivity.class), R.id.header_title));
        // A notice push names its article by article_id, so the page must hold article 2's text,
        // not the first notice's.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"notice\",\"article_id\":\"2\"}");
        MyWebActivity web = next(MyWebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page(url).contains("新注册店铺首单满100元减10元"));

        // A notice arriving while the app runs reloads the home notices.
        ((TextView) main.findViewById(R.id.tvTitle1)).setText("");
        // RECEIVED is the action for a push that arrives while the app runs. The title was just
        // cleared, so the wait can pass only after home reloads its notices.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"notice\",\"article_id\":\"2\"}");
        waitUntil("home notices reloaded", () -> text(main, R.id.tvTitle1).equals("春节期间配送安排的通知"));
    }

    /**
     * Follows the update offer through download, the install intent, the offer of the
     * already-downloaded file, and the snooze after "later".
     */
    @Test
    public void updateDownloadsChecksTheMd5OpensTheInstallerAndLaterSnoozes() throws Exception {
        // Both storage permissions are granted before login, so the download started from the
        // offer dialog already holds them. aFailedUpdateDownloadIsReported does the same.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = login("13800000001", "123456");
        // The offer appears on its own after login. showing() matches the latest dialog by its
        // tvTitle text.
        waitUntil("update offer", () -> showing("发现新版本"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // nextIntent() takes the first started activity of any kind, which here is the installer
        // intent started once the download completes.
        Intent install = nextIntent();
        // getShownDialogs lists every dialog shown so far. This proves a progress dialog appeared
        // during the download, not that it is still open.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI comes from the app's FileProvider, whose authority is the package name
        // plus ".fileprovider".
        assertEquals("com.zensaren.adminxtx.fileprovider", install.getData().getAuthority());
        // The served file's MD5 starts with 0 (FileUtls dropped that digit and deleted the file).
        File apk = Updater.getApkPath("1.1.0");
        // The downloaded file must still exist and match the served bytes exactly, read as UTF-8.
        assertEquals("stand-in update package 1.1.0 build 11\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertTrue(FileUtls.getFileMD5(apk).startsWith("0"));

        // The account page's version row offers the downloaded file; "later" snoozes the check.
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        // selectTab(3) opens the fourth bottom tab. The account row exists only once that tab's
        // view is in place, hence the wait.
        waitUntil("mine tab", () -> main.findViewById(R.id.r1User) != null);
        click(main, R.id.r1User);
        AccountManagerActivity account = next(AccountManagerActivity.class);
        // The row joins the installed versionName "1.0" with the offered version once the check
        // answers.
        waitUntil("new version", () -> text(account, R.id.tvVersions).equals("1.0（发现新版本:V1.1.0）"));
        click(account, R.id.tvVersions);
        waitUntil("install offer", () -> showing("发现新版本"));
        // The file is already on disk, so the dialog's OK button offers installing instead of
        // downloading.
        assertEquals("立即安装", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btnOk)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Fresh account and main screens are built after the cancel. Their version row and dialogs
        // show whether the snooze suppresses the check.
        AccountManagerActivity again = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the restarted home's notices gives its startup requests time to finish
        // before the no-dialog assertion.
        waitUntil("home notices", () -> text(restarted, R.id.tvTitle1).equals("春节期间配送安排的通知"));
        assertEquals("1.0", text(again, R.id.tvVersions));
        // The latest dialog is still the cancelled one unless the restarted screens opened
        // another.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Stops the server between the offer and the tap on OK, so the download's connection fails and
     * the app shows its network-failure toast.
     */
    @Test
    public void aFailedUpdateDownloadIsReported() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800000001", "123456");
        waitUntil("update offer", () -> showing("发现新版本"));
        // stopServer() in @After calls stop() a second time on the same server.
        server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitUntil("the failure", () -> "连接失败，请检查您的网络！".equals(toast()));
    }

    /**
     * Checks that the square layout's height follows its width times the aspect ratio: 100 px wide
     * at ratio 1 gives 100, and ratio 2 gives 200.
     */
    @Test
    public void aSquareLayoutTakesANewRatioAtItsNextLayout() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SqureRelativeLayout square = new SqureRelativeLayout(a);
        // Fixed width of 100 px and wrap_content height, so only the layout's own measuring sets
        // the height.
        a.setContentView(square, new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT));
        waitUntil("the first layout", () -> square.getHeight() == 100);
        square.setAspectRatio(2f);
        // setAspectRatio changes nothing at once. The height becomes 200 only after the looper
        // runs the next layout pass.
        waitUntil("the new height", () -> square.getHeight() == 200);
    }

    @Test
    public void onceTheUpdateIsInstalledItsDownloadedFileIsDeleted() throws Exception {
        // Makes the installed package report version 1.1.0, the same version as the file written
        // below.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 2;
        installed.versionName = "1.1.0";
        File apk = Updater.getApkPath("1.1.0");
        apk.getParentFile().mkdirs();
        // Places a file at Updater's path for 1.1.0 with the same content the download would
        // write.
        Files.write(apk.toPath(), "stand-in update package 1.1.0 build 11\n".getBytes(StandardCharsets.UTF_8));
        login("13800000001", "123456");
        // Logging in runs the app's startup, which deletes the file once the installed version
        // equals the file's version.
        waitUntil("the installed update's file deleted", () -> !apk.exists());
    }

    /**
     * Follows order 5 through the pay screen, a failed Alipay attempt, a WeChat prepay request
     * that opens nothing, and the result screens both payment ways start.
     */
    @Test
    public void onlinePaymentFailsWithTheUnpaidStandInsAndTheResultScreensShowTheOrder() throws Exception {
        login("13800000001", "123456");
        // Order 5 is paid online and still unpaid. (The detail screen sent its id as a String,
        // which the pay screen read as 0: "订单不存在".)
        JhbOrderDetailActivity detail = orderDetail(5);
        click(detail, R.id.jhb_order_detail_pay);
        PayWayActivity pay = next(PayWayActivity.class);
        assertEquals("订单编号：202501051100000005", text(pay, R.id.tvOrderNo));
        assertEquals("付款金额：12.00", text(pay, R.id.tvAllPrice));
        // With the payment way left at its default, submitting reaches Alipay, and the order is
        // reported unpaid.
        click(pay, R.id.pay_way_submit);
        waitUntil("Alipay answers unpaid", () -> "支付宝支付不可用，订单未支付".equals(toast()));

        // WeChat is not installed: its SDK gets the server's prepay order and nothing opens.
        click(pay, R.id.pay_wx_layout);
        // The pay button drops taps within 300 ms of the last one: tap until one is taken.
        waitUntil("the pay request", () -> {
            // The tap sits inside the polled condition, so it repeats on every pass until one
            // passes the 300 ms guard and its progress dialog shows.
            click(pay, R.id.pay_way_submit);
            return ShadowDialog.getLatestDialog().isShowing();
        });
        // The dialog closing marks the server's prepay answer; no WeChat screen follows.
        waitUntil("prepay order", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast is still the Alipay one, so the WeChat attempt added no new toast.
        assertEquals("支付宝支付不可用，订单未支付", toast());
        assertFalse(pay.isFinishing());

        // Started as WeChat starts it after a payment: the result screen, and the pay screen closes.
        Activity wx = Robolectric.buildActivity(WXPayEntryActivity.class,
                wxPayResult(0, "5,202501051100000005,12.00")).setup().get();
        // extData carries order id, order number and amount separated by commas. The screen shows
        // the second part as the order id and the third as the money.
        assertEquals("付款结果", text(wx, R.id.header_title));
        assertEquals("202501051100000005", text(wx, R.id.tvOrderId));
        assertEquals("12.00", text(wx, R.id.tvOrderMoney));
        // Opening the result screen closes the pay screen that stayed open through both attempts.
        waitUntil("pay screen closed", pay::isFinishing);
        click(wx, R.id.jhb_order_succ_to_detail);
        JhbOrderDetailActivity again = next(JhbOrderDetailActivity.class);
        waitUntil("order 5 again", () -> text(again, R.id.tvOrderNo).equals("订单号：202501051100000005"));

        // The Alipay result screen receives the same three values as separate string extras
        // instead of one extData string.
        Activity ali = Robolectric.buildActivity(AliPayEntryActivity.class, new Intent(app, AliPayEntryActivity.class)
                .putExtra("orderId", "5").putExtra("orderNo", "202501051100000005").putExtra("totalMoney", "12.00")).setup().get();
        assertEquals("202501051100000005", text(ali, R.id.tvOrderId));
        assertEquals("12.00", text(ali, R.id.tvOrderMoney));
    }

    /**
     * Covers category browsing, the add and minus buttons with the cart badge, the cart tab, the
     * order status tabs and goods search.
     */
    @Test
    public void purchasingGoodsByCategoryIntoTheCartWithItsBadgeSearchAndOrderTabs() {
        login("13800000001", "123456");
        JhbMainActivity jhb = Robolectric.buildActivity(JhbMainActivity.class).setup().get();
        // goods() gives "name count" per row, the count being btnEdit's text. The first category
        // shows the cart's quantities for its goods.
        waitUntil("vegetables", () -> goods(jhb.findViewById(R.id.flContent)).equals(Arrays.asList("大白菜 2", "西红柿 1")));
        // Row 1 of the category list is the second category; its goods are not in the cart yet, so
        // both counts are 0.
        row(jhb.findViewById(R.id.jhb_xtx_category_recy), 1).performClick();
        waitUntil("fruit", () -> goods(jhb.findViewById(R.id.flContent)).equals(Arrays.asList("红富士苹果 0", "香蕉 0")));
        goodsRow(jhb.findViewById(R.id.flContent), "香蕉").findViewById(R.id.btnAdd).performClick();
        // Two goods were in the cart: bananas make three.
        waitUntil("one banana", () -> goods(jhb.findViewById(R.id.flContent)).contains("香蕉 1") && badge(jhb).equals("3"));
        goodsRow(jhb.findViewById(R.id.flContent), "香蕉").findViewById(R.id.btnAdd).performClick();
        // Each add or minus changes the count by one: 1 → 2 → 1.
        waitUntil("two bananas", () -> goods(jhb.findViewById(R.id.flContent)).contains("香蕉 2"));
        goodsRow(jhb.findViewById(R.id.flContent), "香蕉").findViewById(R.id.btnMinus).performClick();
        waitUntil("back to one", () -> goods(jhb.findViewById(R.id.flContent)).contains("香蕉 1"));
        // The purchase cart tab lists what the server's cart holds.
        BottomNavigationBar tabs = jhb.findViewById(R.id.jhb_main_bottom_tab);
        tabs.selectTab(1);
        // The cart tab's fragment is found by its tag "jhcFragment" and lists what the server's
        // cart holds after the changes above.
        waitUntil("cart", () -> goods(jhb.getSupportFragmentManager().findFragmentByTag("jhcFragment").getView())
                .equals(Arrays.asList("大白菜 2", "西红柿 1", "香蕉 1")));

        tabs.selectTab(2);
        waitUntil("order tab", () -> jhb.getSupportFragmentManager().findFragmentByTag("orderFragment") != null);
        Fragment orders = jhb.getSupportFragmentManager().findFragmentByTag("orderFragment");
        // Tab index 0 of the order fragment lists every order, six here.
        waitUntil("all orders", () -> orderNos(orders, 0).size() == 6);
        ((TabLayout) orders.getView().findViewById(R.id.jhb_order_tablayout)).getTabAt(1).select();
        // Tab index 1 holds only order 5, the one still waiting for payment.
        waitUntil("to pay", () -> orderNos(orders, 1).equals(Arrays.asList("订单号：202501051100000005")));
        ((TabLayout) orders.getView().findViewById(R.id.jhb_order_tablayout)).getTabAt(3).select();
        waitUntil("to receive", () -> orderNos(orders, 3)
                .equals(Arrays.asList("订单号：202501040800000002", "订单号：202501031000000003")));

        tabs.selectTab(0);
        click(jhb, R.id.header_search_layout);
        JhbGoodsSearchAcitivity search = next(JhbGoodsSearchAcitivity.class);
        type(search, R.id.header_search_input, "苹果");
        ((TextView) search.findViewById(R.id.header_search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("apples", () -> goods(search.findViewById(R.id.jhb_mian_content)).equals(Arrays.asList("红富士苹果 0")));
    }

    /**
     * Confirms an order from the cart's goods, reaches the pay screen, then cancels order 1 and
     * confirms receipt of order 3 from their detail screens.
     */
    @Test
    public void purchasingConfirmOrderOpensPaymentAndOrderDetailCancelsAndConfirms() {
        login("13800000001", "123456");
        JhbMainActivity jhb = Robolectric.buildActivity(JhbMainActivity.class).setup().get();
        ((BottomNavigationBar) jhb.findViewById(R.id.jhb_main_bottom_tab)).selectTab(1);
        CartListFragment[] cart = new CartListFragment[1];
        // Polls until the cart fragment exists and its list holds the two goods, so the list
        // handed on below is complete.
        waitUntil("cart", () -> (cart[0] = (CartListFragment) jhb.getSupportFragmentManager().findFragmentByTag("jhcFragment")) != null
                && cart[0].getListData() != null && cart[0].getListData().size() == 2);
        // The cart's goods, as a caller hands them over.
        JhbConfirmOrderActivity confirm = Robolectric.buildActivity(JhbConfirmOrderActivity.class, new Intent(app,
                JhbConfirmOrderActivity.class).putParcelableArrayListExtra("cartInfos", new ArrayList<>(cart[0].getListData())))
                .setup().get();
        // The count adds quantities, not rows: 2 cabbages plus 1 tomato gives 3.
        assertEquals("共3件商品", text(confirm, R.id.jhb_confirm_order_commodity_num));
        waitUntil("default address", () -> text(confirm, R.id.jhb_confirm_order_cnee).contains("王店长"));
        // Typing a buyer's note before submitting exercises the confirm form with a message filled
        // in.
        type(confirm, R.id.etLY, "下午送");
        click(confirm, R.id.btnSubmit);
        PayWayActivity pay = next(PayWayActivity.class);
        assertEquals("付款金额：9.80", text(pay, R.id.tvAllPrice));
        click(pay, R.id.pay_way_submit);
        // The Alipay toast shows the newly created order reached the payment step.
        waitUntil("the new order is payable", () -> "支付宝支付不可用，订单未支付".equals(toast()));

        JhbOrderDetailActivity first = orderDetail(1);
        assertEquals("待确认", text(first, R.id.tvOrderStatus));
        click(first, R.id.jhb_order_detail_cancel);
        // Cancelling goes through a confirmation dialog; its OK button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitUntil("cancelled", () -> text(first, R.id.tvOrderStatus).equals("已取消"));
        // Once cancelled, the detail screen hides its cancel button.
        assertEquals(View.GONE, first.findViewById(R.id.jhb_order_detail_cancel).getVisibility());

        JhbOrderDetailActivity third = orderDetail(3);
        click(third, R.id.jhb_order_detail_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        waitUntil("received", () -> text(third, R.id.tvOrderStatus).equals("已收货"));
        // Confirming receipt leaves the pay status as paid.
        assertEquals("已支付", text(third, R.id.tvPayStatus));
    }

    /** Slip: a lone minus sign typed into the count dialog was parsed as a number and threw. */
    @Test
    public void purchasingCountDialogTakesALoneMinusSignAsZero() {
        // Login is needed only for the goods list that the count dialog opens from.
        login("13800000001", "123456");
        JhbMainActivity jhb = Robolectric.buildActivity(JhbMainActivity.class).setup().get();
        waitUntil("vegetables", () -> goods(jhb.findViewById(R.id.flContent)).contains("大白菜 2"));
        goodsRow(jhb.findViewById(R.id.flContent), "大白菜").findViewById(R.id.btnEdit).performClick();
        EditText count = ShadowDialog.getLatestDialog().findViewById(R.id.etCount);
        // The dialog's text handling rewrites the lone minus sign at once, so no wait is needed
        // before the assertion.
        count.setText("-");
        assertEquals("0", count.getText().toString());
    }

    /** Slips: the local purchase cart's rows bound no views, kept a recycled row's check and handed over unchecked ids. */
    @Test
    public void purchasingLocalCartRowsKeepTheirOwnCheckAndBuyHandsOverTheCheckedGoods() {
        // Fills the local cart through CartManage with goods 1 to 12, one each at 2.50, without
        // the server.
        for (int id = 1; id <= 12; id++) {
            CartManage.addCart(app, new GoodsModel(id, "货" + id, "2.50", "500g", "", R.drawable.ic_def_goods, null, 2.5), 1);
        }
        // A plain FragmentActivity hosts the fragment. commitNow gives it a view before the next
        // line.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        JhbJhcFragment cart = new JhbJhcFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        RecyclerView rv = cart.getView().findViewById(R.id.jhb_jhc_recy);
        // 400 px of height shows only some rows, so the later scrolling must recycle views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 400);
        // The first row shows 货12, the last goods added.
        assertEquals("货12", ((TextView) rv.getChildAt(0).findViewById(R.id.item_jhb_xtx_content_name)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.cbCheck).performClick();
        // One checked row at quantity 1 and price 2.50 gives the total 2.50.
        assertEquals("合计 2.50", ((TextView) cart.getView().findViewById(R.id.jhb_jhc_amount)).getText().toString());
        // After 10 × 90 = 900 px the checked first row has scrolled away, so every row now bound,
        // recycled ones included, must show unchecked.
        for (int i = 0; i < 10; i++) rv.scrollBy(0, 90);
        for (int i = 0; i < rv.getChildCount(); i++) assertFalse(((CheckBox) rv.getChildAt(i).findViewById(R.id.cbCheck)).isChecked());

        cart.getView().findViewById(R.id.jhb_jhc_buy).performClick();
        started(JhbConfirmOrderActivity.class);
        // Constants.checkedGoodsIds is static state that the cart fills before starting the
        // confirm screen; it must hold only goods 12.
        assertEquals(Arrays.asList(12), Constants.checkedGoodsIds);
        // Back on the cart, which shows no selection: buying asks for one.
        host.pause().stop().restart().resume();
        cart.getView().findViewById(R.id.jhb_jhc_buy).performClick();
        assertEquals("请选择商品!", toast());
    }

    /** "name count" of each goods row in the first list under root. */
    private static List<String> goods(View root) {
        List<String> out = new ArrayList<>();
        for (int i = 0; ; i++) {
            View r = row(root, i);
            if (r == null) return out;
            TextView name = r.findViewById(R.id.item_jhb_xtx_content_name);
            if (name != null) out.add(name.getText() + " " + ((TextView) r.findViewById(R.id.btnEdit)).getText());
        }
    }

    private static View goodsRow(View root, String name) {
        // Scans rows from 0 with no end check; if no row has the name, row() returns null and the
        // scan throws NullPointerException.
        for (int i = 0; ; i++) {
            TextView n = row(root, i).findViewById(R.id.item_jhb_xtx_content_name);
            if (n != null && n.getText().toString().equals(name)) return row(root, i);
        }
    }

    /** The purchase cart tab's badge text, "" when hidden. */
    private static String badge(JhbMainActivity a) {
        // texts() skips invisible views, so a hidden badge contributes nothing.
        List<String> all = new ArrayList<>();
        texts(a.findViewById(R.id.jhb_main_bottom_tab), all);
        // Removing the three tab labels leaves only the badge's text, joined with commas in case
        // more remains.
        all.removeAll(Arrays.asList("鲜天下", "进货车", "订单"));
        return String.join(",", all);
    }

    /** Order numbers on the order tab's page of this type. */
    private static List<String> orderNos(Fragment orders, int type) {
        // Each child fragment is one status page, told apart by its "type" argument.
        List<String> out = new ArrayList<>();
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            // Pages with another type, or not yet created, are skipped, so a missing page yields
            // an empty list.
            if (f.getArguments().getInt("type") != type || f.getView() == null) continue;
            // row() re-lays out the list on every call, so each index is laid out twice.
            for (int i = 0; row(f.getView(), i) != null; i++) {
                TextView no = row(f.getView(), i).findViewById(R.id.tvOrderNo);
                if (no != null) out.add(no.getText().toString());
            }
        }
        return out;
    }

    private JhbOrderDetailActivity orderDetail(int orderId) {
        // The order id goes in as an int extra under "orderId".
        JhbOrderDetailActivity detail = Robolectric.buildActivity(JhbOrderDetailActivity.class,
                new Intent(app, JhbOrderDetailActivity.class).putExtra("orderId", orderId)).setup().get();
        // The order-number prefix appears only once the detail has loaded from the server.
        waitUntil("order " + orderId, () -> text(detail, R.id.tvOrderNo).startsWith("订单号："));
        return detail;
    }

    /** The intent WeChat starts the app's WXPayEntryActivity with after a payment. */
    private Intent wxPayResult(int errCode, String extData) {
        // errCode and extData are what the result screen reads; 0 is a successful payment.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Bundle b = new Bundle();
        // toBundle writes the response's fields as extras in the form the SDK reads them back.
        resp.toBundle(b);
        String content = "weixin://sendresp";
        int version = 638058496;
        return new Intent(app, WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                // The SDK's own checksum of the message.
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
    }

    /**
     * Matches the latest dialog only while it is showing and has a tvTitle equal to the given
     * title; otherwise false.
     */
    private static boolean showing(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tvTitle) != null
                && ((TextView) d.findViewById(R.id.tvTitle)).getText().toString().equals(title);
    }

    /** What the push service sends the app's receiver. */
    private void push(String action, String extra) {
        // Category and package are both the app's package, so the broadcast reaches only the app's
        // own receiver, with the JSON under the push extra key.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
    }

    private static String rowTitle(NoticeActivity a, int i) {
        // Reads tvTitle in notice row i; throws NullPointerException if the row is not laid out.
        return ((TextView) row(a.getWindow().getDecorView(), i).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static String page(String url) throws Exception {
        // Fetches the page over HTTP and decodes it as UTF-8; the stream closes even when reading
        // throws.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
