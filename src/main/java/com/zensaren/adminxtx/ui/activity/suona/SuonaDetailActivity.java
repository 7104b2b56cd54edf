/*
 * A BaseActivity screen that shows the suona detail layout under the header title 村喇叭. Its data
 * and listener hooks are empty.
 */
package com.zensaren.adminxtx.ui.activity.suona;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.BaseActivity;

public class SuonaDetailActivity extends BaseActivity {
    @Override
    protected void initView() {
        mHeader.setTitle("村喇叭");

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_suona_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
