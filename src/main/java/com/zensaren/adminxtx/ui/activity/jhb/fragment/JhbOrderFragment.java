/*
 * Hosts five order-list pages in a ViewPager under a TabLayout, one per order state, and lets
 * callers refresh a page by index. initView finds the tab layout and pager, initData creates the
 * pages with a "type" argument of 0 to 4 in the same order as mTabTitles, and setTabAndViewPager
 * links them and selects the starting tab. The refresh methods call onDateRefresh on the page at
 * the requested index.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.FragmentViewpagerAdapter;
import com.zensaren.adminxtx.base.BaseFragment;
import com.zensaren.adminxtx.util.Utils;

public class JhbOrderFragment extends BaseFragment {

    private TabLayout      tablayout;
    private ViewPager      viewPager;
    /**
     * Index i of these titles labels the page created with type i.
     */
    private String[]       mTabTitles    = new String[]{"全部", "待付款", "待确认", "待收货", "已完成"};
    JhbOrderListFragment[] mFragments;
    FragmentViewpagerAdapter orderListViewpagerAdapter;
    JhbOrderListFragment     allFragment;
    JhbOrderListFragment     dfkFragment;
    JhbOrderListFragment     dqrFragment;
    JhbOrderListFragment     dshFragment;
    JhbOrderListFragment     ywcFragment;
    /**
     * Tab and page selected when the pager is first set up.
     */
    int                   selectIndex = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Clicking the view with id aa refreshes page 3, the page created with type 3.
        mRootView
                .findViewById(R.id.aa)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyFragmentDataSetChanged(3);
                    }
                });
        tablayout = (TabLayout) Utils.findView(mRootView, R.id.jhb_order_tablayout);
        viewPager = (ViewPager) Utils.findView(mRootView, R.id.jhb_order_vp);
    }

    /**
     * Refreshes the page under the selected tab; before initView has run tablayout is null and
     * nothing happens.
     */
    public void refreshCurrentOrderList() {
        if (tablayout != null) {
            notifyFragmentDataSetChanged(tablayout.getSelectedTabPosition());
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each page gets its own Bundle, so each keeps a distinct "type".
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        allFragment = new JhbOrderListFragment();
        allFragment.setArguments(bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        dfkFragment = new JhbOrderListFragment();
        dfkFragment.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        dqrFragment = new JhbOrderListFragment();
        dqrFragment.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        dshFragment = new JhbOrderListFragment();
        dshFragment.setArguments(bundle3);

        Bundle bundle4 = new Bundle();
        bundle4.putInt("type", 4);
        ywcFragment = new JhbOrderListFragment();
        ywcFragment.setArguments(bundle4);

        mFragments = new JhbOrderListFragment[]{allFragment, dfkFragment, dqrFragment, dshFragment,ywcFragment};
        setTabAndViewPager();
    }

    /**
     * Needs viewPager and tablayout from initView and mFragments from initData, so it must run
     * after both have assigned them.
     */
    private void setTabAndViewPager() {
        orderListViewpagerAdapter = new
                FragmentViewpagerAdapter(getChildFragmentManager(), mTabTitles, mFragments);
        viewPager.setAdapter(orderListViewpagerAdapter);
        // A limit equal to the page count keeps every page alive once created, so a refresh by
        // index reaches a page that still has its view.
        viewPager.setOffscreenPageLimit(mFragments.length);
        // Passing false means the tabs are not rebuilt from the adapter when its data changes.
        tablayout.setupWithViewPager(viewPager, false);
        viewPager.setCurrentItem(selectIndex);
        tablayout.getTabAt(selectIndex).select();
    }

    /**
     * index must lie in 0 to 4; a call made before initData finds mFragments null and does
     * nothing.
     */
    public void notifyFragmentDataSetChanged(int index) {
        if (mFragments != null) {
            mFragments[index].onDateRefresh();
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_jhb_order;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
