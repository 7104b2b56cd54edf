/*
 * Splash screen that decides where the app starts. onCreate applies the saved server domain and
 * asks the presenter to check the stored token; the presenter answers with openLoginView or
 * openMainView, which start a short countdown on the skip label. When the countdown ends, or the
 * label is tapped, goMainView starts the login or main activity and finishes this one, with login
 * forced whenever no domain is saved.
 */
package com.zensaren.adminxtx.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.constant.Constants;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.ui.activity.main.MainActivity;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.view.widget.MyGoodsCoundDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends MVPBaseActivity<SplashViewInterface, SplashPresenter> implements SplashViewInterface, View.OnClickListener {

    @BindView(R.id.ivSplash)
    ImageView ivSplash;

    @BindView(R.id.tvInto)
    TextView tvInto;

    /**
     * Created on first use and reused for later edits.
     */
    MyGoodsCoundDialog myGoodsCoundDialog;
    String startDomain;

    /**
     * Countdown length in seconds; the interval below emits this many labelled ticks plus one
     * final empty tick.
     */
    private int backwards_second = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The saved domain is applied first, so the token check goes to the saved server; the
        // check decides whether openLoginView or openMainView runs.
        MyRetrofit.setDomain(PreferenceUtils.getPrefString(this, "Domain", MyRetrofit.GANK_URL));
        mPresenter.verifyToken(this);
    }

    /**
     * 编辑商品数量
     */
    private void showEditCoundDialog(int num, int UpNum, final MyGoodsCoundDialog.OnEditGoodsCountCallback callback) {
        if (myGoodsCoundDialog == null) {
            myGoodsCoundDialog = new MyGoodsCoundDialog(this);
        }
        myGoodsCoundDialog.show(num, UpNum, callback);
    }


    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void openLoginView() {
        // Skips navigation if the activity is already closing, such as after a late presenter
        // callback.
        if (!isFinishing())
            openNext(1);
    }

    @Override
    public void openMainView() {
        if (!isFinishing())
            openNext(0);
    }

    //根据toke值打开不同的界面，type=1跳转LoginActivity界面，type=0跳转MainActivity界面
    public void openNext(final int type) {
        // Tapping the label skips the countdown and goes on as its end does; throttleFirst drops
        // further taps within one second so the next screen is not started twice.
        RxView.clicks(tvInto)
                .throttleFirst(Constants.THROTTLE_SECONDS, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // onCreate has already applied a saved domain; without one, login opens.
                        goMainView(PreferenceUtils.getPrefString(SplashActivity.this, "Domain", "").equals("") ? 1 : type);
                    }
                });
        // With backwards_second = 1, take(2) emits 0 and 1: tick 0 maps to 跳过(1s), while tick 1
        // gives 1 - 1 = 0, which is not above 0, so it yields the empty string that ends the
        // countdown.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(backwards_second + 1)
                .compose(this.<Long>bindToLifecycle())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        String text = "";
                        if (backwards_second - aLong > 0) {
                            text = String.format("跳过(%ds)", backwards_second - aLong);
                        }
                        return text;
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The label is shown when the countdown starts and hidden again on its
                        // last tick.
                        tvInto.setVisibility(View.VISIBLE);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String text) throws Exception {
                        // Non-empty text is a remaining-seconds label; an empty one means time is
                        // up.
                        if (!StringUtils.isEmpty(text)) {
                            tvInto.setText(text);
                        } else {
                            tvInto.setVisibility(
                                    View.GONE);
                            // The domain is read again at the end so the final choice matches the
                            // stored value at that moment; a saved one is reapplied to the client
                            // before going on.
                            startDomain = PreferenceUtils.getPrefString(SplashActivity.this, "Domain", "");
                            if (startDomain.equals("")) {
                                goMainView(1);                 //未保存域名，type=1
                            } else {
                                MyRetrofit.setDomain(startDomain);
                                goMainView(type);
                            }


                        }
                    }
                });
    }

    private void goMainView(int type) {
        // Type 0 opens MainActivity and type 1 LoginActivity; each finishes the splash so Back
        // does not return to it, and any other value does nothing.
        if (type == 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        if (type == 1) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

}
