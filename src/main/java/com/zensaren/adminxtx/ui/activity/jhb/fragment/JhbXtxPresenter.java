/*
 * Loads the goods category list for a fragment and hands it to the view. The request runs on an IO
 * thread, results come back on the main thread, and the fragment's lifecycle binding drops the
 * stream when the fragment goes away.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import com.zensaren.adminxtx.entity.GoodsCatery;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class JhbXtxPresenter extends BasePresenter<JhbXtxInterface> {

    public void requestGoodsCateryData(final RxFragment fragment) {
        // With no connection no request is made, so none of the callbacks below run.
        if (NetUtils.isConnectedMes(fragment.getContext())) {
            MyRetrofit.get(fragment.getContext())
                    .create(GoodsApi.class)
                    .getGoodsCatery()
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<GoodsCatery>() {
                        @Override
                        public void onSucceed(ResultModel<GoodsCatery> model) {
                            // Results arriving after the fragment is detached are ignored.
                            if (!fragment.isDetached()) {
                                // A reply without a list is treated as a refusal and its message
                                // is shown instead.
                                if (model.getList() != null) {
                                    getView().setGoodsCaterys(model.getList());
                                } else {
                                    getView().showToast(model.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            getView().showToast(error);
                        }

                        @Override
                        public void onFinish() {
                            // Closes the progress dialog once the request ends.
                            getView().dismissProgressDialog();
                        }
                    });
        }
    }
}
