/*
 * Loads the goods categories for the management screen and hands them to its view. requestCatData
 * does nothing without a connection. Otherwise it sends the stored token, runs the request on an
 * io thread and handles the reply on the main thread. The chain is bound to the activity's
 * lifecycle.
 */
package com.zensaren.adminxtx.ui.activity.goods;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.GoodsCatery;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CommodityManagerPresenter extends BasePresenter<CommodityManagerInterface>{

    public void requestCatData(final RxAppCompatActivity activity) {
        if (NetUtils.isConnected(activity)) {
            Map<String, String> params = new HashMap<>();
            params.put("token", MyApplication.getInstant().getToken());
            // bindToLifecycle ties the subscription to the activity, so the reply is dropped once
            // the activity's lifecycle ends.
            MyRetrofit.get(activity).create(GoodsApi.class).getUgoodsCat(params).compose(activity.<Result<ResultModel<GoodsCatery>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<GoodsCatery>() {
                        @Override
                        public void onSucceed(ResultModel<GoodsCatery> result) {
                            // A finishing activity gets no update, which avoids touching a view
                            // that is being closed.
                            if (!activity.isFinishing()) {
                                // Status 1 delivers the list; any other status shows the server's
                                // message as a toast instead.
                                if (result.getStatus() == 1) {
                                    getView().setCategory(result.getList());
                                } else {
                                    getView().showToast(result.getMessage());
                                }
                            }

                        }

                        @Override
                        public void onFailure(String message) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }
}
