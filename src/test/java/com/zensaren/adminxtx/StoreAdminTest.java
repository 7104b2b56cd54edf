/*
 * Exercises the store owner's screens reached from the 我的 tab against the running ShopServer. List
 * screens are read through their fragments: list() finds one by its "status" argument, and rows()
 * collects the data rows under it. goods, orders, titles and their row lookups turn those rows
 * into texts, or into the row holding a given text. Child screens are finished and their results
 * passed back with handBack, and confirm dialogs are answered with confirm().
 */
package com.zensaren.adminxtx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zensaren.adminxtx.adapter.CommodityManagerAdapter;
import com.zensaren.adminxtx.entity.Commodity;
import com.zensaren.adminxtx.ui.activity.account.SupermarketVerifyActivity;
import com.zensaren.adminxtx.ui.activity.goods.CommodityEditActivity;
import com.zensaren.adminxtx.ui.activity.goods.CommodityManagerActivity;
import com.zensaren.adminxtx.ui.activity.jhb.OrderSearchAcitivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.SearchActivity;
import com.zensaren.adminxtx.ui.activity.main.MainActivity;
import com.zensaren.adminxtx.ui.activity.notice.NoticeListActivity;
import com.zensaren.adminxtx.ui.activity.order.OrderManagerActivity;
import com.zensaren.adminxtx.ui.activity.store.StoreManagerActivity;
import com.zensaren.adminxtx.ui.activity.suona.SuonaPostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Issue: store admin (store settings, goods, shop orders, village loudspeaker, supermarket verify). */
public class StoreAdminTest extends AppTest {

    @Test
    public void storeSettingsRenameStatusPictureAndBalanceStayOnReload() throws Exception {
        MainActivity main = mine();
        click(main, R.id.reDPGL);
        StoreManagerActivity store = next(StoreManagerActivity.class);
        // Name and balance arrive by separate loads, so both are awaited.
        waitUntil("store info and balance", () -> text(store, R.id.tvShopName).equals("幸福便利店")
                && text(store, R.id.tvMoney).equals("￥500.00"));

        click(store, R.id.rlShopName);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etMes)).setText("幸福超市");
        edit.findViewById(R.id.btnOk).performClick();
        waitUntil("new name", () -> "修改成功".equals(toast()));

        click(store, R.id.rlShopStatus);
        AlertDialog status = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the status list sets the store to 打烊.
        status.getListView().performItemClick(null, 0, 0);
        waitUntil("closed", () -> text(store, R.id.tvShopStatus).equals("打烊"));

        // The picture written first gives the image picker an item to pick.
        picture("shop.png");
        click(store, R.id.tvGHTP);
        ImageGridActivity picker = next(ImageGridActivity.class);
        find(picker.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        // After the picker's result reaches the store screen, the current user's store_head_img
        // must point under the server's upload path.
        handBack(store, picker);
        String upload = server.baseUrl() + "upload/";
        waitUntil("picture saved", () -> MyApplication.getInstant().getCureentUser().getStore_head_img().startsWith(upload));
        // Opening that URL proves the uploaded file is served with at least one byte.
        try (InputStream in = new URL(MyApplication.getInstant().getCureentUser().getStore_head_img()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // Finishing and reopening the store screen reloads it, so the name, status and picture are
        // checked as kept.
        store.finish();
        click(main, R.id.reDPGL);
        StoreManagerActivity again = next(StoreManagerActivity.class);
        waitUntil("reloaded", () -> text(again, R.id.tvShopName).equals("幸福超市"));
        assertEquals("打烊", text(again, R.id.tvShopStatus));
        assertTrue(MyApplication.getInstant().getCureentUser().getStore_head_img().startsWith(upload));
    }

    @Test
    public void goodsFilterSearchEditShelveDeleteAndPurchaseAlert() {
        MainActivity main = mine();
        click(main, R.id.reSPGL);
        CommodityManagerActivity cm = next(CommodityManagerActivity.class);
        // List status 1 holds the goods on sale.
        waitUntil("goods on sale", () -> goods(cm, 1).equals(Arrays.asList("大白菜", "矿泉水 24瓶")));

        click(cm, R.id.commodity_manager_switch_category);
        waitUntil("categories", () -> row(cm.findViewById(R.id.commodity_manager_category_layout), 3) != null);
        // Row 3 of the category layout is drinks: it filters the list and becomes the switch's
        // label, and row 0 brings back all goods.
        row(cm.findViewById(R.id.commodity_manager_category_layout), 3).performClick();
        assertEquals("饮料", text(cm, R.id.commodity_manager_switch_category));
        waitUntil("drinks only", () -> goods(cm, 1).equals(Arrays.asList("矿泉水 24瓶")));
        click(cm, R.id.commodity_manager_switch_category);
        row(cm.findViewById(R.id.commodity_manager_category_layout), 0).performClick();
        waitUntil("all goods", () -> goods(cm, 1).size() == 2);

        EditText search = cm.findViewById(R.id.commodity_manager_search_input);
        search.setText("白菜");
        // The search runs on the IME search action; clearing the text alone restores both goods.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("search hit", () -> goods(cm, 1).equals(Arrays.asList("大白菜")));
        search.setText("");
        waitUntil("search cleared", () -> goods(cm, 1).size() == 2);

        goodsRow(cm, 1, "大白菜").findViewById(R.id.tvEdit).performClick();
        CommodityEditActivity edit = next(CommodityEditActivity.class);
        // The edit form is refused in turn for an empty title, a price of 0 and a fractional stock
        // of 1.5, each with its own toast.
        type(edit, R.id.etGoodsName, "");
        click(edit, R.id.rlSave);
        assertEquals("请填写商品标题", toast());
        type(edit, R.id.etGoodsName, "精品白菜");
        type(edit, R.id.etPrice, "0");
        click(edit, R.id.rlSave);
        assertEquals("请正确填写价格", toast());
        type(edit, R.id.etPrice, "3.5");
        String stock = text(edit, R.id.etStore);
        type(edit, R.id.etStore, "1.5");
        click(edit, R.id.rlSave);
        assertEquals("请填写正确库存", toast());
        // The stock field's original text is put back before the save that succeeds.
        type(edit, R.id.etStore, stock);
        click(edit, R.id.rlSave);
        waitUntil("saved", edit::isFinishing);
        // handBack passes the edit screen's result to the goods list, after which the renamed
        // cabbage is expected in place.
        handBack(cm, edit);
        assertEquals(Arrays.asList("精品白菜", "矿泉水 24瓶"), goods(cm, 1));

        // Taking the water off sale moves it to the store room, reached by tab 2 and listed under
        // status 0, which already holds the rice.
        goodsRow(cm, 1, "矿泉水 24瓶").findViewById(R.id.tvSoldOut).performClick();
        waitUntil("taken off", () -> "设置成功".equals(toast()));
        tab(cm, R.id.commodity_manager_tab, 2);
        waitUntil("store room", () -> goods(cm, 0).equals(Arrays.asList("东北大米 10kg", "矿泉水 24瓶")));

        // Putting the rice on sale opens the edit screen in shelve mode, and saving it leaves only
        // the water in the store room.
        goodsRow(cm, 0, "东北大米 10kg").findViewById(R.id.tvPutaway).performClick();
        CommodityEditActivity putaway = next(CommodityEditActivity.class);
        assertEquals("上架商品", text(putaway, R.id.tvSave));
        click(putaway, R.id.rlSave);
        waitUntil("put on shelf", putaway::isFinishing);
        handBack(cm, putaway);
        assertEquals(Arrays.asList("矿泉水 24瓶"), goods(cm, 0));

        goodsRow(cm, 0, "矿泉水 24瓶").findViewById(R.id.tvDel).performClick();
        confirm();
        waitUntil("deleted", () -> goods(cm, 0).isEmpty());

        tab(cm, R.id.commodity_manager_tab, 0);
        // Tab 0 reloads the goods on sale, now the renamed cabbage and the rice. Tab 1 lists
        // status 2, the sold-out tomato.
        waitUntil("on sale reloaded", () -> goods(cm, 1).equals(Arrays.asList("精品白菜", "东北大米 10kg")));
        tab(cm, R.id.commodity_manager_tab, 1);
        waitUntil("sold out", () -> goods(cm, 2).equals(Arrays.asList("西红柿")));
        goodsRow(cm, 2, "西红柿").findViewById(R.id.tvPurchases).performClick();
        // The purchase button opens search with goods id 102 as an int extra.
        assertEquals(102, next(SearchActivity.class).getIntent().getIntExtra("goodsId", 0));
    }

    /**
     * One holder is bound to an on-sale goods and then rebound to status 2, as a recycled row
     * would be. The second bind must hide the sold-out button that the first one showed.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void aGoodsRowOfAnotherStatusShowsNeitherShelfButton() {
        Commodity onSale = new Commodity(), other = new Commodity();
        onSale.setGoods_status(1);
        other.setGoods_status(2);
        RecyclerView.Adapter adapter = new CommodityManagerAdapter(app, Arrays.asList(onSale, other));
        // The holder is created with a plain FrameLayout as parent and view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.tvSoldOut).getVisibility());
    }

    @Test
    public void shopOrdersAcceptFinishCancelCallAndSearch() {
        MainActivity main = mine();
        click(main, R.id.reDDGL);
        OrderManagerActivity om = next(OrderManagerActivity.class);
        // Status 0 lists new orders.
        waitUntil("new orders", () -> orders(om, 0).equals(Arrays.asList("S202501060001")));

        orderRow(om, 0, "S202501060001").findViewById(R.id.order_status_take).performClick();
        // Accepting needs confirmation and moves the order to status 1, beside an order that was
        // already waiting for pick-up.
        confirm();
        waitUntil("accepted", () -> orders(om, 0).isEmpty());
        tab(om, R.id.order_manager_tab, 1);
        waitUntil("to pick up", () -> orders(om, 1).equals(Arrays.asList("S202501060001", "S202501050002")));

        orderRow(om, 1, "S202501060001").findViewById(R.id.order_status_finish_btn).performClick();
        confirm();
        // Finishing one order and cancelling the other empty status 1. Status 2 then lists both
        // with the two orders already done, and the cancelled one reads 商家取消.
        waitUntil("finished", () -> orders(om, 1).equals(Arrays.asList("S202501050002")));
        orderRow(om, 1, "S202501050002").findViewById(R.id.order_status_cancel).performClick();
        confirm();
        waitUntil("cancelled", () -> orders(om, 1).isEmpty());
        tab(om, R.id.order_manager_tab, 2);
        waitUntil("done", () -> orders(om, 2).equals(Arrays.asList("S202501060001", "S202501050002",
                "S202501040003", "S202501030004")));
        assertEquals("商家取消", ((TextView) orderRow(om, 2, "S202501050002").findViewById(R.id.tvOrderStatus)).getText().toString());

        orderRow(om, 2, "S202501060001").findViewById(R.id.tvCall).performClick();
        // Item 0 of the call dialog's list dials the order's phone number as a tel: URI.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        Intent dial = nextIntent();
        assertEquals("tel:13700000001", dial.getDataString());
    }

    /** Slip mended: the search screen's list, added outside a ViewPager, loaded only on the first search. */
    @Test
    public void orderSearchListsAllOrdersOnOpenThenFilters() {
        MainActivity main = mine();
        click(main, R.id.reDDGL);
        OrderManagerActivity om = next(OrderManagerActivity.class);
        click(om, R.id.header_search_layout);
        OrderSearchAcitivity search = next(OrderSearchAcitivity.class);
        // The search screen's list fragment is found under status -1, and it shows all four orders
        // before any search.
        waitUntil("all orders", () -> orders(search, -1).size() == 4);
        type(search, R.id.header_search_input, "李四");
        ((EditText) search.findViewById(R.id.header_search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("found", () -> orders(search, -1).equals(Arrays.asList("S202501050002")));
    }

    @Test
    public void orderChangedElsewhereIsRefusedAndCancelledConfirmSendsNothing() throws Exception {
        MainActivity main = mine();
        click(main, R.id.reDDGL);
        OrderManagerActivity om = next(OrderManagerActivity.class);
        waitUntil("new orders", () -> orders(om, 0).equals(Arrays.asList("S202501060001")));

        orderRow(om, 0, "S202501060001").findViewById(R.id.order_status_cancel).performClick();
        // Cancel in the dialog must send nothing, so the order stays new.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Another device accepts it meanwhile.
        post("api/order/confirmShopOrder", "orderId=1");
        // The screen still shows the order as new. Accepting it is refused with the refresh toast,
        // and the list keeps it.
        orderRow(om, 0, "S202501060001").findViewById(R.id.order_status_take).performClick();
        confirm();
        waitUntil("refused", () -> "订单状态已改变，请刷新".equals(toast()));
        assertEquals(Arrays.asList("S202501060001"), orders(om, 0));
    }

    @Test
    public void storeRowsDoNothingForAnUnexaminedOwner() {
        // The second account's owner is unexamined. Each store row is clicked and the main looper
        // is drained.
        MainActivity main = mine("13800000002", "123456");
        for (int id : new int[]{R.id.reDPGL, R.id.reDDGL, R.id.reSPGL, R.id.reCLB}) click(main, id);
        shadowOf(Looper.getMainLooper()).idle();
        // Any started intent with an explicit component fails the test; only intents without a
        // component may appear.
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) assertNull(started.getComponent());
    }

    @Test
    public void emptyStoreNameIsRefusedBeforeSending() {
        MainActivity main = mine();
        click(main, R.id.reDPGL);
        StoreManagerActivity store = next(StoreManagerActivity.class);
        waitUntil("store info", () -> text(store, R.id.tvShopName).equals("幸福便利店"));
        click(store, R.id.rlShopName);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etMes)).setText("");
        edit.findViewById(R.id.btnOk).performClick();
        // The empty name is refused at once, and the reopened screen still shows the old name.
        assertEquals("店铺名称不能为空", toast());
        store.finish();
        click(main, R.id.reDPGL);
        StoreManagerActivity again = next(StoreManagerActivity.class);
        waitUntil("reloaded", () -> text(again, R.id.tvShopName).equals("幸福便利店"));
    }

    @Test
    public void villageLoudspeakerListAddEditAndDelete() {
        MainActivity main = mine();
        click(main, R.id.reCLB);
        NoticeListActivity list = next(NoticeListActivity.class);
        View root = list.getWindow().getDecorView();
        // The posts are read from the window's decor view, from row 1 on.
        waitUntil("own posts", () -> titles(root).equals(Arrays.asList("本店新到一批新鲜蔬菜", "周末水果特价")));

        withText(root, "添加").performClick();
        SuonaPostActivity add = next(SuonaPostActivity.class);
        assertEquals("添加村喇叭", text(add, R.id.header_title));
        type(add, R.id.etTitle, "今晚停水通知");
        // The right header label saves; with no content, the save is refused.
        click(add, R.id.header_right_label);
        assertEquals("请输入内容", toast());
        type(add, R.id.etContent, "今晚八点至十点停水。");
        click(add, R.id.header_right_label);
        waitUntil("posted", add::isFinishing);
        handBack(list, add);
        waitUntil("new post", () -> titles(root).contains("今晚停水通知"));

        // Tapping a post opens it for editing with its content filled in.
        titleRow(root, "周末水果特价").performClick();
        SuonaPostActivity edit = next(SuonaPostActivity.class);
        assertEquals("周六周日苹果、香蕉八折。", text(edit, R.id.etContent));
        type(edit, R.id.etTitle, "周末水果七折");
        click(edit, R.id.header_right_label);
        waitUntil("saved", edit::isFinishing);
        handBack(list, edit);
        waitUntil("edited", () -> titles(root).contains("周末水果七折") && !titles(root).contains("周末水果特价"));

        // A long click asks for confirmation before deleting.
        titleRow(root, "今晚停水通知").performLongClick();
        confirm();
        waitUntil("deleted", () -> titles(root).equals(Arrays.asList("本店新到一批新鲜蔬菜", "周末水果七折")));
    }

    @Test
    public void supermarketVerifyOpensAndPicksItsImage() throws Exception {
        picture("licence.png");
        // Supermarket verify is built directly from its own intent, not reached from another
        // screen.
        SupermarketVerifyActivity verify = Robolectric.buildActivity(SupermarketVerifyActivity.class,
                new Intent(app, SupermarketVerifyActivity.class)).setup().get();
        assertEquals("超市认证", text(verify, R.id.header_title));
        click(verify, R.id.llYYZZ);
        ImageGridActivity picker = next(ImageGridActivity.class);
        find(picker.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        handBack(verify, picker);
        // The picked image is reported by a toast ending in .jpg.
        assertTrue(toast().endsWith(".jpg"));
    }

    /** Logs in as the store owner and opens the 我的 tab. */
    private MainActivity mine() {
        return mine("13800000001", "123456");
    }

    private MainActivity mine(String phone, String password) {
        MainActivity main = login(phone, password);
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        // The tab counts as open once the store settings row exists.
        waitUntil("the 我的 tab", () -> main.findViewById(R.id.reDPGL) != null);
        return main;
    }

    /** A form POST to the server as the logged-in user (another device's action). */
    private void post(String path, String form) throws Exception {
        // Setting doOutput makes HttpURLConnection send a POST. The form carries the logged-in
        // user's token, and getResponseCode sends the request and must read 200.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((form + "&token=" + MyApplication.getInstant().getToken()).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /** A small PNG in the device's Pictures folder. */
    private static void picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The mkdirs result is ignored, since the folder may already exist.
        dir.mkdirs();
        // A blank 40 by 16 RGB image, written as PNG.
        ImageIO.write(new BufferedImage(40, 16, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
    }

    /** Hands the finished activity's result back to the activity that started it. */
    private static void handBack(Activity to, Activity finished) {
        // The starting activity receives the finished one's own starting intent, its result code
        // and its result data.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Taps OK in the confirm dialog now showing. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
    }

    /**
     * Selects tab i of the TabLayout with id tabs. Tab index and list status need not match: the
     * goods screen's tab 2 shows status 0.
     */
    private static void tab(Activity a, int tabs, int i) {
        ((TabLayout) a.findViewById(tabs)).getTabAt(i).select();
    }

    /** The view of the list fragment whose "status" argument is status. */
    private static View list(FragmentActivity a, int status) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped. Bundle.getInt gives 0 for a missing key, so
            // a fragment with arguments but no status matches status 0. The first match wins, and
            // null comes back when there is none, which rows() turns into an empty list.
            if (f.getArguments() != null && f.getArguments().getInt("status") == status) return f.getView();
        }
        return null;
    }

    /** The data rows (header row 0 skipped) of the list under root that hold a view with id. */
    private static List<View> rows(View root, int id) {
        List<View> out = new ArrayList<>();
        View r;
        // The walk stops at the first missing row or the first row without the id, so anything
        // after it is not collected.
        for (int i = 1; root != null && (r = row(root, i)) != null && r.findViewById(id) != null; i++) out.add(r);
        return out;
    }

    private static List<String> texts(List<View> rows, int id) {
        List<String> out = new ArrayList<>();
        // Each row given here already holds the id, so its text is read directly.
        for (View r : rows) out.add(((TextView) r.findViewById(id)).getText().toString());
        return out;
    }

    private static List<String> goods(FragmentActivity a, int status) {
        return texts(rows(list(a, status), R.id.tvGoodsName), R.id.tvGoodsName);
    }

    private static View goodsRow(FragmentActivity a, int status, String name) {
        List<View> rows = rows(list(a, status), R.id.tvGoodsName);
        // A name not in the list gives index -1, and get then throws.
        return rows.get(texts(rows, R.id.tvGoodsName).indexOf(name));
    }

    private static List<String> orders(FragmentActivity a, int status) {
        List<String> out = new ArrayList<>();
        // The order number label's prefix is stripped, so rows are compared by the bare number.
        for (String s : texts(rows(list(a, status), R.id.tvOrderNo), R.id.tvOrderNo)) out.add(s.replace("订单编号：", ""));
        return out;
    }

    private static View orderRow(FragmentActivity a, int status, String sn) {
        List<View> rows = rows(list(a, status), R.id.tvOrderNo);
        return rows.get(orders(a, status).indexOf(sn));
    }

    private static List<String> titles(View root) {
        return texts(rows(root, R.id.tvTitle), R.id.tvTitle);
    }

    private static View titleRow(View root, String title) {
        List<View> rows = rows(root, R.id.tvTitle);
        return rows.get(titles(root).indexOf(title));
    }

    private static View withText(View root, String text) {
        // The search is depth first and returns the first TextView whose whole text is equal, or
        // null when there is none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
