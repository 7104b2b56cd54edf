/*
 * Lets a user reset a forgotten password with a phone number, a verification code and a new
 * password typed twice. On start it fetches the region list from the server and preselects the
 * region matching the "location" extra, or else the first one. The user can change the region from
 * a bottom popup. Requesting a code writes the selected region's domain to the "Domain" preference
 * and points MyRetrofit at it. Submitting requires that preference to be set, so a code must be
 * requested before the reset can go out, and a successful reset closes the screen.
 */
package com.zensaren.adminxtx.ui.activity.register;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.jakewharton.rxbinding2.view.RxView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.constant.Constants;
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
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

//忘记密码：第一步：填写手机号码，新密码，验证码
public class ForgetPasswordActivity extends BaseActivity {
    private EditText etPassword;
    private EditText etPassword2;
    EditText etPhone;
    EditText etVerify;
    TextView tvAgen;
    TextView tvRegion;
    /**
     * Regions returned by getDomainName; stays null until that call succeeds, and tapping the
     * region label does nothing while it is null.
     */
    List<Domain> domains =null;
    /**
     * Domain of the selected region, set by getDomainName or the popup; it is saved and applied to
     * MyRetrofit only when a code is requested.
     */
    String URLDomain=null;
    /**
     * Region name from the launching intent, compared with each Domain's area to pick the initial
     * region.
     */
    String location=null;
    /**
     * Sent as the "type" field of the verification-code request; fixed here rather than read from
     * the intent.
     */
    int type =2;

    /**
     * Phone number captured by the last click of either button; resetPassword reads this field
     * rather than a parameter, so the submit handler must assign it first.
     */
    private String phone;
    private Button mPostVerify;
    /**
     * The open region popup, or null when none is showing; dismissPop relies on the null to run
     * its cleanup only once.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Must be read before getDomainName runs, because its callback compares each region's area
        // against it.
        location=getIntent().getStringExtra("location");
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword2 = (EditText) findViewById(R.id.etPassword2);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvAgen = (TextView) findViewById(R.id.tvAgen);
        etVerify = (EditText) findViewById(R.id.etVerify);
        tvRegion =(TextView)findViewById(R.id.tvRegion);
        tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (domains!=null){
                    showDomain(domains);
                }
            }
        });
        // The result arrives later on the main thread, so URLDomain can still be null when the
        // user first taps a button.
        getDomainName(this);
        mHeader.setTitle("找回密码");
        mHeader.mRightLabel.setVisibility(View.GONE);
        mPostVerify = Utils.findView(this, R.id.register_post_verify);

        // throttleFirst passes only the first click in each Constants.THROTTLEFIRST millisecond
        // window, so quick repeated taps do not send duplicate requests; the checks below stop at
        // the first failure with a toast.
        RxView.clicks(mPostVerify).throttleFirst(Constants.THROTTLEFIRST,TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                phone = etPhone.getText().toString();
                final String password = etPassword.getText().toString();
                String confirmPassword = etPassword2.getText().toString();
                final String verify = etVerify.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    showToast("请填写手机号码");
                    return;
                }
                if (StringUtils.isEmpty(verify)) {
                    showToast("请填写验证码");
                    return;

                }

                if (StringUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                // Only a minimum length is enforced: "abcde" is rejected and "abcdef" passes.
                if (password.length() < 6) {
                    showToast("密码长度必须大于等于6位");
                    return;
                }
                if (StringUtils.isEmpty(confirmPassword)) {
                    showToast("请输入确认密码");
                    return;
                }
                if(!password.equals(confirmPassword)){
                    showToast("两次密码不一致!");
                    return;
                }
                // The "Domain" preference is written only by the code-request handler, so this
                // check fails until a code has been requested, even if a region is already shown.
                if (PreferenceUtils.getPrefString(ForgetPasswordActivity.this, "Domain", "").equals("")) {
                    showToast("请选择地区!");
                    return;
                }

                // confirmPassword is not passed on, since it was already checked equal to
                // password.
                resetPassword(verify, password);
            }
        });

        //获取验证码
        RxView.clicks(tvAgen).throttleFirst(Constants.THROTTLEFIRST,TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Code request: only the phone number is checked here, then the cooldown and the
                // selected region.
                phone = etPhone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    showToast("请填写手机号码");
                    return;
                }
                // Cooldown check with the default 0, so a first request always passes. If the last
                // send was saved at 1,000,000 ms, a click at 1,050,000 compares against 990,000
                // and waits. A click at 1,070,000 compares against 1,010,000 and proceeds.
                if (PreferenceUtils.getPrefLong(ForgetPasswordActivity.this, "verification_time", 0)
                        < System.currentTimeMillis() - 60 * 1000) {
                    // The domain is saved and set on MyRetrofit before sendVerify, so both this
                    // request and the later reset go to the selected region's server.
                    if(URLDomain!=null){
                        PreferenceUtils.setPrefString(ForgetPasswordActivity.this, "Domain", URLDomain);
                        MyRetrofit.setDomain(URLDomain);
                        sendVerify(phone);
                    }else {
                        showToast("请选择地区！");
                        return;
                    }

                } else {
                    showToast("请间隔60秒后重试");
                }

            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void handleOnClick(View v) {

    }
    //忘记密码：提交验证码和新密码
    private void resetPassword(String verify, String password) {
        // If isConnectedMes reports no connection, nothing is sent and no dialog is shown.
        if (NetUtils.isConnectedMes(this)) {
            showProgressDialog(false, "");
            Map<String, String> map = new HashMap<>();
            map.put("verify", verify);
            map.put("mobile", phone);
            map.put("password", password);
            // Both fields carry the same value because the two entries were compared before this
            // call.
            map.put("repassword", password);

            // bindToLifecycle ends the subscription with the activity's lifecycle; the request
            // runs on the io scheduler and the callbacks on the main thread, so they can show
            // toasts and close the screen.
            MyRetrofit.get(this).create(UserApi.class).updatePassword(map)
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
                            // Only status 1 counts as success; any other status shows the server's
                            // message and keeps the screen open.
                            if (resultModel.getStatus() == 1) {
                                showToast("修改成功!");
                                next();
                            } else {
                                showToast(resultModel.getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Hides the dialog shown before the request, whatever the outcome.
                            dismissProgressDialog();
                        }
                    });
        }
    }

    private void sendVerify(String phone) {

        if (NetUtils.isConnectedMes(this)) {
            showProgressDialog(false, "");
            Map map =new HashMap<>();
            map.put("mobile",phone);
            // The number is sent as text, so 2 goes out as "2".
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
                            if (resultModel.getStatus() == 1) {
                                showToast("验证码已发送，请注意查收");
                                // Saving the send time starts the 60-second cooldown checked by
                                // the code-request handler.
                                PreferenceUtils.setSettingLong(ForgetPasswordActivity.this,
                                        "verification_time", System.currentTimeMillis());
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

    private void next() {
        finish();
    }

    /**
     * Loads the regions and preselects one. With domains [A, B, C] and location equal to B's area,
     * the first pass sets A as a fallback, the second matches B and returns, leaving B selected.
     * With no match the loop ends on A, and an empty list leaves URLDomain null.
     */
    public void getDomainName(final RxAppCompatActivity activity) {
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
                            // On any other status, or a null list, only the server message is
                            // shown and domains stays null, so the picker stays disabled.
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
     * Shows the regions as a bottom popup over activity_home and dims the window to 30% opacity.
     * Selection, cancel, the back key, a touch on the content and the popup's own dismissal all go
     * through dismissPop with the same lp object, so the dimming is undone.
     */
    private void showDomain(List<Domain> domains) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        View contentView = View.inflate(ForgetPasswordActivity.this, R.layout.service_tel, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // The last argument makes the popup focusable, so the key listener below receives the back
        // key.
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
                    // Consumes the back key so it closes only the popup, not the activity.
                    return true;
                }
                return false;
            }
        });
        RecyclerView rvService = (RecyclerView) contentView.findViewById(R.id.rvService);
        rvService.setLayoutManager(new LinearLayoutManager(this));
        // A picked row reports its area and domain through this callback.
        LoginActivity.ServiceAdapter serviceAdapter = new LoginActivity.ServiceAdapter(this, domains);
        serviceAdapter.setOnClickListener(new LoginActivity.ServiceAdapter.OnClickListener() {
            @Override
            public void onClickListener(String area,String domain) {
                tvRegion.setText(area);
                // Selection updates only the label and URLDomain; the preference and MyRetrofit
                // change when a code is requested.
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
     * Restores full opacity and clears mPopupWindow; once the field is null, later calls from the
     * other close paths do nothing.
     */
    public void dismissPop(WindowManager.LayoutParams lp) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            mPopupWindow = null;
        }
    }
}
