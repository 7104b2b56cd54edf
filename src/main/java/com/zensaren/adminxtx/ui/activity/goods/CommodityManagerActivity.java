/*
 * Runs a goods management screen: three tabbed list fragments that share one category filter and
 * one search keyword. initData builds the fragments, connects the pager and tabs, and seeds the
 * category list with an entry of id 0. It then asks the presenter for categories, which arrive
 * later through setCategory and are appended after that entry. Picking a category, submitting a
 * search or clearing the search box pushes the value into all three fragments, but only the
 * fragment under the selected tab is told to reload.
 */
package com.zensaren.adminxtx.ui.activity.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.CommodityManagerCategoryAdapter;
import com.zensaren.adminxtx.adapter.FragmentViewpagerAdapter;
import com.zensaren.adminxtx.entity.GoodsCatery;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the header and category views and as the text watcher of
 * the search box.
 */
public class CommodityManagerActivity extends MVPBaseActivity<CommodityManagerInterface, CommodityManagerPresenter> implements CommodityManagerInterface, View.OnClickListener,TextWatcher{
    @BindView(R.id.header_title)
    TextView header_title;
    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;

    @BindView(R.id.commodity_manager_tab)
    TabLayout tablayout;
    @BindView(R.id.commodity_manager_switch_category)
    TextView commodity_manager_switch_category;
    @BindView(R.id.commodity_manager_vp)
    ViewPager viewPager;
    @BindView(R.id.commodity_manager_category_layout)
    FrameLayout mCategoryLayout;
    @BindView(R.id.commodity_manager_category_recy)
    RecyclerView mCategoryRecy;

    @BindView(R.id.commodity_manager_search_input)
    EditText commodity_manager_search_input;

    /**
     * Titles pair by index with mFragments, since both arrays go to the same pager adapter.
     */
    private String[] mTabTitles = new String[]{"出售中", "已卖完", "仓库中"};
    FragmentViewpagerAdapter orderListViewpagerAdapter;

    /**
     * Tab and page shown first; 0 is the first entry of mFragments.
     */
    int selectIndex = 0;
    CommodityListFragment[] mFragments;
    CommodityListFragment onSaleFragment;
    CommodityListFragment soldOutFragment;
    CommodityListFragment inStockFragment;
    /**
     * Starts at 0, the id of the entry seeded in initData.
     */
    int currentCategoryId = 0;
    CommodityManagerCategoryAdapter categoryAdapter;
    /**
     * Index 0 is the seeded entry, and setCategory appends after it, so each call adds more
     * entries rather than replacing earlier ones.
     */
    List<GoodsCatery> goodsCateries = new ArrayList<>();

    /**
     * Last keyword pushed to the fragments; afterTextChanged checks it so that clearing the box
     * reloads only when a non-empty keyword had been applied.
     */
    String keyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_manager);
        ButterKnife.bind(this);
        header_left_btn.setOnClickListener(this);
        header_title.setText("商品管理");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mCategoryRecy.setLayoutManager(manager);

        // Runs after ButterKnife.bind because it uses the bound views.
        initData();
    }

    private void initData() {
        mCategoryLayout.setOnClickListener(this);
        commodity_manager_switch_category.setOnClickListener(this);

        // Each fragment gets a "status" argument, set before the pager adapter attaches it; the
        // values run 1, 2, 0 in tab order.
        Bundle onSaleBundle = new Bundle();
        onSaleBundle.putInt("status", 1);
        onSaleFragment = new CommodityListFragment();
        onSaleFragment.setArguments(onSaleBundle);

        Bundle soldOutBundle = new Bundle();
        soldOutBundle.putInt("status", 2);
        soldOutFragment = new CommodityListFragment();
        soldOutFragment.setArguments(soldOutBundle);

        Bundle inStockBundle = new Bundle();
        inStockBundle.putInt("status", 0);
        inStockFragment = new CommodityListFragment();
        inStockFragment.setArguments(inStockBundle);

        // This order sets the tab positions, so getSelectedTabPosition can index this array
        // directly.
        mFragments = new CommodityListFragment[]{onSaleFragment, soldOutFragment, inStockFragment};
        setTabAndViewPager();

        // Added before the presenter request, so this entry stays first in the list.
        GoodsCatery catery = new GoodsCatery();
        catery.setCat_id(0);
        catery.setName("全部商品");
        goodsCateries.add(catery);
        categoryAdapter = new CommodityManagerCategoryAdapter(this, goodsCateries);
        mCategoryRecy.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new CommodityManagerCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GoodsCatery goodsCatery) {
                // For example, picking an entry with cat_id 5 sets all three fragments to 5 and
                // hides the panel. Only the visible tab reloads now, while the other two keep the
                // id without being refreshed here.
                currentCategoryId = goodsCatery.getCat_id();
                commodity_manager_switch_category.setText(goodsCatery.getName());
                mCategoryLayout.setVisibility(View.GONE);
                mFragments[0].changeCatId(currentCategoryId);
                mFragments[1].changeCatId(currentCategoryId);
                mFragments[2].changeCatId(currentCategoryId);
                mFragments[tablayout.getSelectedTabPosition()].onDateRefresh();

            }
        });

        // The reply comes back asynchronously and reaches setCategory on the main thread.
        mPresenter.requestCatData(this);
        commodity_manager_search_input.addTextChangedListener(this);
        commodity_manager_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Search key on the soft keyboard applies the entered keyword
                if (keyEvent == null && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A null keyEvent keeps only the soft keyboard's action. Trimming turns "
                    // shoe " into "shoe" before it is pushed to all fragments.
                    keyword = v.getText().toString().trim();
                    setKeyword(keyword);
                }
                // Returning false leaves the action unconsumed, so the default handling still
                // runs.
                return false;
            }
        });

    }

    private void setTabAndViewPager() {

        orderListViewpagerAdapter = new FragmentViewpagerAdapter(getSupportFragmentManager(), mTabTitles, mFragments);
        viewPager.setAdapter(orderListViewpagerAdapter);
        // The limit equals the fragment count (3), so every page is kept when it is not shown.
        viewPager.setOffscreenPageLimit(mFragments.length);
        // The second argument is false, so the tabs are not rebuilt automatically if the adapter
        // changes.
        tablayout.setupWithViewPager(viewPager, false);
        viewPager.setCurrentItem(selectIndex);
        // selectIndex 0 always has a tab here, because three pages exist.
        TabLayout.Tab dqrTab = tablayout.getTabAt(selectIndex);
        dqrTab.select();
    }

    @Override
    protected CommodityManagerPresenter createPresenter() {
        return new CommodityManagerPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commodity_manager_switch_category:
            // The header switch and a tap on the panel itself both toggle it, so tapping the open
            // panel closes it.
            case R.id.commodity_manager_category_layout:
                hideSoftKeyboard();
                mCategoryLayout.setVisibility(mCategoryLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.header_left_btn:
                finish();
                break;
        }
    }

    private void hideSoftKeyboard() {
        // Focus is cleared first so the box does not keep the keyboard once it is hidden.
        commodity_manager_search_input.clearFocus();
        InputMethodManager imm= (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commodity_manager_search_input.getWindowToken(), 0);
    }

    @Override
    public void setCategory(List<GoodsCatery> list) {
        // With a null list the adapter is still notified, and it then shows only the entries
        // already held.
        if (list != null) {
            goodsCateries.addAll(list);
        }
        categoryAdapter.setGoodsCateries(goodsCateries);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Detaching the watcher keeps afterTextChanged from firing while the activity is torn
        // down.
        commodity_manager_search_input.removeTextChangedListener(this);
        commodity_manager_search_input.clearFocus();
        commodity_manager_search_input.setSelected(false);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by the search action and by clearing the box, and it assumes tab positions match
     * mFragments indexes.
     */
    public void setKeyword(String keyword) {
        mFragments[0].setKeyword(keyword);
        mFragments[1].setKeyword(keyword);
        mFragments[2].setKeyword(keyword);
        mFragments[tablayout.getSelectedTabPosition()].onDateRefresh();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a fully empty box counts. For example, with "shoe" applied, deleting every
        // character resets keyword to "" and reloads the visible tab unfiltered; typing alone
        // never searches.
        if ("".equals(s.toString())) {
            if (!StringUtils.isEmpty(keyword)) {
                keyword = "";
                setKeyword(keyword);
            }
        }
    }
}
