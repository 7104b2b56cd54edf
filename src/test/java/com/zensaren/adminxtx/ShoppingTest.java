/*
 * Drives the shopping screens under Robolectric against a running ShopServer. Each test logs in
 * through home(), taps real views, waits on asynchronous loads with waitUntil, and checks texts,
 * started intents, toasts and popups. The spec-popup helpers all act on the application's latest
 * popup window: popup() waits for it to show, pick() taps an option in it, and ptext() reads one
 * of its fields. refused, twentyJin and wholeIds run a fixed pick sequence on that popup and then
 * dismiss it. toastShown resets the recorded toasts after each match, so toasts must be awaited in
 * the order they appear.
 */
package com.zensaren.adminxtx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zensaren.adminxtx.entity.Category;
import com.zensaren.adminxtx.entity.Details;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.entity.HomeCommodity;
import com.zensaren.adminxtx.entity.Hot;
import com.zensaren.adminxtx.entity.SowingMap;
import com.zensaren.adminxtx.ui.activity.goods.CommodityManagerActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.CommodityDetailsActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.OrderDetailsActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.ProductListActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.ArticleDetailsActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.NoticeActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.SearchActivity;
import com.zensaren.adminxtx.ui.activity.main.MainActivity;
import com.zensaren.adminxtx.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

/** Issue: home, search, categories, product list and goods detail. */
public class ShoppingTest extends AppTest {

    @Test
    public void homeShowsBannerCategoriesNoticesAndHotTilesThatOpenTheirScreens() {
        MainActivity main = home();
        // Home counts as loaded only once the first notice title has text, so both notice titles
        // and the three hot tiles (left tile, then the two right titles) can be read at once.
        assertEquals("春节期间配送安排的通知", text(main, R.id.tvTitle1));
        assertEquals("平台服务升级公告", text(main, R.id.tvTitle2));
        assertEquals(Arrays.asList("蔬菜", "水果", "粮油"), Arrays.asList(text(main, R.id.tvHotLeftTile),
                text(main, R.id.tvRightMianTitle), text(main, R.id.tvRightMianTitle2)));

        // Banner page 0 opens an article whose WebView URL is the server's base URL plus the
        // article path with id 1. Page 1 passes a SowingMap of type 2 and lists that type's goods.
        // Page 2 opens the apple's detail.
        bannerPage(main, 0).performClick();
        ArticleDetailsActivity article = next(ArticleDetailsActivity.class);
        assertEquals("春节配送安排", text(article, R.id.tvTitle));
        assertEquals(server.baseUrl() + "mobile/article/article/article_id/1",
                shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());
        bannerPage(main, 1).performClick();
        ProductListActivity fruit = next(ProductListActivity.class);
        assertEquals("2", ((SowingMap) fruit.getIntent().getParcelableExtra("sowingMap")).getType_id());
        assertEquals(Arrays.asList("红富士苹果", "香蕉"), goodsNames(fruit));
        bannerPage(main, 2).performClick();
        CommodityDetailsActivity apple = next(CommodityDetailsActivity.class);
        waitUntil("details", () -> text(apple, R.id.tvDetails).equals("红富士苹果"));

        // Grid row 3 carries the Category with id 4, and its name becomes the product list's
        // title.
        row(main.findViewById(R.id.mRecyclerView), 3).findViewById(R.id.llClassify).performClick();
        ProductListActivity drinks = next(ProductListActivity.class);
        assertEquals(4, ((Category) drinks.getIntent().getParcelableExtra("category")).getId());
        assertEquals("饮料", text(drinks, R.id.tvTitle));

        click(main, R.id.llNotice);
        NoticeActivity notices = next(NoticeActivity.class);
        // Waiting for row 3 means the notice list has laid out at least four rows.
        waitUntil("notices", () -> row(notices.findViewById(R.id.recyclerView), 3) != null);

        // The left hot tile passes the Hot with id 1 and lists its two goods.
        click(main, R.id.llLeft);
        ProductListActivity vegetables = next(ProductListActivity.class);
        assertEquals(1, ((Hot) vegetables.getIntent().getParcelableExtra("hot")).getId());
        assertEquals(Arrays.asList("大白菜", "西红柿"), goodsNames(vegetables));
    }

    @Test
    public void recommendedGoodsLoadTheNextPageAtTheEndAndACellOpensTheDetail() {
        MainActivity main = home();
        View grid = main.findViewById(R.id.mXRecyclerView);
        // The first page of recommended goods holds 10 cells.
        assertEquals(10, texts(grid, R.id.tvParticulars).size());

        NestedScrollView scroll = main.findViewById(R.id.nestedScrollView);
        // The child's height minus the viewport's height is the largest scroll offset, so this
        // scrolls to the very bottom, which loads the next page. The 10 cells then grow to 14, and
        // the new last cell, index 13, is the soda water.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        waitUntil("the next page", () -> texts(grid, R.id.tvParticulars).size() == 14);
        assertEquals("苏打水 500ml", texts(grid, R.id.tvParticulars).get(13));

        // Row 1 is the first recommended goods: its HomeCommodity extra has goods id 101, and the
        // detail loads the cabbage.
        row(grid, 1).findViewById(R.id.llGoods).performClick();
        CommodityDetailsActivity detail = next(CommodityDetailsActivity.class);
        assertEquals(101, ((HomeCommodity) detail.getIntent().getParcelableExtra("commodity")).getGoods_id());
        waitUntil("details", () -> text(detail, R.id.tvDetails).equals("大白菜"));
    }

    @Test
    public void customerServiceListsTheNumbersAndDialsTheTappedOne() {
        MainActivity main = home();
        click(main, R.id.ivService);
        // Row 1 being present means both phone rows are laid out; row 0 shows the first number,
        // and row 1 is the one tapped.
        waitUntil("numbers", () -> popupRow(1) != null);
        assertEquals("0377-66210001", ((TextView) popupRow(0).findViewById(R.id.btnTel)).getText().toString());
        popupRow(1).findViewById(R.id.btnTel).performClick();
        Intent dial = nextIntent();
        // The tap starts a plain ACTION_VIEW on a tel: URI rather than placing the call.
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:13900000009", dial.getDataString());
    }

    @Test
    public void categoryTabListsGoodsPageByPageAndAddsToTheCart() {
        MainActivity main = home();
        // Tab 1 hosts the category fragment under the tag dongTaiFragment; its grid is awaited
        // until four category names show.
        View grid = tab(main, 1, "dongTaiFragment").findViewById(R.id.mRecyclerView);
        waitUntil("categories", () -> texts(grid, R.id.tvName1).size() == 4);
        row(grid, 4).findViewById(R.id.llItem).performClick();
        ProductListActivity list = next(ProductListActivity.class);
        assertEquals("饮料", text(list, R.id.tvTitle));
        assertEquals(10, goodsNames(list).size());
        // This user's cart starts at 3, and the list screen shows that count once it has loaded
        // it.
        waitUntil("cart count", () -> text(list, R.id.tvAmount).equals("购物车(3)"));

        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // The returned row is unused; the call only brings position 10 into layout before the idle
        // scroll state is reported. That loads page 2, which adds one goods: 10 becomes 11.
        row(rv, 10);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("page 2", () -> goodsNames(list).size() == 11);
        assertEquals("苏打水 500ml", goodsNames(list).get(10));

        // Row 2's add button opens the cola's spec popup, which shows a stock of 10 and is first
        // checked with an empty quantity.
        row(rv, 2).findViewById(R.id.ivGoodsAdd).performClick();
        View pop = popup();
        assertEquals("可乐 2L", ptext(R.id.tvGoodsIntro));
        assertEquals("库存10件", ptext(R.id.tvInventory));
        emptyQuantityRefused(pop);
        ((EditText) pop.findViewById(R.id.et_good_num)).setText("2");
        // Adding 2 moves the cart count from 3 to 5.
        pop.findViewById(R.id.btnAdd).performClick();
        toastShown("商品添加成功");
        waitUntil("cart count", () -> text(list, R.id.tvAmount).equals("购物车(5)"));
    }

    @Test
    public void goodsDetailShowsTheGoodsAddsToTheCartAndBuysTheChosenSpec() {
        MainActivity main = home();
        // Row 3 of the recommended grid is the apple, goods 103. Its detail shows the price,
        // remark, dispatch time, one picture page, and a WebView on the detail URL for id 103.
        row(main.findViewById(R.id.mXRecyclerView), 3).findViewById(R.id.llGoods).performClick();
        CommodityDetailsActivity detail = next(CommodityDetailsActivity.class);
        waitUntil("details", () -> text(detail, R.id.tvDetails).equals("红富士苹果"));
        assertEquals("￥25.00", text(detail, R.id.tvPrice));
        assertEquals("脆甜多汁", text(detail, R.id.tvGoodsRemark));
        assertEquals("2天后发货", text(detail, R.id.tvDate));
        assertEquals(1, find(detail.findViewById(R.id.image), ViewPager.class).getAdapter().getCount());
        assertEquals(server.baseUrl() + "mobile/goods/goodsDetail/goodsId/103",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        waitUntil("cart count", () -> text(detail, R.id.tvAmount).equals("购物车(3)"));

        // Picking the first option of both spec groups selects 5斤装 and 一级.
        click(detail, R.id.btnAdd);
        View pop = popup();
        pick(0, 0);
        pick(1, 0);
        waitUntil("the spec", () -> ptext(R.id.tvSpecification).equals("已选择规格:5斤装 等级:一级"));
        ((EditText) pop.findViewById(R.id.et_good_num)).setText("3");
        // In the popup opened by the add button, btnBuy confirms an add: 3 more on a count of 3
        // gives 6.
        pop.findViewById(R.id.btnBuy).performClick();
        toastShown("商品添加成功");
        waitUntil("cart count", () -> text(detail, R.id.tvAmount).equals("购物车(6)"));

        // The pause keeps the next tap apart from the last one, so the screen's tap guard accepts
        // it.
        sleep(600);
        click(detail, R.id.btnBuy);
        pop = popup();
        // The second option of each group gives 10斤装 特级, whose price key is 312_322 at ￥ 60.00.
        // Buying 2 starts the order screen with a Details extra holding that key, the price and
        // the quantity, plus the chosen-spec text.
        pick(0, 1);
        pick(1, 1);
        waitUntil("the spec", () -> ptext(R.id.tvGoodsPrice).equals("￥ 60.00"));
        ((EditText) pop.findViewById(R.id.et_good_num)).setText("2");
        pop.findViewById(R.id.btnBuy).performClick();
        Intent buy = started(OrderDetailsActivity.class);
        Details d = buy.getParcelableExtra("Details");
        assertEquals(Arrays.asList("312_322", "￥ 60.00", 2), Arrays.asList(d.getGuige(), d.getJiage(), d.getNum()));
        assertEquals("已选择规格:10斤装 等级:特级", buy.getStringExtra("value"));
    }

    @Test
    public void searchFindsGoodsByKeywordOrGoodsIdAndAddsOrBuysThemWithAndWithoutSpecs() {
        MainActivity main = home();
        click(main, R.id.tvSearch);
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.header_search_input, "红");
        click(search, R.id.ivSouSuo);
        View rv = search.findViewById(R.id.mRecyclerView);
        // The keyword matches three goods, in this order: tomato, apple, black tea.
        waitUntil("results", () -> texts(rv, R.id.tvGoodsIntro).equals(Arrays.asList("西红柿", "红富士苹果", "红茶 500ml")));

        // Row 2 is the apple. Option 1 of the first group with option 0 of the second shows a
        // stock of 5, and adding all 5 is accepted.
        row(rv, 2).findViewById(R.id.ivGoodsAdd).performClick();
        View pop = popup();
        pick(0, 1);
        pick(1, 0);
        waitUntil("the spec", () -> ptext(R.id.tvInventory).equals("库存5件"));
        ((EditText) pop.findViewById(R.id.et_good_num)).setText("5");
        pop.findViewById(R.id.btnAdd).performClick();
        toastShown("商品添加成功");

        sleep(600);
        // Row 1 is the tomato, which has a single spec group, so buying before a pick is refused
        // with the choose-a-spec toast.
        row(rv, 1).findViewById(R.id.ivGoodsAdd).performClick();
        pop = popup();
        assertEquals(Arrays.asList("规格"), texts(find(pop, RecyclerView.class), R.id.Specification_One));
        pop.findViewById(R.id.btnBuy).performClick();
        toastShown("请选择商品规格！");
        pick(0, 0);
        waitUntil("the spec", () -> ptext(R.id.tvSpecification).equals("已选择规格:500g"));
        ((EditText) pop.findViewById(R.id.et_good_num)).setText("1");
        // Buying one 500g tomato passes a GoodsInfo of goods 102 with spec id 301, its price and
        // quantity 1.
        pop.findViewById(R.id.btnBuy).performClick();
        Intent buy = started(OrderDetailsActivity.class);
        GoodsInfo g = buy.getParcelableExtra("GoodsInfo");
        assertEquals(Arrays.asList(102, "301", "￥ 4.80", 1), Arrays.asList(g.getGoods_id(), g.getGuige(), g.getJiage(), g.getNum()));

        sleep(600);
        // Row 3, the tea, has no spec group. The empty quantity is refused, and buying 2 passes
        // the spec text 未选择规格 instead of an id.
        row(rv, 3).findViewById(R.id.ivGoodsAdd).performClick();
        pop = popup();
        emptyQuantityRefused(pop);
        ((EditText) pop.findViewById(R.id.et_good_num)).setText("2");
        pop.findViewById(R.id.btnBuy).performClick();
        g = started(OrderDetailsActivity.class).getParcelableExtra("GoodsInfo");
        assertEquals(Arrays.asList(112, "未选择规格", 2), Arrays.asList(g.getGoods_id(), g.getGuige(), g.getNum()));

        // Tapping the apple's body opens its detail with a GoodsInfo extra. The cart count there
        // is 8: the starting 3 plus the 5 apples added above.
        row(rv, 2).findViewById(R.id.llGoods).performClick();
        CommodityDetailsActivity detail = next(CommodityDetailsActivity.class);
        assertEquals(103, ((GoodsInfo) detail.getIntent().getParcelableExtra("goodsInfo")).getGoods_id());
        waitUntil("cart count", () -> text(detail, R.id.tvAmount).equals("购物车(8)"));

        // The store's own goods list: 采购急报 opens the search with that goods.
        tab(main, 3, "woDeFragment");
        // The goods management row opens the store's own goods list. Row 1's purchase button opens
        // search for that goods, which finds only the cabbage.
        click(main, R.id.reSPGL);
        CommodityManagerActivity store = next(CommodityManagerActivity.class);
        View own = store.getWindow().getDecorView();
        waitUntil("own goods", () -> row(own, 1) != null);
        row(own, 1).findViewById(R.id.tvPurchases).performClick();
        SearchActivity urgent = next(SearchActivity.class);
        View found = urgent.findViewById(R.id.mRecyclerView);
        waitUntil("the goods", () -> texts(found, R.id.tvGoodsIntro).equals(Arrays.asList("大白菜")));
    }

    @Test
    public void addingWithNoSpecChosenOrMoreThanTheStockIsRefusedOnEachScreen() {
        MainActivity main = home();
        View grid = tab(main, 1, "dongTaiFragment").findViewById(R.id.mRecyclerView);
        waitUntil("categories", () -> row(grid, 1) != null);
        // Category row 1 lists the tomato at goods row 2, whose add popup is checked first.
        row(grid, 1).findViewById(R.id.llItem).performClick();
        ProductListActivity list = next(ProductListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        waitUntil("goods", () -> row(rv, 2) != null);
        row(rv, 2).findViewById(R.id.ivGoodsAdd).performClick();
        // The popup refuses first for no spec, then for 51 against a stock of 50, with the list
        // screen's stock message.
        refused(R.id.btnAdd, "请选择商品规格！", "51", "库存不足！");

        row(rv, 2).findViewById(R.id.llGoods).performClick();
        CommodityDetailsActivity detail = next(CommodityDetailsActivity.class);
        waitUntil("details", () -> text(detail, R.id.tvDetails).equals("西红柿"));
        click(detail, R.id.btnAdd);
        // From the detail screen, the same checks run through btnBuy of the add popup.
        refused(R.id.btnBuy, "请选择商品规格！", "51", "库存不足！");

        addFromSearch(main, "西红柿");
        // The search screen's popup refuses the same over-stock quantity with its own message.
        refused(R.id.btnAdd, "请选择商品规格！", "51", "商品数量不能大于库存数量");
    }

    @Test
    public void anOptionOfTheFirstSpecGroupPastTheLastGroupsSizeIsPickedOnEachScreen() {
        MainActivity main = home();
        // The apple is opened three ways: its detail from banner page 2, the fruit list from
        // banner page 1, and search. Each popup must accept the third option of the first group
        // even though the second group has only two options.
        bannerPage(main, 2).performClick();
        CommodityDetailsActivity detail = next(CommodityDetailsActivity.class);
        waitUntil("details", () -> text(detail, R.id.tvDetails).equals("红富士苹果"));
        click(detail, R.id.btnAdd);
        twentyJin();

        bannerPage(main, 1).performClick();
        ProductListActivity fruit = next(ProductListActivity.class);
        waitUntil("fruit", () -> row(fruit.findViewById(R.id.recyclerview), 1) != null);
        row(fruit.findViewById(R.id.recyclerview), 1).findViewById(R.id.ivGoodsAdd).performClick();
        twentyJin();

        addFromSearch(main, "苹果");
        twentyJin();
    }

    /** Grades get ids 1 and 2 (1 is inside 312_2) and 20斤装 特级 gets no price: each screen matches whole ids. */
    @Test
    public void eachScreenTakesThePriceKeyOfTheWholeOptionIdsPicked() throws Exception {
        server.stop();
        Path seed = Files.createTempFile("seed", ".json");
        // The 313_322 key is renamed before 322 is shortened; in the other order it would already
        // read 313_2. Traced: 313_322 becomes 314_322, then 314_2, so 20斤装 特级 has no price, while
        // a key 312_321 becomes 312_1.
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/shopserver/seed.json")), StandardCharsets.UTF_8)
                .replace("313_322", "314_322").replace("321", "1").replace("322", "2").getBytes(StandardCharsets.UTF_8));
        // The property names the seed only while the new server starts and is cleared right after,
        // so no later start reads it.
        System.setProperty("shop.seed", seed.toString());
        server = ShopServer.start(0);
        System.clearProperty("shop.seed");
        // The app's Domain preference is pointed at the new server's base URL before logging in.
        PreferenceUtils.setPrefString(app, "Domain", server.baseUrl());
        MainActivity main = home();
        bannerPage(main, 2).performClick();
        CommodityDetailsActivity detail = next(CommodityDetailsActivity.class);
        waitUntil("details", () -> text(detail, R.id.tvDetails).equals("红富士苹果"));
        click(detail, R.id.btnAdd);
        // Each of the three screens runs the same whole-id checks with its own confirm button.
        wholeIds(R.id.btnBuy);

        bannerPage(main, 1).performClick();
        ProductListActivity fruit = next(ProductListActivity.class);
        waitUntil("fruit", () -> row(fruit.findViewById(R.id.recyclerview), 1) != null);
        row(fruit.findViewById(R.id.recyclerview), 1).findViewById(R.id.ivGoodsAdd).performClick();
        wholeIds(R.id.btnAdd);

        addFromSearch(main, "苹果");
        wholeIds(R.id.btnAdd);
    }

    /** 20斤装 with 特级 has no price, so nothing is chosen; then 10斤装 特级, and 一级 (1) picks 312_1. */
    private void wholeIds(int confirm) {
        // A priceless pair changes no text that could be awaited, so each pick is followed by a
        // pause and an idled main looper instead.
        View pop = popup();
        pick(0, 2);
        sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        pick(1, 1);
        sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        pop.findViewById(confirm).performClick();
        // Confirming the priceless pair is refused as if no spec were chosen.
        toastShown("请选择商品规格！");
        pick(0, 1);
        waitUntil("the spec", () -> ptext(R.id.tvSpecification).equals("已选择规格:10斤装 等级:特级"));
        pick(1, 0);
        waitUntil("the spec", () -> ptext(R.id.tvSpecification).equals("已选择规格:10斤装 等级:一级"));
        // With 一级, the picked ids are 312 and 1, and the price shown, ￥ 48.00, belongs to key
        // 312_1 rather than to 312_2.
        assertEquals("￥ 48.00", ptext(R.id.tvGoodsPrice));
        latestPopup().dismiss();
    }

    /** In the open popup of apple 103, picks 20斤装 (third of three) and 一级 (first of two). */
    private void twentyJin() {
        // Only the wait matters here; the later reads go through ptext on the latest popup.
        popup();
        pick(0, 2);
        pick(1, 0);
        waitUntil("the spec", () -> ptext(R.id.tvSpecification).equals("已选择规格:20斤装 等级:一级"));
        // 20斤装 with 一级 is priced at ￥ 90.00.
        assertEquals("￥ 90.00", ptext(R.id.tvGoodsPrice));
        latestPopup().dismiss();
    }

    /** In the open spec popup of tomato 102: confirm with no spec, then 500g beyond its stock. */
    private void refused(int confirm, String noSpec, String tooMany, String overStock) {
        View pop = popup();
        // The first confirm comes before any pick. The first option then has a stock of 50, and 51
        // is one over it.
        pop.findViewById(confirm).performClick();
        toastShown(noSpec);
        pick(0, 0);
        waitUntil("the spec", () -> ptext(R.id.tvInventory).equals("库存50件"));
        ((EditText) pop.findViewById(R.id.et_good_num)).setText(tooMany);
        pop.findViewById(confirm).performClick();
        toastShown(overStock);
        // The over-stock refusal must leave the popup open; it is dismissed only afterwards.
        assertTrue(latestPopup().isShowing());
        latestPopup().dismiss();
    }

    /** Logs in the store owner and waits for the home tab's data. */
    /** Searches the keyword from the home screen and opens the add popup of the first result. */
    private void addFromSearch(MainActivity main, String keyword) {
        click(main, R.id.tvSearch);
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.header_search_input, keyword);
        click(search, R.id.ivSouSuo);
        // Waiting for row 1 keeps the tap on its add button from running before the results
        // arrive.
        waitUntil("results", () -> row(search.findViewById(R.id.mRecyclerView), 1) != null);
        row(search.findViewById(R.id.mRecyclerView), 1).findViewById(R.id.ivGoodsAdd).performClick();
    }

    private MainActivity home() {
        MainActivity main = login("13800000001", "123456");
        // Home counts as loaded when the first notice title has text and at least one recommended
        // cell exists.
        waitUntil("home", () -> text(main, R.id.tvTitle1).length() > 0
                && texts(main.findViewById(R.id.mXRecyclerView), R.id.tvParticulars).size() > 0);
        return main;
    }

    /** Selects bottom tab i and returns the view of its fragment. */
    private View tab(MainActivity main, int i, String tag) {
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(i);
        // The fragment can be registered under its tag before its view exists, so both are awaited
        // before the view is returned.
        waitUntil("tab " + i, () -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The banner page at position i, turned to. */
    private View bannerPage(MainActivity main, int i) {
        ViewPager pager = find(main.findViewById(R.id.convenientBanner), ViewPager.class);
        // Turning without smooth scrolling moves the pager at once. The child whose left edge
        // equals the pager's scroll offset is the page in view; any other kept page sits at
        // another offset.
        pager.setCurrentItem(i, false);
        waitUntil("banner page " + i, () -> pager.getChildCount() > 0);
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            if (page.getLeft() == pager.getScrollX()) return page;
        }
        // No child at that offset means the turned page was never laid out.
        throw new AssertionError("no banner page " + i);
    }

    /** The names in a product list screen once loaded. */
    private List<String> goodsNames(Activity screen) {
        View rv = screen.findViewById(R.id.recyclerview);
        waitUntil("goods", () -> texts(rv, R.id.tvGoodsIntro).size() > 0);
        return texts(rv, R.id.tvGoodsIntro);
    }

    /** The text of view id in each row of list rv, laid out in full. */
    private static List<String> texts(View rv, int id) {
        List<String> out = new ArrayList<>();
        // Rows are walked by adapter position. A null row, or one lacking the id, adds nothing,
        // and a missing adapter gives an empty list.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) rv).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            View r = row(rv, i);
            TextView t = r == null ? null : r.findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private PopupWindow latestPopup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Waits for a popup window to show and returns its content. */
    private View popup() {
        // Also waiting on isShowing passes over a latest popup that was already dismissed.
        waitUntil("a popup", () -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup().getContentView();
    }

    private String ptext(int id) {
        return ((TextView) latestPopup().getContentView().findViewById(id)).getText().toString();
    }

    /** Taps option o of spec row r in the open popup. */
    /** An emptied quantity is refused as 0 by both add and buy. */
    private void emptyQuantityRefused(View pop) {
        ((EditText) pop.findViewById(R.id.et_good_num)).setText("");
        // The emptied field is checked on both buttons of the same popup, and each toast is
        // awaited and reset before the next tap.
        pop.findViewById(R.id.btnAdd).performClick();
        toastShown("商品数量不能为0");
        pop.findViewById(R.id.btnBuy).performClick();
        toastShown("商品数量不能为0");
    }

    /**
     * Row r of the popup content is a spec group; child o of its goods_viewgroup is the option
     * tapped.
     */
    private void pick(int r, int o) {
        ((ViewGroup) row(latestPopup().getContentView(), r).findViewById(R.id.goods_viewgroup)).getChildAt(o).performClick();
    }

    private void toastShown(String text) {
        waitUntil("toast " + text, () -> text.equals(toast()));
        // Resetting after a match keeps a later wait for the same text from matching this toast.
        ShadowToast.reset();
    }

    /** Lets the screens' 500 ms double-tap guards pass. */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
