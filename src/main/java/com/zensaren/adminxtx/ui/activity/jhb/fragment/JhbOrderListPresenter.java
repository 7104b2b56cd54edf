/*
 * Sends the order-list, cancel, confirm and price requests through Retrofit and RxJava, and passes
 * the results to a JhbOrderListInterface view. Each call is bound to the caller's lifecycle, runs
 * on the io scheduler and delivers results on the main thread. Both list paths share one private
 * request builder and differ only in their consumer: the first-page path calls setOrderList, and
 * the append path calls addOrderList or noticeNoMore. Cancel, confirm and price requests are built
 * inside the onMethod callback handed to the view's requestNet. Every request carries the
 * application token, and a result status of 1 means success.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.OrderInfo;
import com.zensaren.adminxtx.entity.OrderPirce;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.OrderApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.zensaren.adminxtx.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class JhbOrderListPresenter extends BasePresenter<JhbOrderListInterface>{
    /**
     * Sends the order id and payP to the payment endpoint. Status 1 lets the view update the row
     * through onConfirmSucceed, and any other status shows the server message.
     */
    public void confirmOrder(RxFragment rxFragment, final OrderInfo orderInfo, String payP) {
        // Passes false as requestNet's first argument. The request is built only when requestNet
        // calls onMethod.
        getView().requestNet(false, "", new RequestNetInterface() {

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }

            @Override
            public void onMethod() {
                Map<String, String> data = new HashMap<>();
                data.put("token", MyApplication.getInstant().getToken());
                // The numeric id is concatenated with an empty string because every map value must
                // be a String.
                data.put("orderId", orderInfo.getOrder_id() + "");
                data.put("payP",payP);
                // bindToLifecycle ends the stream with the fragment, subscribeOn runs the call on
                // the io scheduler, and observeOn brings the callbacks back to the main thread.
                MyRetrofit.get(rxFragment.getContext()).create(OrderApi.class)
                        .payment(data)
                        .compose(rxFragment.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> model) {
                                // View calls are skipped once the fragment is detached.
                                if (!rxFragment.isDetached()) {
                                    if (model.getStatus() == 1) {
                                        getView().onConfirmSucceed(orderInfo);
                                    } else {
                                        getView().showToast(model.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                getView().showToast(msg);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxFragment.isDetached()) {
                                    // Dismisses the progress dialog only while the fragment is
                                    // still attached.
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 取消订单
     *
     * @param rxFragment
     * @param orderInfo  订单实体
     */
    public void cancleOrder(RxFragment rxFragment, final OrderInfo orderInfo) {
        getView().requestNet(false, "", new RequestNetInterface() {

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }

            @Override
            public void onMethod() {
                Map<String, String> data = new HashMap<>();
                data.put("token", MyApplication.getInstant().getToken());
                // Cancel sends only the token and the order id.
                data.put("orderId", orderInfo.getOrder_id() + "");

                MyRetrofit.get(rxFragment.getContext()).create(OrderApi.class)
                        .cancleOrder(data)
                        .compose(rxFragment.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> model) {
                                if (!rxFragment.isDetached()) {
                                    if (model.getStatus() == 1) {
                                        getView().onCancelSucceed(orderInfo);
                                        // After the row is updated, a broadcast is sent whose
                                        // action is this presenter's class name and which carries
                                        // no extras.
                                        rxFragment.getContext().sendBroadcast(new Intent(JhbOrderListPresenter.class.getName()));
                                    } else {
                                        getView().showToast(model.getMessage());
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                getView().showToast(msg);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxFragment.isDetached()) {
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }
        });
    }

    /**
     * 请求订单列表
     *
     * @param rxFragment
     * @param orderType              订单类型
     * @param page                   当前页
     * @param pageSize               每页数据量
     * @param isShowProgressDialog   是否显示loading
     */
    public void requestOrderList(final RxFragment rxFragment, int orderType, final int page, int pageSize, final boolean isShowProgressDialog) {
        // When isConnectedMes is false, nothing is sent and the view is not called at all.
        if (NetUtils.isConnectedMes(rxFragment.getContext())) {
            if (isShowProgressDialog) {
                // The dialog appears only when the flag is set, and onFinish dismisses it under
                // the same flag.
                getView().showProgressDialog(false, "");
            }

            requestOrderInfoList(rxFragment, orderType, page, pageSize, new MyConsumer<OrderInfo>() {
                @Override
                public void onSucceed(ResultModel<OrderInfo> model) {
                    if (!rxFragment.isDetached()) {
                        if (model.getStatus() == 1) {
                            // Status 1 replaces the whole list. A null list from the model reaches
                            // setOrderList, which then shows an empty list.
                            getView().setOrderList(model.getList());
                        } else {
                            getView().showToast(model.getMessage());
                            // A non-success status still stops the refresh header, so it does not
                            // hang.
                            getView().refreshInitialize();
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (!rxFragment.isDetached()) {
                        getView().showToast(msg);
                        getView().refreshInitialize();
                    }
                }

                @Override
                public void onFinish() {
                    if (isShowProgressDialog) {
                        getView().dismissProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * 请求订单列表
     */
    public void requestAddOrderList(final RxFragment rxFragment, int orderType, final int page, int pageSize) {
        // Same request as the first page but with no progress dialog, and the rows are appended
        // instead of replacing the list.
        if (NetUtils.isConnectedMes(rxFragment.getContext())) {
            requestOrderInfoList(rxFragment, orderType, page, pageSize, new MyConsumer<OrderInfo>() {
                @Override
                public void onSucceed(ResultModel<OrderInfo> model) {
                    if (!rxFragment.isDetached()) {
                        if (model.getStatus() == 1) {
                            // The requested page number is passed back to the view along with the
                            // rows.
                            getView().addOrderList(model.getList(), page);
                        } else {
                            // Any non-success status switches load-more off before the message is
                            // shown.
                            getView().noticeNoMore();
                            getView().showToast(model.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed append also switches load-more off.
                    getView().showToast(msg);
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
     * Builds the list request from the token, page, pageSize and type, all as strings. For
     * example, page 2, size 20 and type 1 send "2", "20" and "1". The given consumer receives the
     * result on the main thread.
     */
    private void requestOrderInfoList(RxFragment rxFragment, int orderType, int page, int pageSize, MyConsumer<OrderInfo> consumer) {
        Map<String, String> data = new HashMap<>();
        data.put("token", MyApplication.getInstant().getToken());
        data.put("page", Integer.toString(page));
        data.put("pageSize", Integer.toString(pageSize));
        data.put("type", orderType + "");
        MyRetrofit.get(rxFragment.getContext()).create(OrderApi.class)
                .getOrderList(data)
                .compose(rxFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Fetches the price details for one order, using an activity instead of a fragment for both
     * context and lifecycle. requestNet gets true here, unlike cancel and confirm. Status 1 passes
     * the price object and the order to showOrderPirce.
     */
    public void getOrderPirce(RxAppCompatActivity rxAppCompatActivity, final OrderInfo orderInfo) {
        getView().requestNet(true, "", new RequestNetInterface() {

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }

            @Override
            public void onMethod() {
                Map<String, String> data = new HashMap<>();
                data.put("orderId", orderInfo.getOrder_id()+"");
                data.put("token", MyApplication.getInstant().getToken());

                MyRetrofit.get(rxAppCompatActivity)
                        .create(OrderApi.class)
                        .getOrderPirce(data)
                        .compose(rxAppCompatActivity.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<OrderPirce>() {
                            @Override
                            public void onSucceed(ResultModel<OrderPirce> model) {
                                // isFinishing takes the place of the fragment's isDetached check
                                // before calling back into the view.
                                if (!rxAppCompatActivity.isFinishing()) {
                                    if (model.getStatus() == 1) {
                                        getView().showOrderPirce(model.getObject(), orderInfo);
                                    } else {
                                        getView().showToast(model.getMessage());
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                getView().showToast(msg);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxAppCompatActivity.isFinishing()) {
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }
        });
    }
}
