/*
 * Shows the settings screen with one active row: a tap on the account manager row opens
 * AccountManagerActivity, because initListener registers this activity as that row's click
 * listener.
 */
package com.zensaren.adminxtx.ui.activity.account;

import android.view.View;
import android.widget.RelativeLayout;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.util.Utils;

public class SettingActivity extends BaseActivity {
    private RelativeLayout mAccManager;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mHeader.setTitle("设置");
        mAccManager = Utils.findView(this, R.id.setting_account_manager);
    }

    @Override
    protected void initListener() {
        mAccManager.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        // Only the account manager row is wired to this listener, so any other id is ignored.
        if (v.getId()== R.id.setting_account_manager){
            startActivity(AccountManagerActivity.class);
        }
    }

}
