/*
 * Sends goods-list and cart requests for a fragment-backed view and routes each server reply back
 * to that view. requestGoodsList and requestAddGoodsList share requestGoodsInfoList, which builds
 * the query map and subscribes the caller's consumer; the first replaces the shown list, the
 * second appends a page. The four cart methods go through the view's requestNet, build their
 * parameters inside onMethod, and call addCart or delCartGoodsByGoodsId. Every request is bound to
 * the fragment lifecycle, runs on the io scheduler and delivers results on the main thread, where
 * a status of 1 counts as success and any other status shows the server message as a toast.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.content.DialogInterface;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.zensaren.adminxtx.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GoodsPresenter extends BasePresenter<GoodsInterface> {

    /**
     * 获取商品列表
     */
    public void requestGoodsList(RxFragment fragment, int catId, String searchKey, int goodsId, int page, int pageSize, boolean isShowProgressDialog) {
        // Loads a page and hands it to setGoodsList, replacing what the view shows. When the
        // connectivity check fails nothing is sent, so neither the dialog nor any callback reaches
        // the view.
        if (NetUtils.isConnectedMes(fragment.getContext())) {
            if (isShowProgressDialog) {
                // The dialog is shown only when the caller asks for it, and onFinish dismisses it
                // under the same flag, so a call with the flag off never shows or dismisses it.
                getView().showProgressDialog(false, "");
            }
            requestGoodsInfoList(fragment, catId, searchKey, goodsId, page, pageSize, new MyConsumer<GoodsInfo>() {
                @Override
                public void onSucceed(ResultModel<GoodsInfo> resultModel) {
                    // A reply can arrive after the fragment is detached or the view is released,
                    // so both are checked before the view is touched.
                    if (!fragment.isDetached() && getView() != null) {
                        if (resultModel.getStatus() == 1) {
                            getView().setGoodsList(resultModel.getList());
                        } else {
                            getView().showToast(resultModel.getMessage());
                            // refreshInitialize runs after a non-1 status and after a failure,
                            // never after success, so the view gets it only when no list was
                            // delivered.
                            getView().refreshInitialize();
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    if (!fragment.isDetached() && getView() != null) {
                        getView().showToast(errorMsg);
                        getView().refreshInitialize();
                    }
                }

                @Override
                public void onFinish() {
                    if (getView() != null && isShowProgressDialog) {
                        getView().dismissProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * Loads a further page and passes the rows with their page number to addGoodsList so the view
     * can append them. A non-1 status or a failure calls noticeNoMore, so on any error the view is
     * told there is nothing more to load.
     */
    public void requestAddGoodsList(RxFragment fragment, int catId, String searchKey, int goodsId, int page, int pageSize) {
        if (NetUtils.isConnectedMes(fragment.getContext())) {
            requestGoodsInfoList(fragment, catId, searchKey, goodsId, page, pageSize, new MyConsumer<GoodsInfo>() {
                @Override
                public void onSucceed(ResultModel<GoodsInfo> resultModel) {
                    if (!fragment.isDetached()) {
                        if (resultModel.getStatus() == 1) {
                            getView().addGoodsList(resultModel.getList(), page);
                        } else {
                            getView().noticeNoMore();
                            getView().showToast(resultModel.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    getView().showToast(errorMsg);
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
     * Builds the query map shared by both list loads and subscribes the given consumer. Example:
     * catId 3, goodsId 0, searchKey null, page 2, pageSize 10 sends token, catId=3, page=2 and
     * pageSize=10. goodsId is added only when above 0 and searchKey only when non-null, so an
     * empty search string is still sent.
     */
    private void requestGoodsInfoList(RxFragment fragment, int catId, String searchKey, int goodsId, int page, int pageSize, MyConsumer<GoodsInfo> consumer) {
        Map<String, String> map = new HashMap<>();
        // The token is read from the application instance on every call, so a token changed after
        // login is picked up by the next request.
        map.put("token", MyApplication.getInstant().getToken());
        map.put("catId", Integer.toString(catId));
        if (goodsId > 0) {
            map.put("goodsId", Integer.toString(goodsId));
        }
        if (searchKey != null) {
            map.put("searchKey", searchKey);
        }
        map.put("page", Integer.toString(page));
        map.put("pageSize", Integer.toString(pageSize));
        // bindToLifecycle ends the subscription when the fragment reaches the matching lifecycle
        // end event, so a reply arriving after that is dropped instead of delivered. The network
        // call runs on the io scheduler and the consumer's callbacks run on the main thread, where
        // the view may be updated.
        MyRetrofit.get(fragment.getContext()).create(GoodsApi.class)
                .getGoodsList(map)
                .compose(fragment.<Result<ResultModel<GoodsInfo>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * 购物车减
     */
    public void requestShoppingMinus(RxFragment fragment, GoodsInfo goodsInfo, int position) {
        // Sends a one-unit decrease for the goods to addCart and, on status 1, reports the goods
        // and row position through minusCartSucceed. The request is built inside onMethod, so
        // nothing is sent until the view's requestNet calls it.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("goodsId", Integer.toString(goodsInfo.getGoods_id()));
                // Minus sends goodsNum -1 and add sends 1, both with point 0, while edit sends the
                // chosen count with point 1; these two fields are all that tell the three addCart
                // calls apart.
                map.put("goodsNum", "-1");
                map.put("point", "0");
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(fragment.getContext()).create(GoodsApi.class)
                        .addCart(map)
                        .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> resultModel) {
                                if (!fragment.isDetached()) {
                                    if (resultModel.getStatus() == 1) {
                                        getView().minusCartSucceed(goodsInfo, position);
                                    } else {
                                        getView().showToast(resultModel.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                getView().showToast(errorMsg);
                            }

                            @Override
                            public void onFinish() {
                                // The dialog opened for the cart request is dismissed only while
                                // the fragment is still attached.
                                if (!fragment.isDetached()) {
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
     * 购物车加
     */
    public void requestShoppingAdd(RxFragment fragment, GoodsInfo goodsInfo, int position, int[] beginLoc) {
        // Sends a one-unit increase for the goods to addCart. position and beginLoc are not used
        // here and are handed unchanged to addCartSucceed, together with the goods, on status 1.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("goodsId", Integer.toString(goodsInfo.getGoods_id()));
                map.put("goodsNum", "1");
                map.put("point", "0");
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(fragment.getContext()).create(GoodsApi.class)
                        .addCart(map)
                        .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> resultModel) {
                                if (!fragment.isDetached()) {
                                    if (resultModel.getStatus() == 1) {
                                        getView().addCartSucceed(goodsInfo, position, beginLoc);
                                    } else {
                                        getView().showToast(resultModel.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                getView().showToast(errorMsg);
                            }

                            @Override
                            public void onFinish() {
                                if (!fragment.isDetached()) {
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
     * 购物车编辑
     */
    public void requestShoppingEdit(RxFragment fragment, GoodsInfo goodsInfo, int position, int goodsNum) {
        // Sends goodsNum as given with point 1 and passes the same goodsNum to editCartSucceed.
        // The view therefore applies the count it asked for; only the status and message of the
        // reply are read.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("goodsId", Integer.toString(goodsInfo.getGoods_id()));
                map.put("goodsNum", Integer.toString(goodsNum));
                map.put("point", "1");
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(fragment.getContext()).create(GoodsApi.class)
                        .addCart(map)
                        .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> resultModel) {
                                if (!fragment.isDetached()) {
                                    if (resultModel.getStatus() == 1) {
                                        getView().editCartSucceed(goodsInfo, position, goodsNum);
                                    } else {
                                        getView().showToast(resultModel.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                getView().showToast(errorMsg);
                            }

                            @Override
                            public void onFinish() {
                                if (!fragment.isDetached()) {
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
     * 购物车删除
     */
    public void requestShoppingDel(RxFragment fragment, GoodsInfo goodsInfo, int position) {
        // Sends only goodsId and token to delCartGoodsByGoodsId, with no count or point. On status
        // 1 the view is told through delCartSucceed with the goods and row position.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("goodsId", Integer.toString(goodsInfo.getGoods_id()));
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(fragment.getContext()).create(GoodsApi.class)
                        .delCartGoodsByGoodsId(map)
                        .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> resultModel) {
                                if (!fragment.isDetached()) {
                                    // delCartSucceed runs only on success; otherwise the server's
                                    // message is shown.
                                    if (resultModel.getStatus() == 1) {
                                        getView().delCartSucceed(goodsInfo, position);
                                    } else {
                                        getView().showToast(resultModel.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                getView().showToast(errorMsg);
                            }

                            @Override
                            public void onFinish() {
                                if (!fragment.isDetached()) {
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
