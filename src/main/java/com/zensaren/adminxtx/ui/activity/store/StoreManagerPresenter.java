/*
 * Sends store-owner requests through Retrofit and RxJava and reports the results to a
 * StoreManagerInterface view. Each public method passes its request to the view's requestNet as an
 * onMethod body. Inside, the call is subscribed on the io scheduler, observed on the main thread
 * and bound to the given activity's lifecycle. The success and finish callbacks return early once
 * the activity is finishing, so a closing screen gets no data or dialog changes. getUserInfo
 * refreshes the cached current user, setStoreInfo writes one named store field, and uploadImage
 * posts an image and hands its URL to the view.
 */
package com.zensaren.adminxtx.ui.activity.store;

import android.content.DialogInterface;
import android.content.Intent;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.db.UserInfoDao;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.UserInfo;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StoreManagerPresenter extends BasePresenter<StoreManagerInterface> {


    /**
     * Fetches the user record for the current token. On status 1 it replaces both the stored and
     * the in-memory current user; any other status clears both. A current user must already be
     * set, because its token is read when the request is built and again when the reply arrives.
     */
    public void getUserInfo(final RxAppCompatActivity rxActivity) {
        getView().requestNet(true, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("token", MyApplication.getInstant().getCureentUser().getToken());
                MyRetrofit.get(rxActivity)
                        .create(UserApi.class)
                        .userinfoByToken(map)
                        .compose(rxActivity.<Result<ResultModel<UserInfo>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<UserInfo>() {
                            @Override
                            public void onSucceed(ResultModel<UserInfo> data) {
                                if (!rxActivity.isFinishing()) {
                                    if (data.getStatus() == 1) {
                                        UserInfo userInfo = data.getObject();
                                        // The token is copied from the previous current user
                                        // before that user is replaced, so the stored and cached
                                        // record keep the token that the other requests read.
                                        userInfo.setToken(MyApplication.getInstant().getCureentUser().getToken());
                                        // The user is saved through UserInfoDao first and then
                                        // made current, so both copies hold the same record before
                                        // the view and any broadcast receivers react.
                                        UserInfoDao.insertUser(userInfo);
                                        MyApplication.getInstant().setCureentUser(userInfo);
                                        getView().onSetData(userInfo);
                                        // Sent only after the new user is stored and cached, so
                                        // any receiver registered for this action sees the updated
                                        // current user.
                                        rxActivity.sendBroadcast(new Intent("com.zensaren.adminxtx.ui.activity.store.StoreManagerActivity.onUploadImgSucceed"));
                                    } else {
                                        // For a non-1 status the stored user and the in-memory
                                        // current user are both cleared, and no view callback runs
                                        // in this branch.
                                        UserInfoDao.clerUserInfo();
                                        MyApplication.getInstant().setCureentUser(null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                // Unlike onSucceed and onFinish, this callback does not check
                                // isFinishing before it shows the message.
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                // The early return keeps a finishing activity from having its
                                // progress dialog touched.
                                if (rxActivity.isFinishing()) {
                                    return;
                                }
                                getView().dismissProgressDialog();
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }
        });
    }

    /**
     * 保存店铺信息
     *
     * @param name 字段名
     * @param val  字段值
     */
    public void setStoreInfo(final RxAppCompatActivity rxActivity, final String name, final String val) {
        // Sends the name and val pair with the current user's token. On status 1 the view gets val
        // back through the callback that matches name. For example, name "store_status" with val
        // "1" leads to onUploadShopStatusSucceed("1"). A name outside store_name, store_status and
        // store_head_img gets no view callback even on status 1. A non-1 status shows the server's
        // message.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("token", MyApplication.getInstant().getCureentUser().getToken());
                map.put("name", name);
                map.put("val", val);
                MyRetrofit.get(rxActivity)
                        .create(UserApi.class)
                        .editUserStoreInfo(map)
                        .compose(rxActivity.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> data) {
                                if (!rxActivity.isFinishing()) {
                                    if (data.getStatus() == 1) {
                                        // These are three separate ifs, but name can equal only
                                        // one of the strings, so at most one callback runs per
                                        // reply.
                                        if (name.equals("store_name")) {
                                            getView().onUploadShopNameSucceed(val);
                                        }
                                        if (name.equals("store_status")) {
                                            getView().onUploadShopStatusSucceed(val);
                                        }
                                        if (name.equals("store_head_img")) {
                                            getView().onUploadImgSucceed(val);
                                        }
                                    } else {
                                        getView().showToast(data.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (rxActivity.isFinishing()) {
                                    return;
                                }
                                getView().dismissProgressDialog();
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }
        });
    }

    /**
     * Uploads file as a multipart request and, on status 1, gives the returned image URL to the
     * view through onUploadMttSucceed. The token here comes from MyApplication.getToken(), not
     * from the current user record that the other two methods read.
     */
    public void uploadImage(final RxAppCompatActivity rxActivity, final File file) {
        getView().requestNet(false, "正在上传图片...", new RequestNetInterface() {
            @Override
            public void onMethod() {

                // The file part is labelled image/png whatever the file's extension is.
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                // The form field is named "image" and carries only file.getName(), so a file at
                // /cache/a.png is sent as a.png.
                MultipartBody.Part picture = MultipartBody.Part.createFormData("image", file.getName(), fileBody);
                // The token and the literal type "user" travel as plain text parts next to the
                // image part.
                RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"),
                        MyApplication.getInstant().getToken());
                RequestBody tyep = RequestBody.create(MediaType.parse("multipart/form-data"),
                        "user");
                MyRetrofit.get(rxActivity)
                        .create(UserApi.class)
                        .uploadPic3(picture, token, tyep)
                        .compose(rxActivity.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> data) {
                                if (!rxActivity.isFinishing()) {
                                    if (data.getStatus() == 1) {
                                        // A status-1 reply is assumed to carry an object, because
                                        // getObject() is dereferenced with no null check.
                                        getView().onUploadMttSucceed(data.getObject().getImgUrl());
                                    } else {
                                        getView().showToast(data.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (rxActivity.isFinishing()) {
                                    return;
                                }
                                getView().dismissProgressDialog();
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }
        });
    }
}
