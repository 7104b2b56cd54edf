/*
 * Makes the network calls behind the commodity list: fetching pages, changing an item's listing
 * status and deleting an item, each sent as a string map that starts with the session token from
 * MyApplication. Every call subscribes on the IO scheduler, delivers on the main thread and is
 * bound to the fragment's lifecycle, then reports back through the CommodityListInterface view. A
 * response counts as success only when its status is 1; any other status shows the server's
 * message. Full loads and page loads share one private request builder and differ only in the
 * consumer that routes the result to setCommodityList or addCommodityList.
 */
package com.zensaren.adminxtx.ui.activity.goods;

import android.content.DialogInterface;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.Commodity;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CommodityListPresenter extends BasePresenter<CommodityListInterface> {
    public void editState(RxFragment fragment, Commodity commodity, int status) {
        // The request is built inside onMethod of the RequestNetInterface handed to the view; the
        // cancel listener does nothing.
        getView().requestNet(false, "", new RequestNetInterface() {

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }

            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("token", MyApplication.getInstant().getToken());
                // gid is the commodity's id, not its xgoods id.
                map.put("gid", Integer.toString(commodity.getId()));
                // The fragment passes 0 here when delisting an item.
                map.put("status", Integer.toString(status));

                MyRetrofit.get(fragment.getContext()).create(GoodsApi.class)
                        .editUgoods(map).compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> model) {
                                // Skips view updates when the fragment is detached by the time the
                                // response arrives.
                                if (!fragment.isDetached()) {
                                    if (model.getStatus() == 1){
                                        getView().onEditStateSucceed(commodity);
                                    } else {
                                        getView().showToast(model.getMessage());
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (!fragment.isDetached()) {
                                    // Runs after either outcome and closes the view's progress
                                    // dialog.
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }
        });
    }

    public void delGoods(RxFragment fragment, Commodity commodity) {
        // Same flow as editState, but sends only the token and gid.
        getView().requestNet(false, "", new RequestNetInterface() {

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }

            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("token", MyApplication.getInstant().getToken());
                map.put("gid", Integer.toString(commodity.getId()));

                MyRetrofit.get(fragment.getContext()).create(GoodsApi.class)
                        .delUgoods(map).compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> model) {
                                if (!fragment.isDetached()) {
                                    if (model.getStatus() == 1){
                                        // On success the fragment removes the row at its stored
                                        // position.
                                        getView().onDelGoodsSucceed(commodity);
                                    } else {
                                        getView().showToast(model.getMessage());
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (!fragment.isDetached()) {
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }
        });
    }


    public void requestCommodityList(RxFragment fragment, int status, int catId, String keyword,
                                     int page, int pageSize, boolean isShowProgressDialog) {
        // When offline nothing is sent and no view callback fires.
        if (NetUtils.isConnectedMes(fragment.getContext())) {
            // True for the first load and onDateRefresh, false for pull-to-refresh.
            if (isShowProgressDialog) {
                getView().showProgressDialog(false, "");
            }
            requestCommodityList(fragment, status, catId, keyword, page, pageSize, new MyConsumer<Commodity>() {
                @Override
                public void onSucceed(ResultModel<Commodity> model) {
                    if (!fragment.isDetached()) {
                        if (model.getStatus() == 1) {
                            getView().setCommodityList(model.getList());
                        } else {
                            getView().showToast(model.getMessage());
                            // setCommodityList is not reached on this path, so the refresh header
                            // is stopped here instead.
                            getView().refreshInitialize();
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (!fragment.isDetached()) {
                        getView().showToast(message);
                        getView().refreshInitialize();
                    }
                }

                @Override
                public void onFinish() {
                    // Closes the dialog only when this call opened one.
                    if (isShowProgressDialog) {
                        getView().dismissProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * 加载一页
     */
    public void requestAddCommodityList(RxFragment fragment, int status, int catId, String keyword,
                                        int page, int pageSize) {
        if (NetUtils.isConnectedMes(fragment.getContext())) {
            // Later pages use their own consumer, so results are appended instead of replacing the
            // list.
            requestCommodityList(fragment, status, catId, keyword, page, pageSize, new MyConsumer<Commodity>() {
                @Override
                public void onSucceed(ResultModel<Commodity> model) {
                    if (!fragment.isDetached()) {
                        if (model.getStatus() == 1) {
                            getView().addCommodityList(model.getList(), page);
                        } else {
                            // On a later page a status other than 1 is treated as the end of the
                            // data.
                            getView().noticeNoMore();
                            getView().showToast(model.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    getView().showToast(message);
                    getView().noticeNoMore();
                }

                @Override
                public void onFinish() {
                    getView().dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Shared request builder: page, pageSize, status and catId always go out as decimal strings,
     * for example page 2 becomes "2".
     */
    private void requestCommodityList(RxFragment fragment, int status, int catId, String keyword,
                                      int page, int pageSize, MyConsumer<Commodity> myConsumer) {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApplication.getInstant().getToken());
        map.put("page", Integer.toString(page));
        map.put("pageSize", Integer.toString(pageSize));
        map.put("status", Integer.toString(status));
        map.put("catId", Integer.toString(catId));
        // The parameter is sent as "keywords" and only when StringUtils.isEmpty reports the
        // keyword as not empty.
        if (!StringUtils.isEmpty(keyword)) {
            map.put("keywords", keyword);
        }
        MyRetrofit.get(fragment.getContext()).create(GoodsApi.class)
                .getUgoodsList(map).compose(fragment.<Result<ResultModel<Commodity>>>bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myConsumer);
    }
}
