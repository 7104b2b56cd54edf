/*
 * Runs a three-screen flow that sets the payment password after SMS verification, with the integer
 * extra id choosing the screen. With no id it shows the code form: the code button starts a
 * 90-second countdown and requests an SMS, and Next passes the typed code on as id 1. Screen 1
 * collects the first entry and forwards it with the code as id 11. Screen 11 collects the
 * confirmation and posts the code, both entries and the token to setPayPassword.
 */
package com.zensaren.adminxtx.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.PsdEditText;
import com.zensaren.adminxtx.util.SendSmsTimerUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends RxAppCompatActivity implements View.OnClickListener {
    /**
     * Screen selector read from the intent. Any value other than 1 or 11, including the default 0,
     * shows the SMS code form.
     */
    int id = 0;// 1 设置支付密码  11 确认支付密码
    LinearLayout llModification;// 设置支付密码
    LinearLayout llForget;//忘记密码
    ImageView ivBack;
    TextView tvTitle;
    TextView textView;
    PsdEditText ppe_pwd;
    /**
     * First entry, set on screen 1 and read back from the extras on screen 11, where
     * changePassword sends it as p0.
     */
    String paymentCode = "";
    Button btnCode;//验证码按钮
    Button btnNextStep;//提交按钮
    EditText etInput;//验证码输入框
    SendSmsTimerUtils mCountDownTimerUtils;//倒计时工具类
    TextView phone;//显示验证码 已发送至///
    /**
     * On screens 1 and 11 this comes from the intent extra and is null if that extra is absent. On
     * the code form it is replaced by the typed text when Next is tapped.
     */
    String verificationCode = "";//短信验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password2);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Keeps the field's 0 when no extra is present, as when IPaymentActivity opens this screen
        // from its menu.
        id = getIntent().getIntExtra("id", id);
        verificationCode = getIntent().getStringExtra("verificationCode");
        if (id == 1) { //设置支付密码
            tvTitle.setText("设置鲜豆密码");
            llModification = (LinearLayout) findViewById(R.id.llModification);
            llModification.setVisibility(View.VISIBLE);
            textView = (TextView) findViewById(R.id.textView);
            textView.setText("请设置鲜豆密码");
            ppe_pwd = (PsdEditText) findViewById(R.id.ppe_pwd);
            ppe_pwd.initStyle(R.drawable.edit_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
            ppe_pwd.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
                // Fires once the entry is complete. The str argument is unused; the text is read
                // back from the field instead.
                @Override
                public void onFinish(String str) {
                    //获取编辑文本框中输入的密码****
                    paymentCode = ppe_pwd.getText();
                    // Forwards the SMS code and the first entry so the confirming step can send
                    // both. This instance finishes, so Back does not return to the first entry.
                    startActivity(new Intent(ForgetPasswordActivity.this, ForgetPasswordActivity.class).putExtra("id", 11).putExtra("verificationCode", verificationCode).putExtra("paymentCode", paymentCode));
                    finish();
                }
            });
        } else if (id == 11) { //确认支付密码
            tvTitle.setText("设置鲜豆密码");
            // Restores the first entry forwarded by screen 1 so changePassword can send it as p0.
            paymentCode = getIntent().getStringExtra("paymentCode");
            llModification = (LinearLayout) findViewById(R.id.llModification);
            llModification.setVisibility(View.VISIBLE);
            textView = (TextView) findViewById(R.id.textView);
            textView.setText("请确认鲜豆密码");
            ppe_pwd = (PsdEditText) findViewById(R.id.ppe_pwd);
            ppe_pwd.initStyle(R.drawable.edit_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
            ppe_pwd.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
                // Unlike screen 1, this screen stays open while the request runs and closes only
                // on a status-1 reply.
                @Override
                public void onFinish(String str) {
                    String mPassword = ppe_pwd.getText();
                    // The code and the first entry come from the extras, the confirmation from
                    // this screen.
                    changePassword(verificationCode, mPassword);
                }
            });
        } else {
            llForget = (LinearLayout) findViewById(R.id.llForget);
            llForget.setVisibility(View.VISIBLE);
            btnCode = (Button) findViewById(R.id.btnCode);
            btnNextStep = (Button) findViewById(R.id.btnNextStep);
            btnNextStep.setOnClickListener(this);
            etInput = (EditText) findViewById(R.id.etInput);
            // Counts down 90,000 ms in 1,000 ms ticks, which is 90 one-second steps, on the code
            // button; the two colours are passed to the timer helper.
            mCountDownTimerUtils = new SendSmsTimerUtils(btnCode, 90000L, 1000L, R.color.colorAccent, R.color.green);
            btnCode.setOnClickListener(this);
        }
    }

    /**
     * 设置支付密码
     * P0 P1 密码
     * smsnum 短信验证码
     */
    private void changePassword(String sms, String pwd) {
        // Returns without sending anything when the connectivity check fails.
        if (!NetUtils.isConnectedMes(ForgetPasswordActivity.this)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // A missing code is sent as an empty smsNum rather than being left out of the map.
        if (sms != null) {
            map.put("smsNum", sms);
        } else {
            map.put("smsNum", "");
        }
        // p0 is the first entry, p1 the confirmation; the server refuses them when they differ.
        map.put("p0", paymentCode);
        map.put("p1", pwd);
        // The session token comes from the application object, the same source getCode uses.
        map.put("token", MyApplication.getInstant().getToken());
        // Bound to this activity's lifecycle, run on the IO scheduler and delivered on the main
        // thread, where the toasts are shown.
        MyRetrofit.get(this).create(UserApi.class)
                .setPayPassword(map)
                .compose(this.<Result<ResultModel>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer() {
                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSucceed(ResultModel resultModel) {
                        // A null result shows nothing and keeps the confirmation screen open.
                        if (resultModel == null) {
                            return;
                        }
                        // Status 1 means success: the server message is shown and this last screen
                        // closes. That ends the flow, since the code form and screen 1 already
                        // finished. Any other status shows the server message and leaves the
                        // screen open.
                        if (resultModel.getStatus() == 1) {
                            Toast.makeText(ForgetPasswordActivity.this, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 获取短信验证码
     */
    private void getCode() {
        // Skips the SMS request when the connectivity check fails; the countdown has already
        // started by then.
        if (!NetUtils.isConnectedMes(ForgetPasswordActivity.this)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Only the token is sent; no phone number travels with the request.
        map.put("token", MyApplication.getInstant().getToken());

        MyRetrofit.get(ForgetPasswordActivity.this)
                .create(UserApi.class)
                .sendSms(map)
                .compose(this.<Result<ResultModel>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer() {
                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(ForgetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSucceed(ResultModel resultModel) {


                        if (resultModel == null) {
                            return;
                        }
                        if (resultModel.getStatus() == 1) {
                            Toast.makeText(ForgetPasswordActivity.this, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                            // The sent-to hint is looked up and shown only after a successful
                            // send.
                            phone = (TextView) findViewById(R.id.phone);
                            phone.setVisibility(View.VISIBLE);
                            String mobile = MyApplication.getInstant().getCureentUser().getMobile();
                            // Masks the middle four digits of each 11-digit run, so 13812345678
                            // becomes 138****5678. A number with no such run is shown unchanged.
                            String replace = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                            phone.setText("验证码已发送至"+replace+"请注意查收！");
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack://返回
                finish();
                break;
            case R.id.btnCode://验证码
                // The countdown starts before the request, so it runs whether the send succeeds,
                // fails or is stopped by the connectivity check.
                mCountDownTimerUtils.start();
                //短信验证码发送
                getCode();
                break;
            case R.id.btnNextStep://提交

                // The typed code replaces any value taken from the intent. Only emptiness is
                // checked, not length or format.
                verificationCode = etInput.getText().toString();
                if (verificationCode.equals("")) {
                    Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    //设置支付密码
                    startActivity(new Intent(ForgetPasswordActivity.this, ForgetPasswordActivity.class).putExtra("id", 1).putExtra("verificationCode", verificationCode));
                    // Finishes the code form as screen 1 opens, carrying the code forward in the
                    // extras.
                    finish();
                }


                break;
        }
    }
}
