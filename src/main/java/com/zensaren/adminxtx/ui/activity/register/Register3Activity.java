/*
 * Final registration step: it reads the phone and the verified code from the intent, checks the
 * two password fields locally, then calls regBusiness. On status 1 with a non-null object, the
 * returned UserInfo is written to the database through UserInfoDao and set as the application's
 * current user. MainActivity is then started, and ActivityManager.finishOtherActivity receives a
 * list holding the MainActivity instance.
 */
package com.zensaren.adminxtx.ui.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.ActivityManager;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.db.UserInfoDao;
import com.zensaren.adminxtx.entity.Bean;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.UserInfo;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.activity.main.MainActivity;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Register3Activity extends BaseActivity {

    private EditText etPassword, etPassword2;
    private Button mSetPwd;
    private String phone;
    /**
     * Verification code accepted in Register2Activity; it is sent again with the registration
     * request.
     */
    private String verify;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register3;
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        verify = getIntent().getStringExtra("verify");
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword2 = (EditText) findViewById(R.id.etPassword2);
        mHeader.setTitle(getString(R.string.register));
        mHeader.mRightLabel.setText("3/3");
        mHeader.mRightLabel.setVisibility(View.VISIBLE);
        mSetPwd = Utils.findView(this, R.id.register_set_password);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        mSetPwd.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        switch (v.getId()) {
            case R.id.register_set_password:
                // The checks run in order and stop at the first failure: empty password, fewer
                // than 6 characters (for example, "abc12" has 5 and is rejected, while "abc123"
                // passes), empty confirmation, then a mismatch between the two.
                String pwd1 = etPassword.getText().toString();
                String pwd2 = etPassword2.getText().toString();
                if (StringUtils.isEmpty(pwd1)){
                    showToast("请输入密码");
                    return;
                }
                if (pwd1.length()<6){
                    showToast("密码长度必须大于等于6位");
                    return;
                }
                if (StringUtils.isEmpty(pwd2)){
                    showToast("请输入确认密码");
                    return;
                }
                if (!pwd1.equals(pwd2)){
                    showToast("两次密码不一致!");
                    return;
                }
                register(pwd1);
                break;
        }
    }

    /**
     * The password is sent as both password and repassword, since handleOnClick already required
     * the two fields to match. Returns without a dialog when NetUtils reports no connection.
     */
    private void register(String pwd) {
        if (!NetUtils.isConnectedMes(this)) {
            return;
        }
        showProgressDialog(false, "");
        Map<String, String> map = new HashMap<>();
        map.put("password", pwd);
        map.put("repassword", pwd);
        map.put("mobile", phone);
        map.put("verify", verify);
        MyRetrofit.get(this).create(UserApi.class).regBusiness(map).compose(this.<Result<ResultModel<Bean>>>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyConsumer<Bean>() {
            @Override
            public void onSucceed(ResultModel<Bean> bean) {
                if (bean == null) {
                    showToast(getString(R.string.server_error_msg));
                    return;
                }
                // A status other than 1, or a missing object, shows the server message and keeps
                // the user on this screen.
                if (bean.getStatus()!=1 || bean.getObject()==null){
                    showToast(bean.getMessage());
                    return;
                }
                UserInfo info = bean.getObject().getData();
                //把用户信息保存到数据库去
                UserInfoDao.insertUser(info);
                MyApplication.getInstant().setCureentUser(info);
                next();
            }

            @Override
            public void onFailure(String err) {
                // The failure text is shown as a toast.
                showToast(err);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Starts MainActivity, then passes ActivityManager.finishOtherActivity a one-item list holding
     * the activity it returns for MainActivity. That list is filled in the instance initializer of
     * the anonymous ArrayList subclass.
     */
    private void next(){
        startActivity(new Intent(this, MainActivity.class));
        ActivityManager.getInstance().finishOtherActivity(new ArrayList<Activity>() {
            {
                add(ActivityManager.getInstance().getActivity(MainActivity.class));
            }
        });
    }
}
