/*
 * Submits a 村喇叭 post, new or edited, to editVillageNews and reports the outcome to a
 * SuonaPostInterface view. The form values and the token go as string map entries. The call runs
 * on the io scheduler, replies on the main thread and is bound to the activity's lifecycle. Status
 * 1 calls onAddSucceed, and any other status shows the server's message.
 */
package com.zensaren.adminxtx.ui.activity.suona;

import android.content.DialogInterface;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.SuonaApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SuonaPostPresenter extends BasePresenter<SuonaPostInterface> {
    /**
     * The token is read from MyApplication inside onMethod, so it is the token current when the
     * request is built.
     */
    public void submitInfo(final RxAppCompatActivity rxActivity, final int articleId, final String title,
                           final String content, final int is_top) {
        getView().requestNet(true, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                // An articleId above 0 names the post to edit, and 0 or below leaves the key out.
                // For example, 12 sends "articleId"="12", while 0 sends no articleId entry.
                if (articleId > 0) {
                    map.put("articleId", articleId + "");
                }
                map.put("title", title);
                map.put("content", content);
                // is_top is sent as its decimal text, so the activity's 1 or 0 becomes "1" or "0".
                map.put("is_top", is_top + "");
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(rxActivity)
                        .create(SuonaApi.class)
                        .editVillageNews(map)
                        .compose(rxActivity.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> data) {
                                // The finishing check keeps a closing activity from receiving
                                // onAddSucceed, which would set a result and call finish on it
                                // again.
                                if (!rxActivity.isFinishing()) {
                                    if (data.getStatus() == 1) {
                                        getView().onAddSucceed();
                                    } else {
                                        getView().showToast(data.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                // A transport failure shows its message without the finishing
                                // check that onSucceed and onFinish use.
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                // Returning early leaves the progress dialog of a finishing
                                // activity untouched.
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
