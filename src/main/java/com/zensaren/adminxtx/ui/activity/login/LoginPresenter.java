/*
 * Logs a user in. The view's requestNet receives a callback: onMethod posts mobile, password and a
 * device ID off the main thread, and on status 1 stores the returned user locally and as the
 * application's current user, then opens the main screen; onCancelListener disposes the pending
 * request.
 */
package com.zensaren.adminxtx.ui.activity.login;

import android.content.DialogInterface;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.db.UserInfoDao;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.UserInfo;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.zensaren.adminxtx.util.UniversalID.UniversalID;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginViewInterface> {

    /**
     * Holds the running login request so the cancel listener can stop it; it is set only when
     * onMethod subscribes.
     */
    Disposable disposable;

    public void login(final RxAppCompatActivity activity, final String phone, final String passWord) {
        getView().requestNet(false, "登录中...", new RequestNetInterface() {
            @Override
            public void onMethod() {
                // The device identifier goes in the code field alongside the credentials.
                String universalID = UniversalID.getUniversalID(activity);

                Map<String, String> map = new HashMap<String, String>();
                map.put("mobile", phone);
                map.put("password", passWord);
                map.put("code", universalID);
                // bindToLifecycle ends the stream with the activity, and the stream's Disposable
                // is kept for cancellation.
                disposable =
                        MyRetrofit.get(activity)
                        .create(UserApi.class)
                        .login(map)
                        .compose(activity.<Result<ResultModel<UserInfo>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<UserInfo>() {
                            @Override
                            public void onSucceed(ResultModel<UserInfo> model) {
                                // A reply reaching a finishing activity is dropped, so no toast or
                                // navigation happens.
                                if (!activity.isFinishing()) {
                                    // Status 1 is success; any other status shows the server's
                                    // message and stays on this screen.
                                    if (model.getStatus() == 1) {
                                        UserInfo object = model.getObject();
                                        // The user is saved to the database before it becomes
                                        // current, so the splash presenter's userInfoInit can load
                                        // it back later.
                                        UserInfoDao.insertUser(object);
                                        MyApplication.getInstant().setCureentUser(object);
                                        getView().openMainView();
                                    } else {
                                        getView().showToast(model.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                getView().showToast(error);
                            }

                            @Override
                            public void onFinish() {
                                getView().dismissProgressDialog();
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialogInterface) {
                // Disposing stops the request so none of the callbacks above run after the dialog
                // is cancelled.
                disposable.dispose();
            }
        });
    }
}
