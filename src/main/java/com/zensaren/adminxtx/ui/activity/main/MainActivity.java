/*
 * Hosts four bottom tabs (home, classify, cart, mine) and swaps their fragments in one container
 * by hiding the visible fragment and then showing or adding the selected one. initView builds the
 * tab bar, shows the home fragment, registers the notice-refresh receiver and starts an update
 * check. onTabSelected creates each other fragment on first use and routes through switchFragment,
 * which keeps mCurrFragment pointing at the visible fragment. The back key must be pressed twice
 * within two seconds to finish, and onDestroy releases the receiver that initView registered.
 */
package com.zensaren.adminxtx.ui.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.ActivityStack;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.ConfigApi;
import com.zensaren.adminxtx.ui.activity.jhb.fragment.CartListFragment;
import com.zensaren.adminxtx.ui.activity.main.Fragment.FenleiFragment;
import com.zensaren.adminxtx.ui.activity.main.Fragment.ShouYeFragment;
import com.zensaren.adminxtx.ui.activity.main.Fragment.WoDeFragment;
import com.zensaren.adminxtx.util.LogUtils;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.view.update.UpdateModel;
import com.zensaren.adminxtx.view.update.Updater;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {
    BottomNavigationBar bottomNavigationBar;
    FragmentManager fm;
    /**
     * The fragment now shown in the container, and the one hidden on the next switch; it is null
     * until the first switchFragment call.
     */
    private Fragment mCurrFragment;

    /**
     * Created lazily: the home fragment in initView and the other three on the first selection of
     * their tab. Each is then reused, so it keeps its state while hidden.
     */
    ShouYeFragment shouYeFragment;
    FenleiFragment dongTaiFragment;
    CartListFragment gouWuCheFragment;
    WoDeFragment woDeFragment;

    CartInfo cart = new CartInfo();

    // JpushReceiver sends this when a notice is pushed: the home tab reloads its notices.
    BroadcastReceiver refreshNoticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // initView creates shouYeFragment before it registers this receiver, so the fragment
            // is set whenever a broadcast can arrive.
            shouYeFragment.getData(shouYeFragment);
        }
    };

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED).setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        //添加导航按钮
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.mipmap.tab_ic_home_d, "首页").setActiveColorResource(R.color.green_2))
                .addItem(new BottomNavigationItem(R.mipmap.tab_ic_classify_d, "分类").setActiveColorResource(R.color.green_2))
                .addItem(new BottomNavigationItem(R.mipmap.tab_ic_shopping_d, "购物车").setActiveColorResource(R.color.green_2))
                .addItem(new BottomNavigationItem(R.mipmap.tab_ic_mine_d, "我的").setActiveColorResource(R.color.green_2))
                .setFirstSelectedPosition(0)
                .initialise();
        fm = getSupportFragmentManager();
        // Tab positions follow the addItem order above: 0 home, 1 classify, 2 cart, 3 mine,
        // matching the cases in onTabSelected.
        bottomNavigationBar.setTabSelectedListener(this);
        if (shouYeFragment == null) {
            shouYeFragment = new ShouYeFragment();
        }

        // mCurrFragment is still null here, so switchFragment adds the home fragment without
        // hiding anything; this call shows the home tab directly rather than through
        // onTabSelected.
        switchFragment(mCurrFragment, shouYeFragment, "shouYeFragment");
        ActivityStack.getInstance().addActivity(this);
        // The action string must match the one the notice sender broadcasts; onDestroy unregisters
        // this receiver, so the two calls must stay paired.
        registerReceiver(refreshNoticeReceiver, new IntentFilter("com.zensaren.adminxtx.ui.MainActivity.refreshNotice"));
        checkAppNewVersion(MainActivity.this);
    }

    @Override
    protected void initData() {

    }


    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    long exitTime;
    @Override
    protected void initListener() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10000 ms after one at 9000 ms falls within 2000 ms and finishes.
            // A press at 12500 ms does not, so the hint shows again and the window restarts.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast(" 再按一次退出程序 ");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back presses are always consumed here; other keys return false without going through
            // super.
            return true;
        }
        return false;
    }
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }
    /** 按home键回至手机主界面  */
    public static void makeAppBackToHome(Context mContext){
        // Starts the launcher's home screen without finishing any activity. FLAG_ACTIVITY_NEW_TASK
        // is required when mContext is not an Activity.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.HOME");
        mContext.startActivity(intent);
        LogUtils.e("----退到后台");
    }
    private void setDefaultFragment() {
        FragmentTransaction transaction = fm.beginTransaction();
        if (shouYeFragment == null) {
            shouYeFragment = new ShouYeFragment();
        }
        if (shouYeFragment.isAdded()) {
            transaction.show(shouYeFragment);
        } else {
            transaction.replace(R.id.fragment_container, shouYeFragment);
        }
        transaction.replace(R.id.fragment_container, shouYeFragment);
        transaction.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in initView; unregistering a receiver that was never
        // registered throws, so both calls must stay in step.
        unregisterReceiver(refreshNoticeReceiver);
        mCurrFragment = null;
    }

    @Override
    public void onTabSelected(int position) {
        FragmentTransaction transaction = fm.beginTransaction();
        // Each case calls switchFragment, which builds and commits its own transactions through
        // getSupportFragmentManager.
        switch (position) {
            case 0:
                // No null check is needed here, because initView always creates the home fragment
                // first.
                switchFragment(mCurrFragment, shouYeFragment, "shouYeFragment");
                break;
            case 1:
                if (dongTaiFragment == null) {
                    dongTaiFragment = new FenleiFragment();
                }
                switchFragment(mCurrFragment, dongTaiFragment, "dongTaiFragment");
                break;
            case 2:
                if (gouWuCheFragment == null) {
                    gouWuCheFragment = new CartListFragment();
                }
                switchFragment(mCurrFragment, gouWuCheFragment, "gouWuCheFragment");
                break;
            case 3:
                if (woDeFragment == null) {
                    woDeFragment = new WoDeFragment();
                }
                switchFragment(mCurrFragment, woDeFragment, "woDeFragment");
                break;

            default:
                break;
        }
        transaction.commit();
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {

    }

    private void switchFragment(Fragment fromFragment, Fragment toFragment, String tag) {
        // Nothing happens when the target is null or already current, so reselecting the shown tab
        // does no work and mCurrFragment stays as it is.
        if (toFragment == null || fromFragment == toFragment) {

        } else {
            try {
                // The first time a fragment is shown, it is added to the container under its tag;
                // after that it is only shown, so its views and state are kept rather than
                // rebuilt.
                if (!toFragment.isAdded()) {

                    // fromFragment is null only on the very first switch, the one from initView.
                    if (fromFragment != null) {
                        getSupportFragmentManager().beginTransaction().hide(fromFragment)
                                .add(R.id.fragment_container, toFragment, tag).commit();
                    } else {
                        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, toFragment, tag)
                                .commit();
                    }
                } else if (fromFragment != null && toFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(fromFragment).show(toFragment).commit();
                }

                // Set only after a commit is queued; if an exception is thrown before this line,
                // mCurrFragment keeps pointing at the old fragment.
                mCurrFragment = toFragment;
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
    //app更新
    public void checkAppNewVersion(final RxAppCompatActivity rxActivity) {

        // The stored value is a time in milliseconds before which no check is made; with nothing
        // stored, the default 0 lets the check run.
        final long time = PreferenceUtils.getPrefLong(rxActivity, "app_update_mes_time", 0);
        if (System.currentTimeMillis() < time) {
            return;
        }

        if (NetUtils.isConnected(rxActivity)) {

            // The request runs on an io thread and delivers on the main thread, and
            // bindToLifecycle ends the subscription at the matching lifecycle event of rxActivity.
            MyRetrofit.get(rxActivity)
                    .create(ConfigApi.class)
                    .getUpdateInfo()
                    .compose(rxActivity.<Result<ResultModel<UpdateModel>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<UpdateModel>() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onSucceed(ResultModel<UpdateModel> data) {
                            // Only a status of 1 with a non-null object passes the model to
                            // Updater, together with a new RxPermissions for rxActivity; failures
                            // and finish are ignored.
                            if (data != null && data.getStatus() == 1 && data.getObject() != null) {
                                RxPermissions rxPermissions = new RxPermissions(rxActivity);
                                Updater.get().checkUpdate(rxActivity, data.getObject(), rxPermissions);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
        }
    }

}
