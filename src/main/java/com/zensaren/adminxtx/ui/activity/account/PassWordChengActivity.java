/*
 * Lets a signed-in user change their password. initView looks up the three password fields and the
 * submit button, initListener sends the button's clicks to handleOnClick, and handleOnClick checks
 * the input before fixPassword posts it. The request runs on the io scheduler and its callbacks
 * run on the main thread. There a success stores any returned token on the current user, saves
 * that user and closes the screen.
 */
package com.zensaren.adminxtx.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.db.UserInfoDao;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.UserInfo;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PassWordChengActivity extends BaseActivity {
    private EditText etPassword;
    private EditText etPassword2;
    private EditText etOldPassword;
    private Button mSetPwd;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_password_cheng;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        etPassword = (EditText) findViewById(R.id.etPassword);
        etPassword2 = (EditText) findViewById(R.id.etPassword2);
        etOldPassword = (EditText) findViewById(R.id.etOldPassword);
        mHeader.setTitle("修改密码");
        mHeader.mRightLabel.setVisibility(View.GONE);
        mSetPwd = Utils.findView(this, R.id.register_set_password);
    }

    @Override
    protected void initListener() {
        mSetPwd.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        // Checks run in order and stop at the first failure, each with its own toast: old password
        // present, new password present and at least 6 characters, confirmation present, and
        // confirmation equal to the new one. For example, a 5-character new password is refused
        // before the confirmation field is even looked at.
        if (v.getId() == R.id.register_set_password) {
            String oldPassword = etOldPassword.getText().toString();
            String password = etPassword.getText().toString();
            String password2 = etPassword2.getText().toString();
            if (StringUtils.isEmpty(oldPassword)) {
                showToast("请输入旧密码");
                return;
            }
            if (StringUtils.isEmpty(password)) {
                showToast("请输入密码");
                return;
            }
            if (password.length() < 6) {
                showToast("密码长度必须大于等于6位");
                return;
            }
            if (StringUtils.isEmpty(password2)) {
                showToast("请输入确认密码");
                return;
            }
            if (!password.equals(password2)) {
                showToast("两次密码不一致!");
                return;
            }
            fixPassword(oldPassword, password);
        }
    }

    private void fixPassword(String oldPassword, String newPassword) {
        // Nothing is sent and no dialog is shown when NetUtils.isConnectedMes returns false.
        if (NetUtils.isConnectedMes(this)) {
            showProgressDialog(false, "");
            Map<String, String> map = new HashMap<>();
            // The new password goes in both newPassword and reNewPassword, because handleOnClick
            // has already made sure the two typed copies match.
            map.put("newPassword", newPassword);
            map.put("reNewPassword", newPassword);
            map.put("oldPassword", oldPassword);
            map.put("token", MyApplication.getInstant().getToken());
            MyRetrofit.get(this).create(UserApi.class).fixPassword(map)
                    .compose(PassWordChengActivity.this.<Result<ResultModel<UserInfo>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<UserInfo>() {
                        @Override
                        public void onSucceed(ResultModel<UserInfo> resultModel) {
                            // A null body is reported with the generic server error text and
                            // leaves the screen open.
                            if (resultModel == null) {
                                showToast(getString(R.string.server_error_msg));
                                return;
                            }
                            // Status 1 means success. Any other status shows the server's message
                            // and keeps the user on this screen to try again.
                            if (resultModel.getStatus() == 1) {
                                if (resultModel.getObject() != null) {
                                    // The response may carry a token. When it does, that token
                                    // replaces the current user's token and the user is written
                                    // back through UserInfoDao, so the stored record holds it. The
                                    // toast and finish happen even when no object is returned.
                                    MyApplication.getInstant().getCureentUser().setToken(resultModel.getObject().getToken());
                                    UserInfoDao.insertUser(MyApplication.getInstant().getCureentUser());
                                }
                                showToast("设置成功！");
                                finish();
                            } else {
                                showToast(resultModel.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String result) {
                        }

                        @Override
                        public void onFinish() {
                            // Closes the dialog opened just before the request was made.
                            dismissProgressDialog();
                        }
                    });
        }

    }


}
