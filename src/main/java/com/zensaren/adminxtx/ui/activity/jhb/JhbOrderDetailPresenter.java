/*
 * Sends the order detail screen's server requests: confirming, cancelling and paying for an order,
 * deleting one of its lines, and loading its details and price. Each public method passes a
 * RequestNetInterface to the view's requestNet, and the request is built in that callback's
 * onMethod, so nothing is sent until the view invokes it. Each request carries the current token
 * from MyApplication and the order id, runs on the io scheduler, is delivered on the main thread
 * and is bound to the activity's lifecycle. A response with status 1 counts as success and drives
 * a view callback, a broadcast or both.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.OrderDetails;
import com.zensaren.adminxtx.entity.OrderPirce;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.OrderApi;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * getView(), inherited from BasePresenter, returns the JhbOrderDetailInterface that every handler
 * below reports to.
 */
public class JhbOrderDetailPresenter extends BasePresenter<JhbOrderDetailInterface> {

    /**
     * Confirms by posting token and orderId to OrderApi.payment; on status 1 the view gets
     * onConfirmSucceed with the same orderId, so it can tell which order changed.
     */
    public void confirmOrder(final RxAppCompatActivity rxActivity,final String orderId) {
        // Write calls pass false and an empty string to requestNet; getOrderInfo and getOrderPirce
        // pass true instead.
        getView().requestNet(false,"",new RequestNetInterface() {
            @Override
            public void onMethod() {
                // The map is built inside onMethod, so the token is read when the view runs the
                // request, not when confirmOrder is called.
                Map<String,String> map = new HashMap<>();
                map.put("token", MyApplication.getInstant().getToken());
                map.put("orderId",orderId);
                // bindToLifecycle ends the subscription with the activity; subscribeOn moves the
                // call to an io thread, and observeOn brings the callbacks back to the main
                // thread, where the view may be touched.
                MyRetrofit.get(rxActivity).create(OrderApi.class).payment(map)
                        .compose(rxActivity.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(@NonNull ResultModel<Other> model) {
                                // All UI work is skipped once the activity is closing, so no toast
                                // or callback reaches a view that is being torn down.
                                if (!rxActivity.isFinishing()){
                                    // Status 1 is the only value handled as success; for any other
                                    // value the server's message is shown and the view state is
                                    // left as it was.
                                    if (model.getStatus()==1){
                                        getView().onConfirmSucceed(orderId);
                                    }else{
                                        getView().showToast(model.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                // The progress dialog is closed only while the activity is not
                                // finishing, since its window is then going away.
                                if (!rxActivity.isFinishing()){
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {
            }
        });
    }

    /**
     * Cancels through OrderApi.cancleOrder; on status 1 it shows the server message as a toast,
     * broadcasts the cancleOrder action, and then calls the view's onCancelSucceed with the
     * cancelled id.
     */
    public void cancleOrder(final RxAppCompatActivity rxActivity, final String orderId) {
        getView().requestNet(false,"",new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String,String> map = new HashMap<>();
                map.put("token", MyApplication.getInstant().getToken());
                map.put("orderId",orderId);
                MyRetrofit.get(rxActivity).create(OrderApi.class)
                        .cancleOrder(map)
                        .compose(rxActivity.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(@NonNull ResultModel<Other> model) {
                                if (!rxActivity.isFinishing()){
                                    if (model.getStatus()==1){
                                        getView().showToast(model.getMessage());
                                        // An implicit broadcast with no extras: only receivers
                                        // registered for this exact action string get it, and they
                                        // learn nothing about which order changed.
                                        rxActivity.sendBroadcast(new Intent("com.zensaren.adminxtx.ui.activity.jhb.jhbOrderDetailPresenter.cancleOrder"));
                                        getView().onCancelSucceed(orderId);
                                    }else{
                                        getView().showToast(model.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxActivity.isFinishing()){
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {
            }
        });
    }

    /**
     * Removes one line of an order through OrderApi.delOrderGoods, with rec_id choosing the line
     * and orderId the order. Unlike confirm and cancel, success makes no view callback; it only
     * shows a toast and sends the deleteOrder broadcast.
     */
    public void deleteOrder(final RxAppCompatActivity rxActivity, final String orderId, final int rec_id) {
        getView().requestNet(false,"",new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map map = new HashMap<>();
                map.put("token", MyApplication.getInstant().getToken());
                map.put("orderId",orderId);
                // rec_id+"" turns the int into its decimal text, so rec_id 42 is sent as "42",
                // like the other string values in the map.
                map.put("recId",rec_id+"");
                MyRetrofit.get(rxActivity).create(OrderApi.class)
                        .delOrderGoods(map)
                        .compose(rxActivity.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(@NonNull ResultModel<Other> model) {
                                if (!rxActivity.isFinishing()){
                                    if (model.getStatus()==1){
                                        getView().showToast(model.getMessage());
                                        // Other screens learn of the removal only through this
                                        // broadcast; nothing in this presenter refreshes the view
                                        // itself.
                                        rxActivity.sendBroadcast(new Intent("com.zensaren.adminxtx.ui.activity.jhb.jhbOrderDetailPresenter.deleteOrder"));
                                    }else{
                                        getView().showToast(model.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxActivity.isFinishing()){
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {
            }
        });
    }

    /**
     * Pays for an order through UserApi.payment, a different interface from the OrderApi.payment
     * used by confirmOrder, and adds the payP value to the request. On status 1 it shows a toast,
     * broadcasts an action named after this class and closes the activity.
     */
    public void requestPaymentOrder(final RxAppCompatActivity activity, final String orderId, final String payP) {
        getView().requestNet(false,"",new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String,String> map = new HashMap<>();
                map.put("payP",payP);
                map.put("orderId",orderId);
                map.put("token",MyApplication.getInstant().getToken());
                // Raw types are used here, so the model in onSucceed is an untyped ResultModel;
                // only its status and message are read.
                MyRetrofit.get(activity).create(UserApi.class)
                        .payment(map)
                        .compose(activity.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer() {
                            @Override
                            public void onSucceed(@NonNull ResultModel model) {
                                // A null model is handled by doing nothing.
                                if (model!=null){
                                    if (model.getStatus()==1){
                                        getView().showToast(model.getMessage());
                                        activity.sendBroadcast(new Intent("com.zensaren.adminxtx.ui.activity.jhb.JhbOrderDetailPresenter"));
                                        // The broadcast is sent before finish(), so receivers hear
                                        // of the payment even though this screen closes right
                                        // after.
                                        activity.finish();
                                    }else{
                                        getView().showToast(model.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (!activity.isFinishing()){
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {
            }
        });
    }

    /**
     * Loads the full order and passes model.getObject() to setOrderInfo; the int id is sent as
     * text, so order 1057 goes out as "1057".
     */
    public void getOrderInfo(final RxAppCompatActivity rxActivity, final int orderId) {
        getView().requestNet(true, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map map = new HashMap<>();
                map.put("orderId", orderId+"");
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(rxActivity).create(OrderApi.class)
                        .getOrderInfo(map)
                        .compose(rxActivity.<Result<ResultModel<OrderDetails>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<OrderDetails>() {
                            @Override
                            public void onSucceed(@NonNull ResultModel<OrderDetails> model) {
                                if (!rxActivity.isFinishing()) {
                                    if (model.getStatus() == 1) {
                                        getView().setOrderInfo(model.getObject());
                                    } else {
                                        getView().showToast(model.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxActivity.isFinishing()){
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {
            }
        });
    }

    /**
     * Fetches an OrderPirce for the order and hands it to the view's showOrderPirce, sending the
     * id as text just as getOrderInfo does.
     */
    public void getOrderPirce(final RxAppCompatActivity rxActivity,final int orderId) {
        getView().requestNet(true, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map map = new HashMap<>();
                map.put("orderId", orderId+"");
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(rxActivity).create(OrderApi.class)
                        .getOrderPirce(map)
                        .compose(rxActivity.<Result<ResultModel<OrderPirce>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<OrderPirce>() {
                            @Override
                            public void onSucceed(@NonNull ResultModel<OrderPirce> model) {
                                if (!rxActivity.isFinishing()){
                                    // Unlike getOrderInfo, a status other than 1 is dropped
                                    // without a toast or a view call; only the dialog dismissal in
                                    // onFinish follows.
                                    if (model.getStatus()==1){
                                        getView().showOrderPirce(model.getObject());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxActivity.isFinishing()){
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {
            }
        });
    }
}
