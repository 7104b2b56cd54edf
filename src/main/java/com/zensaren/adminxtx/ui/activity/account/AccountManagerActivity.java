/*
 * Shows the signed-in user's phone number and the app version, and links to the address list, the
 * login password screen and the payment password screen. The overridden hooks supply the layout
 * and the header title, and initData wires every row and starts an update check. The check asks
 * the server for update info unless the user declined it recently. When the server's version code
 * is higher, it marks the version row with the new name and a red dot and makes that row start the
 * updater. Logging out clears the stored user, the preferences and the open activities before
 * LoginActivity takes over.
 */
package com.zensaren.adminxtx.ui.activity.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.ActivityStack;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.db.UserInfoDao;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.ConfigApi;
import com.zensaren.adminxtx.ui.activity.jhb.AddAddressListActivity;
import com.zensaren.adminxtx.ui.activity.login.LoginActivity;
import com.zensaren.adminxtx.util.AppUtils;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.view.update.UpdateModel;
import com.zensaren.adminxtx.view.update.Updater;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/*
 *  我的---账户管理页面
 * */

public class AccountManagerActivity extends BaseActivity {

    /**
     * Version label, filled in initData and rewritten by the update check when a newer version
     * exists.
     */
    TextView tvVersions;
    /**
     * Red dot, made visible only when the server reports a higher version code.
     */
    ImageView ivRed;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_account_manager;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        mHeader.setTitle("账号管理");
    }

    @Override
    protected void initData() {
        // The check starts before the views below are looked up. Its result is delivered through
        // the main-thread scheduler, so the callback runs after this method has assigned
        // tvVersions and ivRed.
        checkAppNewVersion(this);
        TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvVersions = (TextView) findViewById(R.id.tvVersions);
        ivRed = (ImageView) findViewById(R.id.ivRed);

        // Shows the installed version name until a successful update check replaces the text.
        tvVersions.setText(AppUtils.getVersionName(this));

        // Reads the mobile number from the application's in-memory current user, so a user must
        // already be set when this screen opens.
        tvPhone.setText(MyApplication.getInstant().getCureentUser().getMobile());
        //退出登入
        findViewById(R.id.btnLoginout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空缓存数据
                UserInfoDao.clerUserInfo();
                // The in-memory user is cleared after the stored record, leaving no user in either
                // place.
                MyApplication.getInstant().setCureentUser(null);
                // Broadcasts a close-all action to any activity registered for it, on top of the
                // stack-based finish below.
                sendBroadcast(new Intent("com.zensaren.adminxtx.ui.closeallactivity"));
                Intent intent = new Intent(AccountManagerActivity.this, LoginActivity.class);
                // LoginActivity is started before the open activities are finished, so the task
                // still has a screen to show.
                startActivity(intent);
                ActivityStack.getInstance().finishAllActivity();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AccountManagerActivity.this);
                // Clears the default shared preferences through the helper once the activities are
                // told to close.
                PreferenceUtils.clearPreference(AccountManagerActivity.this, sharedPreferences);
                finish();


            }
        });

        //地址管理
        findViewById(R.id.rlAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountManagerActivity.this, AddAddressListActivity.class);
                intent.putExtra("isEdit", true);
                startActivity(intent);
            }
        });

        //修改密码
       findViewById(R.id.rlPassword).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               startActivity(new Intent(AccountManagerActivity.this,PassWordChengActivity.class));
           }
       });

        //我的鲜豆支付密码
        findViewById(R.id.rlpayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without an id extra, so IPaymentActivity falls through to its menu
                // screen.
                startActivity(new Intent(AccountManagerActivity.this,IPaymentActivity.class));

            }
        });


    }

    /**
     * 检查新版本
     */
    public void checkAppNewVersion(final RxAppCompatActivity rxActivity) {

        /**
         * 判断是否拒绝过升级信息
         */
            long deny_Time = PreferenceUtils.getPrefLong(rxActivity, "app_update_mes_time", 0L);
            // The stored value is a millisecond timestamp until which update prompts are
            // suppressed. The default 0 always lets the check pass this guard. For example, a
            // stored time one day ahead skips the check until that moment passes.
            if (System.currentTimeMillis() < deny_Time) {//拒绝升级后暂不提示
                return;
            }


        // Without a connection the check ends silently and the row keeps the installed version
        // name.
        if (NetUtils.isConnected(rxActivity)) {
            // The request is tied to the activity's lifecycle, runs on the IO scheduler and
            // reports on the main thread, where the views are touched.
            MyRetrofit.get(rxActivity).create(ConfigApi.class)
                    .getUpdateInfo()
                    .compose(rxActivity.<Result<ResultModel<UpdateModel>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<UpdateModel>() {
                        // Failures are ignored, so a failed check looks the same as having no
                        // update.
                        @Override
                        public void onFailure(String message) {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSucceed(final ResultModel<UpdateModel> resultModel) {
                            // A null result, a status other than 1 or a missing payload leaves the
                            // version row unchanged.
                            if (resultModel == null) {
                                return;
                            }
                            if (resultModel.getStatus() == 1) {
                                if (resultModel.getObject() != null) {
                                    // Compares integer version codes, not names. For example,
                                    // server code 12 against installed 11 marks the update, while
                                    // 11 against 11 does nothing.
                                    if (resultModel.getObject().getVersionCode() > AppUtils.getVersionCode(AccountManagerActivity.this)) {
                                        // The label becomes the installed name followed by the
                                        // server's version name in parentheses.
                                        tvVersions.setText(AppUtils.getVersionName(AccountManagerActivity.this) + "（发现新版本:V" + resultModel.getObject().getVersionName() + "）");

                                        ivRed.setVisibility(View.VISIBLE);

                                        // The click listener is attached only in this branch, so
                                        // tapping the version does nothing unless an update was
                                        // found.
                                        tvVersions.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //检查权限
                                                RxPermissions rxPermissions = new RxPermissions(rxActivity);

                                                // The updater receives the permission helper
                                                // together with the server's model, so any
                                                // permission request happens inside it.
                                                Updater.get().checkUpdate(rxActivity, resultModel.getObject(), rxPermissions);
                                            }
                                        });

                                    }
                                }

                            }
                        }
                    });
        }

    }


}
