/*
 * Runs the two network calls behind the confirm-order screen: loading the user's default address
 * and creating an order. Each call is wrapped in the view's requestNet, whose callback builds a
 * Retrofit request. The request runs on the io scheduler, is observed on the main thread and is
 * bound to the activity's lifecycle. Results go back through JhbConfirmOrderInterface, and
 * onFinish dismisses the progress dialog.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.content.DialogInterface;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.JhbAddress;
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

public class JhbConfirmOrderPresenter extends BasePresenter<JhbConfirmOrderInterface> {
    public void getUserDefaultAddress(final RxAppCompatActivity rxActivity){
        // requestNet runs onMethod; the first argument differs between the two calls and its
        // effect is decided by the view's implementation.
        getView().requestNet(true, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", MyApplication.getInstant().getToken());

                // bindToLifecycle ends the subscription with the activity, and
                // observeOn(mainThread) makes every callback below safe to touch views.
                UserApi api = MyRetrofit.get(rxActivity).create(UserApi.class);
                api.getUserDefaultAddress(map)
                        .compose(rxActivity.<Result<ResultModel<JhbAddress>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<JhbAddress>() {
                            @Override
                            public void onSucceed(ResultModel<JhbAddress> obj) {
                                // Skips view updates once the activity is closing, since the
                                // screen would be gone.
                                if (!rxActivity.isFinishing()) {
                                    // Status 1 passes the returned address, which may itself be
                                    // null; any other status passes null, so the screen shows the
                                    // add-address placeholder.
                                    if (obj.getStatus() == 1){
                                        getView().setDefaultAddress(obj.getObject());
                                    } else{
                                        getView().setDefaultAddress(null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                // Unlike onSucceed, this has no isFinishing check.
                                getView().showToast(errorMsg);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxActivity.isFinishing())
                                    getView().dismissProgressDialog();
                            }
                        });
            }

            // Empty, so cancelling the dialog does not stop the request.
            @Override
            public void onCancelListener(DialogInterface dialog) {

            }
        });
    }

    /**
     * The caller's map is sent as it is, so it must already hold user_id, token, address_id,
     * cartIds and msg.
     */
    public void submitOrder(final RxAppCompatActivity rxActivity, final Map<String,String> map){
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                OrderApi api = MyRetrofit.get(rxActivity).create(OrderApi.class);
                api.addOrder(map)
                        .compose(rxActivity.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> obj) {
                                if (!rxActivity.isFinishing()) {
                                    // Status 1 with a null object does nothing; a status other
                                    // than 1 shows the server's message.
                                    if (obj.getStatus() == 1){
                                        if (obj.getObject() != null)
                                            getView().submitSucceed(obj.getObject().getOrderId(),obj.getObject().getTotalMoney(),obj.getObject().getOrderSn());
                                    } else{
                                        getView().showToast(obj.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                getView().showToast(errorMsg);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxActivity.isFinishing())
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
