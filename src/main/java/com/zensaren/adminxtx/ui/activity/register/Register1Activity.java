/*
 * First registration step: the user enters a phone number, ticks the agreement box and picks a
 * region, then requests a verification code. The region list is fetched on start and preselected
 * from the "location" extra, falling back to the first entry, and a bottom popup lets the user
 * change it. Requesting a code saves the region's domain to the "Domain" preference and points
 * MyRetrofit at it. On success it opens Register2Activity with the phone number and type and
 * closes this screen. A 60-second gap between requests is kept through the "verification_time"
 * preference.
 */
package com.zensaren.adminxtx.ui.activity.register;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.entity.Domain;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.activity.login.LoginActivity;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//用户注册：第一步填写手机号码，发送验证码
public class Register1Activity extends BaseActivity {
    EditText etPhone;
    CheckBox cbCheck;


    private Button mGetVerify;
    /**
     * Starts empty and holds the number read on the last request click.
     */
    String phone = "";
    /**
     * Injected by the ButterKnife annotation rather than findViewById, so the binding must have
     * run before initView sets its click listener.
     */
    @BindView(R.id.tvRegion) TextView tvRegion;
    private PopupWindow mPopupWindow;
    /**
     * Stays null until getDomainName succeeds; the region label ignores taps until then.
     */
    List<Domain> domains =null;
    String URLDomain=null;
    String location=null;
    /**
     * Read from the launching intent with a default of 1, sent with the code request and passed on
     * to the next step.
     */
    int type;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register1;
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void initView() {
        // Read before getDomainName is called, because its callback compares regions against it.
        location=getIntent().getStringExtra("location");
        type=getIntent().getIntExtra("type",1);
        mHeader.setTitle(getString(R.string.register));
        etPhone = (EditText) findViewById(R.id.etPhone);
        cbCheck = (CheckBox) findViewById(R.id.cbCheck);
        // Marks this screen as step 1 of 3 in the header.
        mHeader.mRightLabel.setText("1/3");
        mHeader.mRightLabel.setVisibility(View.VISIBLE);
        mGetVerify = Utils.findView(this, R.id.register_get_verify);
        // The result arrives asynchronously, so URLDomain can still be null on the first click.
        getDomainName(this);
        tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (domains!=null){
                    showDomain(domains);
                }
            }
        });
    }
    @Override
    protected void initListener() {
        // The activity itself is the listener; handleOnClick filters by view id.
        mGetVerify.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        int vid = v.getId();
        if (vid == R.id.register_get_verify) {
            phone = etPhone.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                showToast("请填写手机号码");
                return;
            }
            // The agreement box is checked after the phone, so an empty number is reported first.
            if (!cbCheck.isChecked()) {
                showToast("请阅读并同意《用户注册协议》");
                return;
            }
            // The default of 0 lets a first request through. A send saved at 1,000,000 ms blocks a
            // click at 1,050,000, whose threshold is 990,000, and allows one at 1,070,000, whose
            // threshold is 1,010,000.
            if (PreferenceUtils.getPrefLong(this, "verification_time", 0)
                    < System.currentTimeMillis() - 60 * 1000) {
                // URLDomain is null until getDomainName finds at least one region or the user
                // picks one.
                if (URLDomain == null){
                    showToast("请选择地区！");
                }else{
                    // Saving the domain and setting it on MyRetrofit before sendVerify sends this
                    // request to the selected region's server.
                    PreferenceUtils.setPrefString(this,"Domain",URLDomain);
                    MyRetrofit.setDomain(URLDomain);
                    sendVerify(phone);
                }
            } else {
                showToast("请间隔60秒后重试");
            }
        }
    }


    /**
     * Picks the region whose area equals location. Each pass without a match rewrites the first
     * entry as a fallback, and a match returns at once. An empty list leaves URLDomain null. The
     * request is bound to the given activity's lifecycle.
     */
    public void getDomainName(final BaseActivity activity) {
        if (NetUtils.isConnectedMes(activity)) {
            showProgressDialog(true, "数据加载中...");
            HashMap<String, String> map = new HashMap<>();
            MyRetrofit.get(activity).create(UserApi.class).getDomainName(map)
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Domain>() {


                        @Override
                        public void onFailure(String msg) {
                        }

                        @Override
                        public void onSucceed(ResultModel<Domain> resultModel) {
                            // On any other status or a null list, only the server message is shown
                            // and domains stays null.
                            if (resultModel.getStatus() == 1 && resultModel.getList()!=null) {
                                dismissProgressDialog();
                                domains =resultModel.getList();
                                for(int i =0;i<domains.size();i++){
                                    if(location.equals(domains.get(i).getArea())){
                                        tvRegion.setText(domains.get(i).getArea());
                                        URLDomain=domains.get(i).getDomain();
                                        return;

                                    }else {
                                        tvRegion.setText(domains.get(0).getArea());
                                        URLDomain=domains.get(0).getDomain();


                                    }
                                }

                            } else {
                                Toast.makeText(activity, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFinish() {
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Shows the regions in a bottom popup and dims the window to 30% opacity; every close path
     * calls dismissPop with the same lp so the dimming is undone.
     */
    private void showDomain(List<Domain> domains) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        View contentView = View.inflate(Register1Activity.this, R.layout.service_tel, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); //设置弹窗宽高
        mPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop(lp);
            }
        });
        mPopupWindow.showAtLocation((View) findViewById(R.id.activity_home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPop(lp);
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPop(lp);
                    // Consumes the back key so it closes only the popup.
                    return true;
                }
                return false;
            }
        });
        RecyclerView rvService = (RecyclerView) contentView.findViewById(R.id.rvService);
        rvService.setLayoutManager(new LinearLayoutManager(this));
        LoginActivity.ServiceAdapter serviceAdapter = new LoginActivity.ServiceAdapter(this, domains);
        serviceAdapter.setOnClickListener(new LoginActivity.ServiceAdapter.OnClickListener() {
            @Override
            public void onClickListener(String area,String domain) {
                tvRegion.setText(area);
                // Only the label and URLDomain change here; the preference and MyRetrofit are
                // updated when a code is requested.
                URLDomain=domain;
                dismissPop(lp);
            }
        });
        rvService.setAdapter(serviceAdapter);
        contentView.findViewById(R.id.pop_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(lp);
            }
        });

    }

    /**
     * Restores full opacity and clears mPopupWindow; once it is null, further calls do nothing.
     */
    public void dismissPop(WindowManager.LayoutParams lp) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            mPopupWindow = null;
        }
    }

    /**
     * phone is final so the success callback can pass it to next.
     */
    private void sendVerify(final String phone) {
        if (NetUtils.isConnectedMes(this)) {
            showProgressDialog(false, "");
            Map map =new HashMap<>();
            map.put("mobile",phone);
            map.put("type",type+"");
            MyRetrofit.get(this).create(UserApi.class).getVerify(map)
                    .compose(this.<Result<ResultModel<Other>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Other>() {
                        @Override
                        public void onFailure(String msg) {

                        }

                        @Override
                        public void onSucceed(ResultModel<Other> resultModel) {
                            if (resultModel == null) {
                                showToast(getString(R.string.server_error_msg));
                                return;
                            }
                            // Only status 1 records the send time and moves on; other statuses
                            // show the server message and stay on this step.
                            if (resultModel.getStatus() == 1) {
                                showToast("验证码已发送，请注意查收");
                                PreferenceUtils.setSettingLong(Register1Activity.this,
                                        "verification_time", System.currentTimeMillis());
                                next(phone);
                            } else {
                                showToast(resultModel.getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Passes the phone and type to Register2Activity and finishes this activity, so going back
     * does not return to step 1.
     */
    private void next(String phone) {
        Intent intent = new Intent(this, Register2Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type",type);
        startActivity(intent);
        finish();
    }
}
