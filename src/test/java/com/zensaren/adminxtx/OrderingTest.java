/*
 * Drives the shop app under Robolectric against a local shop server to check ordering: cart
 * selection, totals, counts and deletes; checkout paid by balance or cash on delivery; adding,
 * editing, defaulting and deleting addresses; the My orders tabs, cancelling and confirming
 * receipt; the order sheet; and paged spending records. Each test logs in and reaches a screen by
 * tapping views. It then polls with waitUntil for the server's answer before asserting on view
 * text, toasts, dialogs and popup windows. Screens opened by a tap are picked up with next or
 * nextController, and a form's result is handed back with returnResult. The two tests that need
 * other data restart the server on an edited seed before they log in.
 */
package com.zensaren.adminxtx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.ui.activity.account.AccountManagerActivity;
import com.zensaren.adminxtx.ui.activity.account.ForgetPasswordActivity;
import com.zensaren.adminxtx.ui.activity.jhb.AddAddressActivity;
import com.zensaren.adminxtx.ui.activity.jhb.AddAddressListActivity;
import com.zensaren.adminxtx.ui.activity.login.LoginActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.CommodityDetailsActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.OrderDetailsActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.SubmittedActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.SearchActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.order.ExpenseActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.order.OrderActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.order.OrderSheetActivity;
import com.zensaren.adminxtx.ui.activity.main.MainActivity;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.util.PsdEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import shopserver.ShopServer;

/** Issue: ordering — cart, confirm order, addresses, my orders and spending records. */
public class OrderingTest extends AppTest {

    @Test
    public void cartTabSelectsTotalsChangesCountsAndDeletes() {
        // Row 1 is the cabbage line and row 2 carries the 500g spec; the totals below follow from
        // these two rows.
        View cart = cartTab(login("13800000001", "123456"));
        assertEquals("大白菜", text(row(cart, 1), R.id.item_jhb_xtx_content_name));
        assertEquals("规格:500g", text(row(cart, 2), R.id.item_jhb_xtx_subContent_name));

        // Selecting all gives 9.8, which splits as row 1 at 2 × 2.50 = 5.0 plus row 2 at 4.8, the
        // same parts the single-row tests read.
        cart.findViewById(R.id.jhb_jhc_select_all_check).performClick();
        assertEquals("9.8", text(cart, R.id.tvTotal));
        // One more of row 1 adds its unit price, 9.8 + 2.50 = 12.3, and row 1's count goes from 2
        // to 3.
        row(cart, 1).findViewById(R.id.btnAdd).performClick();
        waitUntil("2.50 more", () -> text(cart, R.id.tvTotal).equals("12.3"));
        assertEquals("3", text(row(cart, 1), R.id.btnEdit));

        // Minus on row 2 removes the line rather than leaving a count of zero, so the test waits
        // for the server's answer and the reload.
        row(cart, 2).findViewById(R.id.btnMinus).performClick();
        assertEquals("商品删除成功", toast());
        waitUntil("one row left", () -> row(cart, 1) != null && row(cart, 2) == null);
        assertEquals("0.00", text(cart, R.id.tvTotal));

        // Row 1 alone now costs 3 × 2.50 = 7.5, the count set by the earlier plus.
        row(cart, 1).findViewById(R.id.cbCheck).performClick();
        assertEquals("7.5", text(cart, R.id.tvTotal));
        cart.findViewById(R.id.header_right_label).performClick();
        confirm("您确认要删除购物车内的商品吗？");
        waitUntil("an empty cart", () -> cart.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        assertEquals("0.0", text(cart, R.id.tvTotal));
    }

    @Test
    public void cartCheckoutPaysByBalanceWithThePayPassword() {
        MainActivity main = login("13800000001", "123456");
        View cart = cartTab(main);
        cart.findViewById(R.id.jhb_jhc_select_all_check).performClick();
        cart.findViewById(R.id.jhb_jhc_buy).performClick();
        // The controller is kept so the confirm screen can be destroyed later and its receivers
        // checked.
        ActivityController<OrderDetailsActivity> confirmed = nextController(OrderDetailsActivity.class);
        OrderDetailsActivity confirm = confirmed.get();
        waitUntil("the default address", () -> text(confirm, R.id.tvConsignee).equals("王店长"));
        assertEquals("河南省南阳市新野县城关镇东关村东关村12号", text(confirm, R.id.tvLocation));
        assertEquals("￥9.8", text(confirm, R.id.Sum));

        // The pay popup repeats the order sum before the password is entered.
        click(confirm, R.id.btnSubmit);
        assertEquals("￥9.8", text(popup(), R.id.tvSum));
        payPassword("666666");
        SubmittedActivity done = next(SubmittedActivity.class);
        assertEquals("9.8", text(done, R.id.tvMoney));
        assertEquals("鲜豆兑换", text(done, R.id.tvPayName));
        assertTrue(text(done, R.id.tvOrderSn).matches("\\d{18,}"));
        // Destroying the confirm screen must leave no receiver registered for this action, or a
        // later broadcast would reach a screen that is gone.
        confirmed.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(
                new Intent("com.zensaren.adminxtx.ui.activity.jhb.AddAddressPresenter")).isEmpty());

        // 490.20 + 9.80 = 500.00 and 78.80 − 9.80 = 69.00, the figures the spending-records test
        // reads before any purchase, so paying by balance moves 9.8 from balance into frozen
        // money.
        ExpenseActivity expense = openExpense(main);
        assertEquals("490.20", text(expense, R.id.tvBalance));
        assertEquals("78.80", text(expense, R.id.tvFreeze));
    }

    @Test
    public void addressesAreAddedWithThePickersEditedMadeDefaultAndDeleted() {
        MainActivity main = login("13800000001", "123456");
        // Position 3 of the bottom bar holds the fragment tagged woDeFragment.
        View mine = tab(main, 3, "woDeFragment");
        mine.findViewById(R.id.r1User).performClick();
        click(next(AccountManagerActivity.class), R.id.rlAddress);
        AddAddressListActivity list = next(AddAddressListActivity.class);
        waitUntil("the seeded address", () -> row(list.findViewById(R.id.recyclerview), 1) != null);
        assertEquals("收货人：王店长", text(row(list.findViewById(R.id.recyclerview), 1), R.id.jhb_confirm_order_cnee));

        click(list, R.id.btnSubmit);
        AddAddressActivity add = next(AddAddressActivity.class);
        type(add, R.id.add_address_consignee_input, "李四");
        type(add, R.id.add_address_phone_input, "13900000001");
        // Picking town index 1 fills the village picker, which is why the village is picked second
        // and its name is checked right after.
        pick(add, R.id.add_address_select_towns, 1);
        pick(add, R.id.add_address_select_village, 0);
        assertEquals("青山村", text(add, R.id.add_address_village));
        type(add, R.id.add_address_location_input, "青山村8号");
        // Marking the new address as default should move the default mark to it, and the list
        // should show it first.
        click(add, R.id.cbIsDefault);
        click(add, R.id.add_address_save);
        waitUntil("the form to close", add::isFinishing);
        // The list only reloads once the form's result is handed back to it.
        returnResult(list, add);
        waitUntil("two addresses", () -> rows(list) == 2);
        View first = row(list.findViewById(R.id.recyclerview), 1);
        assertEquals("收货人：李四", text(first, R.id.jhb_confirm_order_cnee));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvIsDefault).getVisibility());

        first.findViewById(R.id.tvEdit).performClick();
        AddAddressActivity edit = next(AddAddressActivity.class);
        assertEquals("编辑收货地址", text(edit, R.id.header_title));
        type(edit, R.id.add_address_location_input, "青山村9号");
        click(edit, R.id.add_address_save);
        waitUntil("the form to close", edit::isFinishing);
        returnResult(list, edit);
        waitUntil("the edited address", () -> text(row(list.findViewById(R.id.recyclerview), 1),
                R.id.jhb_confirm_order_location).contains("青山镇 青山村 青山村9号"));

        // After this delete, the remaining seeded address shows the default mark again.
        row(list.findViewById(R.id.recyclerview), 1).findViewById(R.id.tvDel).performClick();
        confirm("您确认要删除此地址吗？");
        waitUntil("one address", () -> rows(list) == 1);
        View left = row(list.findViewById(R.id.recyclerview), 1);
        assertEquals("收货人：王店长", text(left, R.id.jhb_confirm_order_cnee));
        assertEquals(View.VISIBLE, left.findViewById(R.id.tvIsDefault).getVisibility());
    }

    @Test
    public void myOrdersOpenTheAskedTabAndCancelOrConfirmReceipt() {
        MainActivity main = login("13800000001", "123456");
        View mine = tab(main, 3, "woDeFragment");
        // Entries and tabs pair by index, so each entry must open My orders with its own tab
        // selected.
        int[] entries = {R.id.flCallHistory, R.id.llNotarize, R.id.llReceiving, R.id.llAccomplish};
        String[] tabs = {"全部", "待付款", "待收货", "已完成"};
        OrderActivity orders = null;
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            orders = next(OrderActivity.class);
            TabLayout tl = orders.findViewById(R.id.order_tab);
            assertEquals(tabs[i], tl.getTabAt(tl.getSelectedTabPosition()).getText().toString());
            // Entry 0 is skipped here because only the other three entries show the tab name as
            // their label.
            if (i > 0) assertEquals(tabs[i], find(mine.findViewById(entries[i]), TextView.class).getText().toString());
        }
        // orders holds the screen opened by the last entry, whose tab 3 lists completed orders.
        View done = orderList(orders, 3);
        waitUntil("done orders", () -> row(done, 1) != null);
        assertEquals("已完成", text(row(done, 1), R.id.tvOrderStatus));

        mine.findViewById(R.id.flCallHistory).performClick();
        OrderActivity all = next(OrderActivity.class);
        View list = orderList(all, 0);
        waitUntil("all six orders", () -> row(list, 6) != null);
        // Order 1: balance, not yet confirmed by the shop.
        row(list, 2).findViewById(R.id.item_jhb_order_list_cancel).performClick();
        confirm("您确认要取消此订单吗？");
        waitUntil("order 1 cancelled", () -> text(row(list, 2), R.id.tvOrderStatus).equals("已取消"));

        // Order 2: balance, on its way.
        row(list, 3).findViewById(R.id.item_jhb_order_list_confirm).performClick();
        waitUntil("the price popup", () -> popup() != null && popup().findViewById(R.id.linConfirm) != null);
        // Tapping the confirm area of the price popup swaps it for the pay-password popup showing
        // the same sum.
        assertEquals("58.00元", text(popup(), R.id.tvActualAmount));
        popup().findViewById(R.id.linConfirm).performClick();
        assertEquals("58.00", text(popup(), R.id.tvSum));
        payPassword("666666");
        waitUntil("receipt confirmed", () -> "收货成功，订单已完成！".equals(toast()));

        ExpenseActivity expense = openExpense(main);
        // Starting at balance 500.00 and frozen 69.00, the cancel returns 11.00 to balance
        // (511.00) and receipt spends the 58.00 still frozen, so 69.00 − 11.00 − 58.00 = 0.00.
        assertEquals("511.00", text(expense, R.id.tvBalance));
        assertEquals("0.00", text(expense, R.id.tvFreeze));
    }

    @Test
    public void orderSheetShowsTheOrderDeletesAnItemAndConfirmsWithThePassword() {
        MainActivity main = login("13800000001", "123456");
        tab(main, 3, "woDeFragment").findViewById(R.id.flCallHistory).performClick();
        OrderActivity orders = next(OrderActivity.class);
        View list = orderList(orders, 0);
        waitUntil("orders", () -> row(list, 3) != null);
        // A sheet opened and closed before hears no later change of the order.
        row(list, 3).performClick();
        // This sheet for order 2 is destroyed before order 2 is confirmed from a second sheet
        // below.
        nextController(OrderSheetActivity.class).pause().stop().destroy();
        row(list, 2).performClick();
        OrderSheetActivity sheet = next(OrderSheetActivity.class);
        waitUntil("order 1", () -> text(sheet, R.id.tvOrderNo).equals("202501050930000001"));
        assertEquals("王店长", text(sheet, R.id.tvShrxx));
        assertEquals("冻结金额:11.00", text(sheet, R.id.tvStateOfPayment));
        ViewGroup goods = sheet.findViewById(R.id.line1);
        assertEquals(2, goods.getChildCount());

        // Edit mode is switched on first; the delete button on a goods row is tapped only after
        // that.
        click(sheet, R.id.btnCompile);
        goods.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        confirm("您确认要删除此商品吗？");
        waitUntil("one item left", () -> goods.getChildCount() == 1 && text(sheet, R.id.tvSum).equals("5.00"));

        row(list, 3).performClick();
        OrderSheetActivity second = next(OrderSheetActivity.class);
        waitUntil("order 2", () -> text(second, R.id.tvOrderStatus).equals("待收货"));
        click(second, R.id.btnSubmit);
        waitUntil("the price popup", () -> popup() != null && popup().findViewById(R.id.linConfirm) != null);
        popup().findViewById(R.id.linConfirm).performClick();
        payPassword("666666");
        waitUntil("receipt confirmed", () -> "确认收货成功".equals(toast()));
        // The open order list must reload when the sheet confirms receipt.
        waitUntil("the list reloaded", () -> text(row(list, 3), R.id.tvOrderStatus).equals("已完成"));
    }

    @Test
    public void spendingRecordsShowBalanceFrozenAndPageOn() throws Exception {
        // Nine top-up records are put at the head of the seeded expenses, each with a later
        // change_time than the one before, so the list needs a second page.
        reseed(s -> {
            StringBuilder more = new StringBuilder();
            for (int i = 1; i <= 9; i++) {
                more.append("{\"user_id\": 1, \"order_id\": 0, \"order_sn\": \"CZ2024000").append(i)
                        .append("\", \"desc\": \"账户充值\", \"change_time\": ").append(1700000000 + i)
                        .append(", \"user_money\": 1.00, \"frozen_money\": 0},");
            }
            // Each added record ends with a comma, so the edit only yields valid JSON if the seed
            // has this exact text followed by at least one record.
            return s.replace("\"expenses\": [", "\"expenses\": [" + more);
        });
        ExpenseActivity expense = openExpense(login("13800000001", "123456"));
        assertEquals("500.00", text(expense, R.id.tvBalance));
        assertEquals("69.00", text(expense, R.id.tvFreeze));
        RecyclerView rv = expense.findViewById(R.id.recyclerView);
        // The first page holds at least 10 rows, and row 12 must stay absent until page two loads.
        waitUntil("the first page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 10);
        assertEquals("下单冻结", text(row(rv, 1), R.id.tvStatus));
        assertNull(row(rv, 12));

        // Load-more offline, then with the server out of reach: each is told, and the next still gets page two.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the load-more is refused locally, with a toast and no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("网络未连接，请检查网络设置", toast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Port 1 on the local host refuses connections, so the request fails and its failure toast
        // is shown.
        MyRetrofit.setDomain("http://127.0.0.1:1/");
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("the failure told", () -> "连接失败，请检查您的网络！".equals(toast()));
        MyRetrofit.setDomain(server.baseUrl());
        // Neither failed attempt may advance the page, so row 12 is still absent.
        assertNull(row(rv, 12));
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("the second page", () -> row(rv, 12) != null);
        // Page two ends with the oldest added record, which has the smallest change_time.
        assertEquals("CZ20240001", text(row(rv, 12), R.id.tvSerialNumber));
    }

    @Test
    public void harmlessMistakesAreToldAndChangeNothing() {
        MainActivity main = login("13800000001", "123456");
        View cart = cartTab(main);
        // Buying with nothing selected only shows a toast and opens no screen.
        cart.findViewById(R.id.jhb_jhc_buy).performClick();
        assertEquals("请选择商品", toast());

        cart.findViewById(R.id.jhb_jhc_select_all_check).performClick();
        cart.findViewById(R.id.jhb_jhc_buy).performClick();
        OrderDetailsActivity confirm = next(OrderDetailsActivity.class);
        waitUntil("the default address", () -> !text(confirm, R.id.tvConsignee).isEmpty());
        click(confirm, R.id.btnSubmit);
        // The login password is not the pay password, so the server refuses and the confirm screen
        // stays open for another try.
        payPassword("123456");
        waitUntil("the server's answer", () -> "支付密码错误".equals(toast()));
        assertFalse(confirm.isFinishing());

        tab(main, 3, "woDeFragment").findViewById(R.id.r1User).performClick();
        click(next(AccountManagerActivity.class), R.id.rlAddress);
        click(next(AddAddressListActivity.class), R.id.btnSubmit);
        AddAddressActivity add = next(AddAddressActivity.class);
        type(add, R.id.add_address_phone_input, "13900000001");
        // Saving without a consignee stops at the first check, even with a phone number filled in.
        click(add, R.id.add_address_save);
        assertEquals("请填写收货人", toast());
        assertFalse(add.isFinishing());
    }

    /** Buy now with no address and no pay password: add one, then a balance order is refused with -33. */
    @Test
    public void buyNowWithoutPayPasswordOpensThePayPasswordScreen() {
        // This account has no address and no pay password, which drives the no-address and
        // set-password branches.
        MainActivity main = login("13800000002", "123456");
        // The home fragment is shown at start, so it is read directly without selecting a tab.
        View goods = fragmentView(main, "shouYeFragment").findViewById(R.id.mXRecyclerView);
        waitUntil("recommended goods", () -> row(goods, 1) != null);
        row(goods, 1).findViewById(R.id.llGoods).performClick();
        CommodityDetailsActivity details = next(CommodityDetailsActivity.class);
        waitUntil("the goods", () -> text(details, R.id.tvDetails).equals("大白菜"));
        click(details, R.id.btnBuy);
        waitUntil("the amount popup", () -> popup() != null && popup().findViewById(R.id.btnBuy) != null);
        popup().findViewById(R.id.btnBuy).performClick();
        OrderDetailsActivity confirm = next(OrderDetailsActivity.class);
        // With no address, the confirm screen shows the new-address entry instead of a consignee.
        waitUntil("no address yet", () -> confirm.findViewById(R.id.llNew).getVisibility() == View.VISIBLE);
        click(confirm, R.id.llNew);
        AddAddressActivity add = next(AddAddressActivity.class);
        type(add, R.id.add_address_consignee_input, "赵店长");
        type(add, R.id.add_address_phone_input, "13800000002");
        pick(add, R.id.add_address_select_towns, 1);
        pick(add, R.id.add_address_select_village, 0);
        type(add, R.id.add_address_location_input, "青山村1号");
        click(add, R.id.add_address_save);
        waitUntil("the form to close", add::isFinishing);
        // The result goes back to the confirm screen, which then shows the new address without
        // another wait.
        returnResult(confirm, add);
        assertEquals("赵店长", text(confirm, R.id.tvConsignee));
        assertEquals("￥2.5", text(confirm, R.id.Sum));

        click(confirm, R.id.btnSubmit);
        // Any password is refused here because none is set, and the pay-password setup screen
        // opens instead.
        payPassword("111111");
        ForgetPasswordActivity set = next(ForgetPasswordActivity.class);
        assertEquals("设置鲜豆密码", text(set, R.id.tvTitle));
        assertEquals("请先设置支付密码", toast());
    }

    /** Buy now from the search with a spec: the goods-info order pays by balance and shows in My orders. */
    @Test
    public void searchBuyNowWithASpecPaysByBalance() {
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.tvSearch);
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.header_search_input, "西红柿");
        click(search, R.id.ivSouSuo);
        View rv = search.findViewById(R.id.mRecyclerView);
        waitUntil("the goods", () -> row(rv, 1) != null);
        row(rv, 1).findViewById(R.id.ivGoodsAdd).performClick();
        // The spec popup's first row holds a group of spec buttons, and tapping child 0 selects
        // the 500g spec.
        waitUntil("the spec popup", () -> popup() != null && row(popup(), 0) != null);
        ((ViewGroup) row(popup(), 0).findViewById(R.id.goods_viewgroup)).getChildAt(0).performClick();
        waitUntil("the spec", () -> text(popup(), R.id.tvInventory).equals("库存50件"));
        ((TextView) popup().findViewById(R.id.et_good_num)).setText("2");
        popup().findViewById(R.id.btnBuy).performClick();

        OrderDetailsActivity confirm = next(OrderDetailsActivity.class);
        waitUntil("the default address", () -> text(confirm, R.id.tvConsignee).equals("王店长"));
        assertEquals("已选择规格:500g", text(confirm, R.id.tvSpecification));
        assertEquals("￥9.6", text(confirm, R.id.Sum));
        click(confirm, R.id.btnSubmit);
        assertEquals("￥9.6", text(popup(), R.id.tvSum));
        payPassword("666666");
        SubmittedActivity done = next(SubmittedActivity.class);
        assertEquals("9.6", text(done, R.id.tvMoney));
        String sn = text(done, R.id.tvOrderSn);

        tab(main, 3, "woDeFragment").findViewById(R.id.flCallHistory).performClick();
        View list = orderList(next(OrderActivity.class), 0);
        waitUntil("the new order", () -> row(list, 1) != null);
        // The newest order is listed first, and its list total is shown to two decimals.
        assertEquals("订单号：" + sn, text(row(list, 1), R.id.tvOrderNo));
        assertEquals("合计：9.60", text(row(list, 1), R.id.tvOrderMoney));
    }

    // ---- slips

    /** Slip: a shown total of 1 or less was replaced, not added to (0.50 + 4.80 showed 4.8). */
    @Test
    public void selectingARowAddsToASmallTotal() throws Exception {
        // Row 1 becomes 2 × 0.25 = 0.5, so the second tap must give 0.5 + 4.8 = 5.3.
        reseed(s -> s.replace("\"shop_price\": 2.50", "\"shop_price\": 0.25"));
        View cart = cartTab(login("13800000001", "123456"));
        row(cart, 1).findViewById(R.id.cbCheck).performClick();
        assertEquals("0.5", text(cart, R.id.tvTotal));
        row(cart, 2).findViewById(R.id.cbCheck).performClick();
        assertEquals("5.3", text(cart, R.id.tvTotal));
    }

    /** Slip: after a checkout the cart tab kept showing the goods the order took. */
    @Test
    public void cartReloadsAfterACheckout() {
        // The controller lets the test stop and restart MainActivity as if the checkout screen had
        // covered it.
        ActivityController<MainActivity> main = loginController();
        View cart = cartTab(main.get());
        row(cart, 2).findViewById(R.id.cbCheck).performClick();
        cart.findViewById(R.id.jhb_jhc_buy).performClick();
        main.pause().stop();
        OrderDetailsActivity confirm = next(OrderDetailsActivity.class);
        waitUntil("the default address", () -> !text(confirm, R.id.tvConsignee).isEmpty());
        // Cash on delivery needs no pay password, so submitting leads straight to the done screen.
        click(confirm, R.id.rbPayCash);
        click(confirm, R.id.btnSubmit);
        assertEquals("货到付款", text(next(SubmittedActivity.class), R.id.tvPayName));

        // Coming back to the foreground must reload the cart, dropping row 2, which the order
        // took.
        main.restart().resume();
        waitUntil("the cart reloaded", () -> row(cart, 1) != null && row(cart, 2) == null);
        assertEquals("大白菜", text(row(cart, 1), R.id.item_jhb_xtx_content_name));
    }

    /** Slip: delete or buy tapped before the cart had loaded threw. */
    @Test
    public void cartButtonsTappedBeforeTheCartLoadsAskForGoods() {
        MainActivity main = login("13800000001", "123456");
        View cart;
        // Only direct checks are made inside the block, since any wait on the server would not end
        // until the block exits.
        synchronized (server) { // the server answers nothing meanwhile
            cart = tab(main, 2, "gouWuCheFragment");
            cart.findViewById(R.id.jhb_jhc_buy).performClick();
            assertEquals("请选择商品", toast());
            cart.findViewById(R.id.header_right_label).performClick();
            assertEquals("请选择商品", toast());
        }
        waitUntil("cart rows", () -> row(cart, 1) != null);
    }

    /** Slip: a row chosen by itself stayed chosen after leaving the screen while the total went to 0. */
    @Test
    public void cartLeftAndReopenedKeepsNoChoiceWithoutItsTotal() {
        ActivityController<MainActivity> main = loginController();
        View cart = cartTab(main.get());
        row(cart, 1).findViewById(R.id.cbCheck).performClick();
        assertEquals("5.0", text(cart, R.id.tvTotal));
        // After leaving and returning, no row may stay checked, and the total must start again
        // from zero.
        main.pause().stop().restart().resume();
        assertFalse(((CheckBox) row(cart, 1).findViewById(R.id.cbCheck)).isChecked());
        // Checking row 1 again gives its own 5.0, so no earlier choice is counted twice or lost.
        row(cart, 1).findViewById(R.id.cbCheck).performClick();
        assertEquals("5.0", text(cart, R.id.tvTotal));
    }

    /** Slip: order lists closed earlier still got order broadcasts, reaching a detached presenter. */
    @Test
    public void aClosedOrderListIgnoresLaterOrderChanges() {
        MainActivity main = login("13800000001", "123456");
        View mine = tab(main, 3, "woDeFragment");
        mine.findViewById(R.id.flCallHistory).performClick();
        // The first list is destroyed after it loads, so only the second list is alive when the
        // order changes.
        ActivityController<OrderActivity> first = nextController(OrderActivity.class);
        waitUntil("orders", () -> row(orderList(first.get(), 0), 2) != null);
        first.pause().stop().destroy();

        mine.findViewById(R.id.flCallHistory).performClick();
        OrderActivity again = next(OrderActivity.class);
        View list = orderList(again, 0);
        waitUntil("orders", () -> row(list, 2) != null);
        row(list, 2).findViewById(R.id.item_jhb_order_list_cancel).performClick();
        confirm("您确认要取消此订单吗？");
        waitUntil("order 1 cancelled", () -> text(row(list, 2), R.id.tvOrderStatus).equals("已取消"));
    }

    // ---- helpers

    private View tab(MainActivity main, int position, String tag) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(position);
        // Waits until the fragment with this tag exists and has a view, then reads it again,
        // because the selection may build it later.
        waitUntil(tag, () -> fragmentView(main, tag) != null);
        return fragmentView(main, tag);
    }

    /** The cart tab once its rows have loaded. */
    private View cartTab(MainActivity main) {
        View cart = tab(main, 2, "gouWuCheFragment");
        waitUntil("cart rows", () -> row(cart, 1) != null);
        return cart;
    }

    /**
     * Returns null while the fragment is absent or has no view yet, which lets callers poll on it.
     */
    private static View fragmentView(FragmentActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    /** The list view of tab i of My orders. */
    private static View orderList(OrderActivity orders, int i) {
        // The view is non-null only if the fragment given by getItem(i) has already built its
        // view.
        ViewPager vp = orders.findViewById(R.id.order_viewpager);
        return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    /**
     * Waits until the balance leaves 0.00, so callers need an account whose balance is not zero.
     */
    private ExpenseActivity openExpense(MainActivity main) {
        tab(main, 3, "woDeFragment").findViewById(R.id.reXFJL).performClick();
        ExpenseActivity expense = next(ExpenseActivity.class);
        waitUntil("the balance", () -> !text(expense, R.id.tvBalance).equals("0.00"));
        return expense;
    }

    /**
     * Counts consecutive rows from 1 until the first missing one, so a gap ends the count.
     */
    private static int rows(AddAddressListActivity list) {
        int n = 0;
        while (row(list.findViewById(R.id.recyclerview), n + 1) != null) n++;
        return n;
    }

    /** Taps the row that opens a picker, waits for it, chooses item i and confirms. */
    private void pick(AddAddressActivity a, int rowId, int i) {
        // The dialog shown before the tap is kept, so the wait accepts only a newly shown picker
        // and not an older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(a, rowId);
        waitUntil("the picker", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item i is zero-based, and the choice counts only after the positive button.
        shadowOf(picker).clickOnItem(i);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Hands the result a finished form set back to the screen that started it. */
    private static void returnResult(Activity to, Activity from) {
        // Robolectric matches the result to the earlier request by the intent's component, so an
        // intent aimed at the form's class finds the request code the screen used.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    /** Taps OK in the shown confirm dialog with this message. */
    private static void confirm(String message) {
        // Dismissed dialogs stay in the shown list, so each one is checked for isShowing. The
        // search runs from the newest dialog back, and a copy of the list is walked. The test
        // fails if no showing dialog has this message.
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            TextView mes = d.findViewById(R.id.tvMes);
            if (d.isShowing() && mes != null && mes.getText().toString().equals(message)) {
                d.findViewById(R.id.btnOk).performClick();
                return;
            }
        }
        fail("no dialog asking " + message);
    }

    /** The content of the showing popup window, or null. */
    private View popup() {
        // Null when no popup was shown or the latest one is dismissed, so a wait can poll until a
        // new popup appears.
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p == null || !p.isShowing() ? null : p.getContentView();
    }

    /** Types digits into the pay-password cells of the showing popup. */
    private void payPassword(String digits) {
        // All digits are committed at once through the field's input connection, as a keyboard
        // would send them, and the field is found in whichever popup is showing.
        find(popup(), PsdEditText.class).onCreateInputConnection(new EditorInfo()).commitText(digits, 1);
    }

    /**
     * The view must exist and be a TextView, or this throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Restarts the server on a copy of the seed changed by edit. */
    private void reseed(UnaryOperator<String> edit) throws Exception {
        // The old server is stopped first, and port 0 lets the new one take any free port.
        server.stop();
        Path seed = Files.createTempFile("seed", ".json");
        Files.write(seed, edit.apply(new String(Files.readAllBytes(Paths.get("stubs/shopserver/seed.json")),
                StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        // The seed property is set only while the server starts and is cleared even if start
        // fails, so later tests get the default seed.
        System.setProperty("shop.seed", seed.toString());
        try {
            server = ShopServer.start(0);
        } finally {
            System.clearProperty("shop.seed");
        }
        // The new port changes the base URL, so the app's stored domain is pointed at the new
        // server before any login.
        PreferenceUtils.setPrefString(app, "Domain", server.baseUrl());
    }

    /** login("13800000001", "123456"), keeping MainActivity's controller. */
    private ActivityController<MainActivity> loginController() {
        // The steps mirror a normal login for the first account, but the MainActivity controller
        // is returned so tests can drive its lifecycle.
        LoginActivity login = launchToLogin();
        pickFirstRegion(login);
        type(login, R.id.etPhone, "13800000001");
        type(login, R.id.etPassword, "123456");
        click(login, R.id.login_btn);
        return nextController(MainActivity.class);
    }

    /**
     * Builds the started activity from the intent that opened it, and setup() runs it through
     * create, start and resume. The controller is returned so the caller can pause, stop or
     * destroy it.
     */
    private <T extends Activity> ActivityController<T> nextController(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup();
    }
}
