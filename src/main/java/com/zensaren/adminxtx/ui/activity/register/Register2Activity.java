/*
 * Second of three registration screens: it shows the phone number passed in, lets the user type
 * the SMS code, checks it with the server, and can ask for a new code. The phone and the type
 * extra are read in initView and sent with both the check and the resend request. When the check
 * returns status 1, the phone and code go to Register3Activity and this screen finishes. Resends
 * are limited by a timestamp kept in preferences under verification_time, which is written only
 * after the server confirms a send.
 */
package com.zensaren.adminxtx.ui.activity.register;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class Register2Activity extends BaseActivity {

    TextView tvPhone;
    EditText etVerify;
    TextView tvAgen;
    private Button mPostVerify;

    private String phone;
    /**
     * Registration type from the intent; it is 1 when the extra is absent and is sent as a string
     * in both request maps.
     */
    int type;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register2;
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        type = getIntent().getIntExtra("type", 1);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvAgen = (TextView) findViewById(R.id.tvAgen);
        tvAgen.setOnClickListener(this);
        etVerify = (EditText) findViewById(R.id.etVerify);
        tvPhone.setText(String.format("验证码已发送至手机号：%s", phone));
        mHeader.setTitle(getString(R.string.register));
        mHeader.mRightLabel.setText("2/3");
        mHeader.mRightLabel.setVisibility(View.VISIBLE);
        mPostVerify = Utils.findView(this, R.id.register_post_verify);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        mPostVerify.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        switch (v.getId()) {
            case R.id.register_post_verify:
                // An empty code stops here with a toast, and no request is made.
                String verify = etVerify.getText().toString();
                if (StringUtils.isEmpty(verify)) {
                    showToast("请填写验证码");
                    return;
                }
                checkVerify(verify);
                break;

            case R.id.tvAgen:
                // The default of 0 means a phone with no stored send time always passes the check
                // below.
                long lastSendTime = PreferenceUtils.getPrefLong(this, "verification_time", 0);
                // Blocks a resend within 60 seconds of the last recorded send; for example, a
                // stored 100000 ms with the time now at 130000 ms gives 100000 >= 70000, so the
                // toast is shown instead.
                if (lastSendTime >= System.currentTimeMillis() - 60 * 1000) {
                    showToast("请间隔60秒后重试");
                    return;
                }
                sendVerify(phone);
                break;
        }
    }

    /**
     * Posts verify, mobile and type to checkVerify, and returns without showing a dialog when
     * NetUtils reports no connection. The progress dialog shown before the call is dismissed in
     * onFinish.
     */
    private void checkVerify(final String verify) {
        if (!NetUtils.isConnectedMes(this)) {
            return;
        }
        showProgressDialog(false, "");
        Map<String, String> map = new HashMap<>();
        map.put("verify", verify);
        map.put("mobile", phone);
        map.put("type", type + "");
        // bindToLifecycle ties the request to the activity lifecycle; the call runs on the io
        // scheduler and the callbacks run on the main thread, so they can touch views.
        MyRetrofit.get(this).create(UserApi.class).checkVerify(map).compose(this.<Result<ResultModel<Other>>>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyConsumer<Other>() {
            @Override
            public void onSucceed(ResultModel<Other> other) {
                // A null body is reported as a server error; any status other than 1 shows the
                // server's own message.
                if (other == null) {
                    showToast(getString(R.string.server_error_msg));
                    return;
                }
                if (other.getStatus() == 1) {
                    next(verify);
                } else {
                    showToast(other.getMessage());
                }
            }

            @Override
            public void onFailure(String err) {

            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Follows the same request pattern as checkVerify, with agree fixed to 1.
     */
    private void sendVerify(final String phone) {
        if (!NetUtils.isConnectedMes(this)) {
            return;
        }
        showProgressDialog(false, "");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("agree", "1");
        map.put("type", type + "");
        MyRetrofit.get(this).create(UserApi.class).getVerify(map).compose(this.<Result<ResultModel<Other>>>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyConsumer<Other>() {
            @Override
            public void onSucceed(ResultModel<Other> other) {
                if (other == null) {
                    showToast(getString(R.string.server_error_msg));
                    return;
                }
                if (other.getStatus() == 1) {
                    showToast("验证码已发送，请注意查收");
                    // The send time is stored only on success, so a failed request does not start
                    // the 60 second wait.
                    PreferenceUtils.setSettingLong(Register2Activity.this, "verification_time", System.currentTimeMillis());
                } else {
                    showToast(other.getMessage());
                }
            }

            @Override
            public void onFailure(String err) {

            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Calling finish removes this step from the back stack once the code has been accepted.
     */
    private void next(String verify) {
        Intent intent = new Intent(this, Register3Activity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("verify", verify);
        startActivity(intent);
        finish();
    }
}
