/*
 * Presenter for the add-address screen: it loads town and village lists and submits an edited
 * address for its AddAddressInterface view. Each of the three public methods hands the view's
 * requestNet a RequestNetInterface callback whose onMethod builds the request map and sends it
 * through UserApi. The request is bound to the activity's lifecycle, runs on the io scheduler, and
 * delivers results on the Android main thread. Results go back to the view through setTowns,
 * setVillage or submitSucceed, and onFinish dismisses the progress dialog unless the activity is
 * finishing.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.content.DialogInterface;
import android.content.Intent;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.District;
import com.zensaren.adminxtx.entity.JhbAddress;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AddAddressPresenter extends BasePresenter<AddAddressInterface> {

    /**
     * Requests the top-level town list: pid is empty and town is the literal "town", the opposite
     * of getVillage's parameters.
     */
    public void getTowns(final RxAppCompatActivity rxActivity) {
        getView().requestNet(true,"", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String,String> map = new HashMap<String,String> ();
                map.put("pid","");
                map.put("town","town");
                map.put("token", MyApplication.getInstant().getToken());
                // bindToLifecycle lets RxLifecycle end the subscription with the activity, and
                // observeOn keeps the view callbacks on the main thread.
                MyRetrofit.get(rxActivity).create(UserApi.class).getAddressList(map)
                        .compose(rxActivity.<Result<ResultModel<District>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<District>(){
                            @Override
                            public void onSucceed(ResultModel<District> model) {
                                // Results that arrive while the activity is finishing are dropped;
                                // any status other than 1 is also ignored here, with no toast.
                                if(!rxActivity.isFinishing()){
                                    if(model.getStatus()==1){
                                        getView().setTowns(model.getList());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                // Failure messages are shown without the isFinishing check the
                                // other two callbacks use.
                                getView().showToast(msg);
                            }

                            @Override
                            public void onFinish() {
                                // onFinish is the only place the progress dialog is dismissed, so
                                // any new branch must still reach it.
                                if(!rxActivity.isFinishing()){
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
     * Requests the villages under one town: pid carries the town id (12 is sent as "12") and town
     * is left empty.
     */
    public void getVillage(final RxAppCompatActivity rxActivity,final int pid) {
        getView().requestNet(true,"", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String,String> map = new HashMap<String,String> ();
                map.put("pid",pid+"");
                map.put("town","");
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(rxActivity).create(UserApi.class).getAddressList(map)
                        .compose(rxActivity.<Result<ResultModel<District>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<District>(){
                            @Override
                            public void onSucceed(ResultModel<District> model) {
                                if(!rxActivity.isFinishing()){
                                    if(model.getStatus()==1){
                                        getView().setVillage(model.getList());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                getView().showToast(msg);
                            }

                            @Override
                            public void onFinish() {
                                if(!rxActivity.isFinishing()){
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
     * Sends the caller-built map unchanged to editUserAddress; the map is not checked and no token
     * is added to it here.
     */
    public void submitAddress(final RxAppCompatActivity rxActivity,final Map<String,String> map) {
        getView().requestNet(true,"", new RequestNetInterface() {
            @Override
            public void onMethod() {
                MyRetrofit.get(rxActivity).create(UserApi.class).editUserAddress(map)
                        .compose(rxActivity.<Result<ResultModel<JhbAddress>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<JhbAddress>(){
                            @Override
                            public void onSucceed(ResultModel<JhbAddress> model) {
                                if(!rxActivity.isFinishing()){
                                    // Status 1 hands the returned address object to the view and
                                    // then broadcasts; any other status shows the server's message
                                    // as a toast.
                                    if(model.getStatus()==1){
                                        getView().submitSucceed(model.getObject());
                                        // The broadcast action is this presenter's fully qualified
                                        // class name,
                                        // "com.zensaren.adminxtx.ui.activity.jhb.AddAddressPresenter",
                                        // so receivers must register for exactly that string.
                                        Intent intent=new Intent(AddAddressPresenter.class.getName());
                                        rxActivity.sendBroadcast(intent);
                                    }else{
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
                                if(!rxActivity.isFinishing()){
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
