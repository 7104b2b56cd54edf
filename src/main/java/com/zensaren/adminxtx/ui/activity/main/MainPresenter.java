/*
 * Fetches the latest notice, a list of phone strings and the app update info for a
 * MainViewInterface view. Each request is made only when its network check passes, runs on an io
 * thread, delivers on the main thread and is tied to rxActivity's lifecycle. Successful data goes
 * to setNoticeData or setPhones, failure messages go to showToast, and onFinish dismisses the
 * progress dialog unless the activity is finishing. MainActivity carries its own copy of the
 * update check.
 */
package com.zensaren.adminxtx.ui.activity.main;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.News;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.ConfigApi;
import com.zensaren.adminxtx.net.retrofit.api.NoticeApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.view.update.UpdateModel;
import com.zensaren.adminxtx.view.update.Updater;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPresenter extends BasePresenter<MainViewInterface> {
    public void requestNotice(final RxAppCompatActivity rxActivity) {
        // isConnectedMes is used here, while checkAppNewVersion uses isConnected. When the check
        // fails, no request is made, so neither callback runs.
        if (NetUtils.isConnectedMes(rxActivity)) {
            Map<String, String> map = new HashMap<>();
            // pageSize 1 asks for a single entry; onSucceed still checks that the list is
            // non-empty and only ever passes the first item.
            map.put("pageSize", "1");
            MyRetrofit.get(rxActivity)
                    .create(NoticeApi.class)
                    .getVillageNews(map)
                    .compose(rxActivity.<Result<ResultModel<News>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<News>() {

                        @Override
                        public void onSucceed(ResultModel<News> data) {
                            // View updates are skipped once rxActivity is finishing; onFailure has
                            // no such guard and shows the message regardless.
                            if (!rxActivity.isFinishing()) {
                                if (data.getStatus() == 1&&data.getList()!=null&&data.getList().size()>0) {
                                    getView().setNoticeData(data.getList().get(0));
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            getView().showToast(msg);
                        }

                        @Override
                        public void onFinish() {
                            if (!rxActivity.isFinishing()) {
                                getView().dismissProgressDialog();
                            }
                        }
                    });
        }
    }
    public void requestPhone(final RxAppCompatActivity rxActivity) {
        if (NetUtils.isConnectedMes(rxActivity)) {
            Map<String, String> map = new HashMap<>();
            // The request body is the same pageSize 1 map as in requestNotice, but here the whole
            // returned list of strings is passed to setPhones.
            map.put("pageSize", "1");
            MyRetrofit.get(rxActivity)
                    .create(NoticeApi.class)
                    .getKeFu(map)
                    .compose(rxActivity.<Result<ResultModel<String>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<String>() {

                        @Override
                        public void onSucceed(ResultModel<String> data) {
                            if (!rxActivity.isFinishing()) {
                                if (data.getStatus() == 1&&data.getList()!=null&&data.getList().size()>0) {
                                    List<String> list = data.getList();
                                    getView().setPhones(list);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            getView().showToast(msg);
                        }

                        @Override
                        public void onFinish() {
                            if (!rxActivity.isFinishing()) {
                                getView().dismissProgressDialog();
                            }
                        }
                    });
        }
    }
    //app更新
    public void checkAppNewVersion(final RxAppCompatActivity rxActivity) {

        // The check is skipped while the current time is before the stored app_update_mes_time; an
        // unset value reads as 0, so the check runs.
        final long time = PreferenceUtils.getPrefLong(rxActivity, "app_update_mes_time", 0);
        if (System.currentTimeMillis() < time) {
            return;
        }

        if (NetUtils.isConnected(rxActivity)) {

            MyRetrofit.get(rxActivity)
                    .create(ConfigApi.class)
                    .getUpdateInfo()
                    .compose(rxActivity.<Result<ResultModel<UpdateModel>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<UpdateModel>() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onSucceed(ResultModel<UpdateModel> data) {
                            // A null model, a status other than 1 or a null object leaves the
                            // update flow untouched; otherwise Updater gets the model and a fresh
                            // RxPermissions for rxActivity.
                            if (data != null && data.getStatus() == 1 && data.getObject() != null) {
                                RxPermissions rxPermissions = new RxPermissions(rxActivity);
                                Updater.get().checkUpdate(rxActivity, data.getObject(), rxPermissions);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
        }
    }
}
