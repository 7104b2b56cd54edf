/*
 * Builds the order management screen: three OrderListFragment tabs for status 0, 1 and 2, titled
 * pending acceptance, awaiting pickup and completed, in a ViewPager linked to a TabLayout.
 * initData wires the header's back button to finish and its search area to open
 * OrderSearchAcitivity. It then gives each fragment a "status" argument and calls
 * setTabAndViewPager to attach them.
 */
package com.zensaren.adminxtx.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.FragmentViewpagerAdapter;
import com.zensaren.adminxtx.base.BaseActivity2;
import com.zensaren.adminxtx.ui.activity.jhb.OrderSearchAcitivity;

public class OrderManagerActivity extends BaseActivity2 {
    @BindView(R.id.order_manager_tab)
    TabLayout tablayout;
    @BindView(R.id.order_manager_viewpager)
    ViewPager viewPager;
    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;
    /**
     * Not bound by annotation; initData looks it up with findViewById.
     */
    LinearLayout header_search_layout;

    /**
     * Titles in tab order: index i labels mFragments[i], so status 0, 1 and 2 take the first,
     * second and third title.
     */
    private String[] mTabTitles = {"待接单", "待取货", "已完成"};


    OrderListFragment djdFragment, jqhFragment, finishFragment;

    OrderListFragment[] mFragments;

    FragmentViewpagerAdapter orderListViewpagerAdapter;

    /**
     * The tab shown first; nothing here changes it from 0.
     */
    int selectIndex = 0;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        header_search_layout = (LinearLayout) findViewById(R.id.header_search_layout);
        header_search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderManagerActivity.this, OrderSearchAcitivity.class));
            }
        });

        // Only "status" is set, so each fragment reads a null searchKey in onAttach.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("status", 0);
        djdFragment = new OrderListFragment();
        djdFragment.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("status", 1);
        jqhFragment = new OrderListFragment();
        jqhFragment.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("status", 2);
        finishFragment = new OrderListFragment();
        finishFragment.setArguments(bundle3);

        mFragments = new OrderListFragment[]{djdFragment, jqhFragment, finishFragment};
        setTabAndViewPager();

    }

    private void setTabAndViewPager() {
        orderListViewpagerAdapter = new FragmentViewpagerAdapter(
                getSupportFragmentManager(), mTabTitles, mFragments);
        viewPager.setAdapter(orderListViewpagerAdapter);

        // The limit equals the page count (3), so every page stays within the offscreen limit of
        // the current one and is kept once created.
        viewPager.setOffscreenPageLimit(mFragments.length);
        // Passing false means the tabs are not rebuilt when the adapter's data changes.
        tablayout.setupWithViewPager(viewPager, false);

        // The pager and the tab are both set to selectIndex, so they start in step.
        viewPager.setCurrentItem(selectIndex);
        tablayout.getTabAt(selectIndex).select();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_manager;
    }

    /**
     * Neither calls super nor writes to outState, so this activity saves no instance state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

}
