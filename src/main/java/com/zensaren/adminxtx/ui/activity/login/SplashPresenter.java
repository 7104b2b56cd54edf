/*
 * Restores and checks the signed-in user for the splash screen. userInfoInit loads a stored user
 * into the application, and verifyToken either sends the view straight to login or asks the server
 * for the user behind the current token: a status of 1 refreshes the stored and current user and
 * opens the main screen, any other reply clears them and opens login.
 */
package com.zensaren.adminxtx.ui.activity.login;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.db.UserInfoDao;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.UserInfo;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SplashPresenter extends BasePresenter<SplashViewInterface> {

    public void userInfoInit() {
        // If nothing is stored, the current user is left unchanged.
        UserInfo userInfo = UserInfoDao.query();                            //查询本地保存的UserInfo
        if (userInfo != null) {
            MyApplication.getInstant().setCureentUser(userInfo);
        }
    }

    /**
     * With no current user, login opens directly; otherwise the token is checked with the server.
     * Without a connection no request is made and login opens, as after a failed request.
     */
    public void verifyToken(final RxAppCompatActivity rxActivity) {

        MyApplication.getInstant().isUserExist();
        if (!MyApplication.getInstant().isUserExist()) {
            getView().openLoginView();
        } else {
            if (NetUtils.isConnectedMes(rxActivity)) {
                Map<String, String> map = new HashMap<String, String>();
                // The current user's token is the only field sent; it identifies the session to
                // check.
                map.put("token", MyApplication.getInstant().getCureentUser().getToken());
                MyRetrofit.get(rxActivity)
                        .create(UserApi.class)
                        .userinfoByToken(map)
                        .compose(rxActivity.<Result<ResultModel<UserInfo>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<UserInfo>() {

                            @Override
                            public void onSucceed(ResultModel<UserInfo> model) {
                                // Replies after the activity starts finishing are dropped.
                                if (!rxActivity.isFinishing()) {
                                    if (model.getStatus() == 1) {
                                        UserInfo object = model.getObject();
                                        // The response's user object gets the token that was sent,
                                        // so the saved and current user keep a token for the next
                                        // check.
                                        object.setToken(MyApplication.getInstant().getCureentUser().getToken());
                                        // Saved before it becomes current, matching the order used
                                        // at login.
                                        UserInfoDao.insertUser(object);
                                        MyApplication.getInstant().setCureentUser(object);
                                        getView().openMainView();
                                    } else {
                                        //如果登录过期 就重新登录
                                        UserInfoDao.clerUserInfo();
                                        // The in-memory user is cleared along with the stored one,
                                        // so it does not outlive the cleared record.
                                        MyApplication.getInstant().setCureentUser(null);
                                        getView().openLoginView();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                // A failed request is shown with a fixed error code prefix and
                                // then handled by opening login, but without clearing the stored
                                // user.
                                getView().showToast("错误代码1101：" + error);
                                getView().openLoginView();
                            }

                            @Override
                            public void onFinish() {
                                // Dismissing is skipped once the activity is finishing.
                                if (!rxActivity.isFinishing())
                                    getView().dismissProgressDialog();
                            }
                        });
            } else {
                getView().openLoginView();
            }
        }
    }
}
