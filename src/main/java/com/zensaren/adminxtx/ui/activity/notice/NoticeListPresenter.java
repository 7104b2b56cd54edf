/*
 * Fetches pages of news for a given itemId and deletes items, passing results to a
 * NoticeListViewInterface view. Each request runs on the io scheduler, delivers on the main thread
 * and is bound to the activity's lifecycle; a response with status 1 counts as success, and any
 * other status shows the server message. First-page loads and deletes are wrapped in the view's
 * requestNet, while load-more checks the connection itself and calls the API directly. Results
 * that arrive after the activity has begun finishing are dropped in onSucceed.
 */
package com.zensaren.adminxtx.ui.activity.notice;

import android.content.DialogInterface;

import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.News;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.NoticeApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.zensaren.adminxtx.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class NoticeListPresenter extends BasePresenter<NoticeListViewInterface> {

    /**
     * 获取列表数据
     */
    public void requestNoticeListData(final RxAppCompatActivity activity, final int itemId, final int page, final int
            pageSize) {
        // The fetch itself sits in onMethod, passed to the view's requestNet with false and an
        // empty string, whereas submitDel passes true.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                requestNotice(activity, itemId, page, pageSize, new MyConsumer<News>() {
                    @Override
                    public void onSucceed(ResultModel<News> model) {
                        if (!activity.isFinishing()) {
                            if (model.getStatus() == 1) {
                                getView().setNoticeData(model.getList(), page, pageSize);
                            } else {
                                // On a status other than 1 the message is shown and
                                // refreshInitialize is called, which the activity leaves empty.
                                getView().showToast(model.getMessage());
                                getView().refreshInitialize();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        getView().showToast(message);
                        getView().refreshInitialize();
                    }

                    @Override
                    public void onFinish() {
                        getView().dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onCancelListener(DialogInterface dialogInterface) {

            }
        });
    }

    public void requestAddNoticeListData(final RxAppCompatActivity activity, final int itemId, final int page, final
    int pageSize) {
        // Offline, nothing is sent and no callback reaches the view; the activity calls this only
        // after its own connectivity check.
        if (NetUtils.isConnectedMes(activity)) {
            requestNotice(activity, itemId, page, pageSize, new MyConsumer<News>() {

                @Override
                public void onSucceed(ResultModel<News> model) {
                    if (!activity.isFinishing()) {
                        if (model.getStatus() == 1) {
                            getView().addNoticeData(model.getList(), page, pageSize);
                        } else {
                            // A status other than 1 on a later page is treated as the end of the
                            // list, so load-more stops before the message is shown.
                            getView().noticeNoMore();
                            getView().showToast(model.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    getView().showToast(message);
                    // A failed load-more also marks the list as ended rather than leaving room for
                    // a retry.
                    getView().noticeNoMore();
                }

                @Override
                public void onFinish() {
                    getView().dismissProgressDialog();
                }
            });
        }
    }

    private void requestNotice(RxAppCompatActivity activity, int itemId, int page, int pageSize,
                               MyConsumer<News> onResultListener) {
        // All parameters are sent as strings; for example itemId 93, page 2 and pageSize 20 become
        // "93", "2" and "20", alongside the current token.
        Map<String, String> listParams = new HashMap<>();
        listParams.put("itemId", "" + itemId);
        listParams.put("token", MyApplication.getInstant().getToken());
        listParams.put("page", Integer.toString(page));
        listParams.put("pageSize", Integer.toString(pageSize));

        MyRetrofit.get(activity).create(NoticeApi.class)
                .getVillageNews(listParams)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResultListener);
    }

    /**
     * 删除指定信息
     */
    public void submitDel(final RxAppCompatActivity rxActivity, final int id) {
        getView().requestNet(true, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> listParams = new HashMap<>();
                // The id is the article id chosen in the activity's long-press dialog, and success
                // makes the view reload its first page.
                listParams.put("articleId", "" + id);
                listParams.put("token", MyApplication.getInstant().getToken());

                MyRetrofit.get(rxActivity).create(NoticeApi.class)
                        .delVillageNews(listParams)
                        .compose(rxActivity.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> model) {
                                if (!rxActivity.isFinishing()) {
                                    if (model.getStatus() == 1) {
                                        getView().onDelSucceed();
                                    } else {
                                        getView().showToast(model.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                // The progress dialog is dismissed only while the activity is
                                // still active.
                                if (!rxActivity.isFinishing())
                                    getView().dismissProgressDialog();
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialogInterface) {

            }
        });
    }

}
