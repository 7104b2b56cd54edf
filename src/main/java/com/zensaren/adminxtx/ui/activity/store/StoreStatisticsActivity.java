/*
 * A BaseActivity screen that shows the store statistics layout under the title 店铺统计. Its data and
 * listener hooks are empty.
 */
package com.zensaren.adminxtx.ui.activity.store;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.BaseActivity;

public class StoreStatisticsActivity extends BaseActivity {
    @Override
    protected void initView() {
        mHeader.setTitle("店铺统计");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_store_statistics;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
