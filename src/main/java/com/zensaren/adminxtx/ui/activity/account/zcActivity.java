/*
 * Shows the test_text layout in a plain FragmentActivity, without the BaseActivity header, hooks
 * or click handling that the other screens use.
 */
package com.zensaren.adminxtx.ui.activity.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.zensaren.adminxtx.R;

public class zcActivity extends FragmentActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_text);

    }

}
