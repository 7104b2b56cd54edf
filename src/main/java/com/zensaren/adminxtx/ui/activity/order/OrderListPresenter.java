/*
 * Sends the order-list and order-action requests for OrderListFragment and routes each reply to an
 * OrderListInterface callback. Every public method first checks NetUtils.isConnectedMes and does
 * nothing when it returns false, so no callback fires offline. Requests go through a StoreOrderApi
 * created by MyRetrofit, run on the io scheduler, are bound to the fragment's lifecycle, and
 * report on the main thread to a MyConsumer through onSucceed, onFailure and onFinish. A reply
 * counts as success only when its status is 1; otherwise its message is shown as a toast. Both
 * list methods share the private requestList and differ only in the view callbacks they call.
 */
package com.zensaren.adminxtx.ui.activity.order;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.StoreOrder;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.StoreOrderApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class OrderListPresenter extends BasePresenter<OrderListInterface> {
    /**
     * Full list load, used for the first load, refresh and search. isShowProgressDialog decides
     * both whether the dialog is shown and whether onFinish dismisses it, so a refresh without a
     * dialog never dismisses one.
     */
    public void requestList(final RxFragment fragment, final int status, final int page, int pageSize, final boolean isShowProgressDialog, String searchKey) {
        if (NetUtils.isConnectedMes(fragment.getContext())) {
            if (isShowProgressDialog) {
                getView().showProgressDialog(false, "");
            }

            requestList(fragment, status, page, pageSize, new MyConsumer<StoreOrder>() {
                @Override
                public void onSucceed(ResultModel<StoreOrder> model) {
                    // Replies that arrive after the fragment is detached are dropped.
                    if (!fragment.isDetached()) {
                        if (model.getStatus() == 1) {
                            getView().setOrderList(model.getList());
                        } else {
                            getView().showToast(model.getMessage());
                            // A non-1 status and a failure both call refreshInitialize, so the
                            // pull-to-refresh indicator stops even though setOrderList is never
                            // called.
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
                    if (isShowProgressDialog) {
                        getView().dismissProgressDialog();
                    }
                }
            }, searchKey);
        }
    }

    /**
     * Next-page load for load-more. A non-1 status counts as the end of the list, and the page
     * number is handed back to addOrderList.
     */
    public void requestAddList(final RxFragment fragment, int status, final int page, int pageSize, String searchKey) {
        if (NetUtils.isConnectedMes(fragment.getContext())) {
            requestList(fragment, status, page, pageSize, new MyConsumer<StoreOrder>() {
                @Override
                public void onSucceed(ResultModel<StoreOrder> model) {
                    if (!fragment.isDetached()) {
                        if (model.getStatus() == 1) {
                            getView().addOrderList(model.getList(), page);
                        } else {
                            getView().orderNoMore();
                            getView().showToast(model.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    // A failed page load also turns load-more off through orderNoMore.
                    getView().showToast(message);
                    getView().orderNoMore();
                }

                @Override
                public void onFinish() {
                    getView().dismissProgressDialog();
                }
            }, searchKey);
        }
    }

    /**
     * Builds the query shared by both list loads: token, plus page, pageSize and status as decimal
     * strings. For example, status 1, page 2 and pageSize 20 become "1", "2" and "20". keywords is
     * added only when StringUtils.isEmpty returns false for the key, so a tab with a null search
     * key sends no keywords entry.
     */
    private void requestList(final RxFragment fragment, int status, int page, int
            pageSize, MyConsumer<StoreOrder> consumer, String searchKey) {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApplication.getInstant().getToken());
        map.put("page", Integer.toString(page));
        map.put("pageSize", Integer.toString(pageSize));
        map.put("status", Integer.toString(status));
        if (!StringUtils.isEmpty(searchKey)) {
            map.put("keywords", searchKey);
        }
        // bindToLifecycle ends the stream at the matching lifecycle event of the fragment, so
        // replies after that are not delivered. subscribeOn puts the call on the io scheduler, and
        // observeOn brings the callbacks back to the main thread.
        MyRetrofit.get(fragment.getContext()).create(StoreOrderApi.class)
                .getShopOrderList(map)
                .compose(fragment.<Result<ResultModel<StoreOrder>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Cancels one order by its id. The progress dialog is shown before the request and dismissed
     * in onFinish. On status 1 the same StoreOrder object goes to onCancelOrder, so the fragment
     * edits or removes exactly the tapped row.
     */
    public void cancelOrder(final RxFragment fragment, final StoreOrder storeOrder) {
        if (NetUtils.isConnectedMes(fragment.getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("orderId", Integer.toString(storeOrder.getOrder_id()));
            map.put("token", MyApplication.getInstant().getToken());
            getView().showProgressDialog(false, "");
            MyRetrofit.get(fragment.getContext()).create(StoreOrderApi.class)
                    .cancleShopOrder(map)
                    .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Other>() {
                        @Override
                        public void onSucceed(ResultModel<Other> model) {
                            if (!fragment.isDetached()) {
                                if (model.getStatus() == 1) {
                                    getView().onCancelOrder(storeOrder);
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
                            getView().dismissProgressDialog();

                        }
                    });
        }
    }


    /**
     * Accepts one order by id, with the same map, dialog and reply handling as cancelOrder, and
     * reports success to onConfrimOrder.
     */
    public void confrimOrder(final RxFragment fragment, final StoreOrder storeOrder) {
        if (NetUtils.isConnectedMes(fragment.getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("orderId", Integer.toString(storeOrder.getOrder_id()));
            map.put("token", MyApplication.getInstant().getToken());
            getView().showProgressDialog(false, "");
            MyRetrofit.get(fragment.getContext()).create(StoreOrderApi.class)
                    .confirmShopOrder(map)
                    .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Other>() {
                        @Override
                        public void onSucceed(ResultModel<Other> model) {
                            if (!fragment.isDetached()) {
                                if (model.getStatus() == 1) {
                                    getView().onConfrimOrder(storeOrder);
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
                            getView().dismissProgressDialog();

                        }
                    });
        }
    }

    /**
     * Finishes one order by id in the same way and reports success to onFinishOrder.
     */
    public void finishOrder(final RxFragment fragment, final StoreOrder storeOrder) {
        if (NetUtils.isConnectedMes(fragment.getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("orderId", Integer.toString(storeOrder.getOrder_id()));
            map.put("token", MyApplication.getInstant().getToken());
            getView().showProgressDialog(false, "");
            MyRetrofit.get(fragment.getContext()).create(StoreOrderApi.class)
                    .finishShopOrder(map)
                    .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Other>() {
                        @Override
                        public void onSucceed(ResultModel<Other> model) {
                            if (!fragment.isDetached()) {
                                if (model.getStatus() == 1) {
                                    getView().onFinishOrder(storeOrder);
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
                            getView().dismissProgressDialog();

                        }
                    });
        }
    }


}
