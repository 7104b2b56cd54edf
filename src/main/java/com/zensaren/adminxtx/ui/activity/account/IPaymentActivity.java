/*
 * Runs the payment-password menu and the change-password flow, with the integer extra id choosing
 * the screen. With no id it shows the menu, whose rows open this class as id 1 or open
 * ForgetPasswordActivity. Screen 1 takes the current password, screen 11 the new one (refusing one
 * equal to the current), and screen 12 the repeat. Each screen forwards the earlier entries in
 * extras and finishes as the next opens. On a matching repeat, changePassword posts the old
 * password, the new one twice and the token to setPayPassword.
 */
package com.zensaren.adminxtx.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/*
 *  我的鲜豆  设置鲜豆密码
 * */
public class IPaymentActivity extends RxAppCompatActivity implements View.OnClickListener {
    LinearLayout llIPayment;//我的鲜豆  设置支付密码
    RelativeLayout rlModification;//我的鲜豆  修改密码
    RelativeLayout rlForget;//我的鲜豆  忘记密码
    LinearLayout llModification;//修改密码
    ImageView ivBack;
    TextView tvTitle;
    /**
     * Any value other than 1, 11 or 12, including the default 0, shows the menu.
     */
    int id = 0;// 1 输入当前密码  11 输入新密码  12 再次输入新密码
    TextView textView;
    PsdEditText ppe_pwd;
    /**
     * Entry from screen 1, carried through the extras to screens 11 and 12 and sent as oldP.
     */
    String originalPassword = "";//原始密码
    /**
     * New entry from screen 11, read from the extras on screen 12.
     */
    String password = "";//第一次设置密码
    /**
     * Repeat entry from screen 12, compared with password before anything is sent.
     */
    String mPassword = "";//第二次设置密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipayment);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        id = getIntent().getIntExtra("id", id);
        // Both extras are absent on the menu and on screen 1, which leaves these fields null
        // there. They are read only on the later screens.
        originalPassword = getIntent().getStringExtra("originalPassword");
        password = getIntent().getStringExtra("password");
        initView();
    }

    private void initView() {
        if (id == 1) {//修改密码
            tvTitle.setText("修改密码");
            ivBack = (ImageView) findViewById(R.id.ivBack);
            ivBack.setOnClickListener(this);
            llModification = (LinearLayout) findViewById(R.id.llModification);
            llModification.setVisibility(View.VISIBLE);
            textView = (TextView) findViewById(R.id.textView);
            textView.setText("请输入当前密码,以验证身份");
            ppe_pwd = (PsdEditText) findViewById(R.id.ppe_pwd);
            ppe_pwd.initStyle(R.drawable.edit_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
            ppe_pwd.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
                @Override
                public void onFinish(String str) {
                    //获取编辑文本框中输入的密码****
                    String mPassword = ppe_pwd.getText();
                    // Only the entry is carried forward. It is not checked here; the server first
                    // sees it as oldP on screen 12.
                    startActivity(new Intent(IPaymentActivity.this, IPaymentActivity.class).putExtra("id", 11).putExtra("originalPassword", mPassword));
                    finish();
                }
            });

        } else if (id == 11) {//输入新密码
            tvTitle.setText("修改密码");
            ivBack = (ImageView) findViewById(R.id.ivBack);
            ivBack.setOnClickListener(this);
            llModification = (LinearLayout) findViewById(R.id.llModification);
            llModification.setVisibility(View.VISIBLE);
            textView = (TextView) findViewById(R.id.textView);
            textView.setText("请输入新密码");
            ppe_pwd = (PsdEditText) findViewById(R.id.ppe_pwd);
            ppe_pwd.initStyle(R.drawable.edit_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
            ppe_pwd.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
                @Override
                public void onFinish(String str) {

                    //获取编辑文本框中输入的密码****
                    String mPassword = ppe_pwd.getText();
                    // When the new entry equals the current one, a toast appears and the screen
                    // stays open so the user can enter another.
                    if (originalPassword.equals(mPassword)) {
                        Toast.makeText(IPaymentActivity.this, "原密码不能与新密码一致！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Carries both the current and the new entry to the repeat screen.
                        startActivity(new Intent(IPaymentActivity.this, IPaymentActivity.class).putExtra("id", 12).putExtra("originalPassword", originalPassword).putExtra("password", mPassword));
                        finish();
                    }

                }
            });

        } else if (id == 12) {//确认密码
            tvTitle.setText("修改密码");
            ivBack = (ImageView) findViewById(R.id.ivBack);
            ivBack.setOnClickListener(this);
            llModification = (LinearLayout) findViewById(R.id.llModification);
            llModification.setVisibility(View.VISIBLE);
            textView = (TextView) findViewById(R.id.textView);
            textView.setText("请再次输入新密码");
            ppe_pwd = (PsdEditText) findViewById(R.id.ppe_pwd);
            ppe_pwd.initStyle(R.drawable.edit_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);

            ppe_pwd.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
                @Override
                public void onFinish(String str) {
                    mPassword = ppe_pwd.getText();
                    // A mismatch only shows a toast and keeps the repeat screen. A match sends the
                    // forwarded new password.
                    if (mPassword.equals(password)) {
                        //修改支付密码
                        changePassword(originalPassword, password);
                    } else {
                        Toast.makeText(IPaymentActivity.this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            // Menu branch, shown when no recognised id arrived.
            tvTitle.setText("鲜豆密码管理");
            llIPayment = (LinearLayout) findViewById(R.id.llIPayment);
            llIPayment.setVisibility(View.VISIBLE);
            rlModification = (RelativeLayout) findViewById(R.id.rlModification);
            rlForget = (RelativeLayout) findViewById(R.id.rlForget);
            ivBack = (ImageView) findViewById(R.id.ivBack);
            rlModification.setOnClickListener(this);
            rlForget.setOnClickListener(this);
            ivBack.setOnClickListener(this);
        }
    }

    /**
     * 修改支付密码
     * P0 P1 密码
     * oldP  原始密码
     */
    private void changePassword(String old, String pwd) {
        if (!NetUtils.isConnectedMes(IPaymentActivity.this)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Since screen 12 already matched the two entries, the new password fills both p0 and p1,
        // and oldP carries the current password.
        map.put("oldP", old);
        map.put("p0", pwd);
        map.put("p1", pwd);
        map.put("token", MyApplication.getInstant().getToken());
        MyRetrofit.get(this).create(UserApi.class)
                .setPayPassword(map)
                .compose(this.<Result<ResultModel>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer() {
                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(IPaymentActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSucceed(ResultModel resultModel) {
                        if (resultModel == null) {
                            return;
                        }
                        // On status 1 a fixed success message is shown and the repeat screen
                        // closes. Screens 1 and 11 already finished, so the menu is next in view.
                        if (resultModel.getStatus() == 1) {
                            Toast.makeText(IPaymentActivity.this, "密码修改成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Any other status shows the server's message and keeps the repeat
                            // screen open.
                            Toast.makeText(IPaymentActivity.this, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every screen registers ivBack, so this case serves the menu and all three password
            // screens.
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlModification://修改密码
                // Opens a new instance of this class on screen 1, while the menu stays open
                // beneath the flow.
                startActivity(new Intent(IPaymentActivity.this, IPaymentActivity.class).putExtra("id", 1));
                break;
            case R.id.rlForget://忘记密码
                // Opened without an id, so ForgetPasswordActivity starts on its SMS code form.
                startActivity(new Intent(IPaymentActivity.this, ForgetPasswordActivity.class));
                break;
        }
    }
}
