/*
 * Hosts the order lists as four tabs backed by fragments in a ViewPager. initView must run before
 * initData, because initData uses the views and the starting index that initView sets. Each
 * fragment sits at the same index as its title in mTabTitles.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.FragmentViewpagerAdapter;
import com.zensaren.adminxtx.base.BaseActivity2;
import com.zensaren.adminxtx.ui.MVPBaseFragment;

/**
 * My orders: four order-list tabs. The int extra "id" (0..3, default 0) is the tab opened first.
 */
public class OrderActivity extends BaseActivity2 {
    TabLayout tablayout;
    ViewPager viewPager;

    /**
     * Indexes line up with mFragments (order types 0, 1, 3 and 4).
     */
    private String[] mTabTitles = {"全部", "待付款", "待收货", "已完成"};

    MVPBaseFragment[] mFragments;

    /**
     * Not range-checked here; ViewPager.setCurrentItem clamps an out-of-range index to the nearest
     * page.
     */
    int selectIndex = 0;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.header_title)).setText("我的订单");
        tablayout = (TabLayout) findViewById(R.id.order_tab);
        viewPager = (ViewPager) findViewById(R.id.order_viewpager);
        selectIndex = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.header_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The fragment order must match mTabTitles, since the adapter pairs them by index.
        mFragments = new MVPBaseFragment[]{new AllFragment(), new ObligationFragment(),
                new ReceivingFragment(), new EvaluateFragment()};
        viewPager.setAdapter(new FragmentViewpagerAdapter(getSupportFragmentManager(), mTabTitles, mFragments));
        // A limit equal to the page count keeps every tab's fragment alive instead of recreating
        // it when swiped away.
        viewPager.setOffscreenPageLimit(mFragments.length);
        // The tabs take their labels from the adapter's titles; false turns off rebuilding the
        // tabs when the adapter changes.
        tablayout.setupWithViewPager(viewPager, false);
        viewPager.setCurrentItem(selectIndex);
    }
}
