/*
 * Loads a product list page by page and changes cart quantities, reporting every outcome to the
 * attached ProductListInterface view. Both list methods go through requestGoodsInfoList, which
 * builds the query map and subscribes a MyConsumer on the IO scheduler, with results delivered on
 * the main thread and the subscription bound to the activity lifecycle. requestGoodsList replaces
 * what the view shows, and requestAddGoodsList appends a page. Each cart method hands a
 * RequestNetInterface to the view's requestNet, and the request is built only if the view calls
 * onMethod back. Three cart methods post to addCart with different goodsNum and point values, and
 * one posts to delCartGoodsByGoodsId.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.classify;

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
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ProductListPresenter extends BasePresenter<ProductListInterface> {

    /**
     * 产品列表请求
     *  isShowProgressDialog 是否显示prossdialog
     */
    public void requestGoodsList(final RxActivity activity, int catId, String key, int goodsId, final int page, int pageSize, final boolean isShowProgressDialog) {
        // With no network the method returns before the dialog is shown and before any request is
        // made, so no view callback runs at all.
        if(!NetUtils.isConnectedMes(activity))return;
        // The dialog is shown only when asked for, and onFinish checks the same flag, so it closes
        // only a dialog that this call opened.
        if(isShowProgressDialog)getView().showProgressDialog(false,"");
        requestGoodsInfoList(activity, catId, key, goodsId, page, pageSize, new MyConsumer<GoodsInfo>() {
            @Override
            public void onSucceed(ResultModel<GoodsInfo> resultModel) {
                // Status 1 is success, and the returned list replaces the view's list. Any other
                // status shows the server message and calls refreshInitialize, which is the same
                // path onFailure takes.
                if(resultModel.getStatus()==1){
                    getView().setGoodsList(resultModel.getList());
                }else{
                    getView().showToast(resultModel.getMessage());
                    getView().refreshInitialize();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                getView().showToast(errorMessage);
                getView().refreshInitialize();
            }

            @Override
            public void onFinish() {
                // If the view is gone by the time the request ends there is no screen to close a
                // dialog on, so nothing is done.
                if(getView()==null)return;
                if(isShowProgressDialog) getView().dismissProgressDialog();
            }
        });
    }
    /**
     * 产品列表请求
     *
     */
    public void requestAddGoodsList(final RxActivity activity, int catId, String key, int goodsId, final int page, int pageSize) {
        // Loads a later page to append to the list, and shows no progress dialog on this path.
        if(!NetUtils.isConnectedMes(activity))return;
        requestGoodsInfoList(activity, catId, key, goodsId, page, pageSize, new MyConsumer<GoodsInfo>() {
            @Override
            public void onSucceed(ResultModel<GoodsInfo> resultModel) {
                // On status 1 the page number goes back with the list so the view can place the
                // rows. Any other status, or a failure, calls noticeNoMore.
                if(resultModel.getStatus()==1){
                    getView().addGoodsList(resultModel.getList(),page);
                }else{
                    getView().noticeNoMore();
                    getView().showToast(resultModel.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                getView().showToast(errorMessage);
                getView().noticeNoMore();
            }

            @Override
            public void onFinish() {
                getView().dismissProgressDialog();
            }
        });
    }
    private void requestGoodsInfoList(RxActivity activity, int catId, String key, int goodsId, int page, int pageSize, MyConsumer<GoodsInfo> myConsumer) {
        // Parameters go as a string map, and token, catId, page and pageSize are always sent.
        // Example: catId 5, goodsId 0, key null, page 1 and pageSize 10 give token, catId=5,
        // page=1 and pageSize=10, with no goodsId or searchKey.
        Map<String, String> maps = new HashMap<>();
        maps.put("token", MyApplication.getInstant().getToken());
        maps.put("catId",  Integer.toString(catId));
        // goodsId is sent only when it is positive, so 0 or a negative value leaves it out.
        if (goodsId>0)
        {
            maps.put("goodsId",  Integer.toString(goodsId));
        }
        // A null key leaves searchKey out, but an empty string is still sent as an empty
        // searchKey.
        if (key!=null)
        {
            maps.put("searchKey", key);
        }
        maps.put("page",  Integer.toString(page));
        maps.put("pageSize",  Integer.toString(pageSize));
        // bindToLifecycle ties the call to the activity's lifecycle. The network call runs on the
        // IO scheduler, and the consumer's callbacks run on the main thread, where the view may be
        // touched.
        MyRetrofit.get(activity).create(GoodsApi.class).getGoodsList( maps)
                .compose(activity.<Result<ResultModel<GoodsInfo>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myConsumer);
    }

    //购物车减
    public void requestShoppingMinus(final RxFragment fragment, final GoodsInfo goodsInfo, final int position) {
        // The view decides whether and when to call onMethod, and the cart request is built only
        // inside it.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> maps = new HashMap<>();
                // The same addCart endpoint serves minus, add and edit. Here goodsNum is -1 and
                // point is 0; add sends 1 and 0, and edit sends the given count and 1.
                maps.put("goodsId",  Integer.toString(goodsInfo.getGoods_id()));
                maps.put("goodsNum",  "-1");
                maps.put("point",  "0");
                maps.put("token",  MyApplication.getInstant().getToken());
                // The fragment's context builds the Retrofit client, and the fragment's lifecycle
                // bounds the subscription.
                MyRetrofit.get(fragment.getContext())
                        .create(GoodsApi.class)
                        .addCart(maps)
                        .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> resultModel) {
                                // Once the fragment is detached, results are dropped and no view
                                // update is made. position is passed back so the view can update
                                // that one row.
                                if(fragment.isDetached())return;
                                if(resultModel.getStatus()==1){
                                    getView().minusCartSucceed(goodsInfo,position);
                                }else{
                                    getView().showToast(resultModel.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if(!fragment.isDetached())getView().showToast(errorMessage);
                            }

                            @Override
                            public void onFinish() {
                                if(fragment.isDetached())return;
                                getView().dismissProgressDialog();
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }
        });

    }
    //购物车加
    public void requestShoppingAdd(final RxFragment fragment, final GoodsInfo goodsInfo, final int position, final int[]beginLoc) {

        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> maps = new HashMap<>();
                // beginLoc plays no part in the request. It is only handed back to addCartSucceed
                // together with the item and its position.
                maps.put("goodsId",  Integer.toString(goodsInfo.getGoods_id()));
                maps.put("goodsNum",  "1");
                maps.put("point","0");
                maps.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(fragment.getContext())
                        .create(GoodsApi.class)
                        .addCart(maps)
                        .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> resultModel) {
                                   if(fragment.isDetached())return;
                                    if(resultModel.getStatus()==1){
                                        getView().addCartSucceed(goodsInfo,position,beginLoc);
                                    }else{
                                        getView().showToast(resultModel.getMessage());
                                    }
                            }
                            @Override
                            public void onFailure(String errorMessage) {
                                if(!fragment.isDetached())getView().showToast(errorMessage);
                            }
                            @Override
                            public void onFinish() {
                                if(fragment.isDetached())return;
                                getView().dismissProgressDialog();
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }
        });

    }
  //购物车编辑数量
    public void requestShoppingEdit(final RxFragment fragment, final GoodsInfo goodsInfo, final int position, final int goodsNum) {
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> maps = new HashMap<>();
                maps.put("goodsId",  Integer.toString(goodsInfo.getGoods_id()));
                // goodsNum is sent as given, with point 1. On success editCartSucceed receives the
                // same goodsNum, so the view can show that count.
                maps.put("goodsNum",  Integer.toString(goodsNum));
                maps.put("point",  "1");
                maps.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(fragment.getContext())
                        .create(GoodsApi.class)
                        .addCart(maps)
                        .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> resultModel) {
                                if(fragment.isDetached())return;
                                if(resultModel.getStatus()==1){
                                    getView().editCartSucceed(goodsInfo,position,goodsNum);
                                }else{
                                    getView().showToast(resultModel.getMessage());
                                }
                            }
                            @Override
                            public void onFailure(String errorMessage) {
                                if(!fragment.isDetached())getView().showToast(errorMessage);
                            }
                            @Override
                            public void onFinish() {
                                if(fragment.isDetached())return;
                                getView().dismissProgressDialog();
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }
        });
    }
   //从购物车删除商品
    public void requestShoppingDel(final RxFragment fragment, final GoodsInfo goodsInfo, final int position) {

        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> maps = new HashMap<>();
                // Only goodsId and token are sent, so the call names the goods as a whole rather
                // than a quantity.
                maps.put("goodsId",  Integer.toString(goodsInfo.getGoods_id()));
                maps.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(fragment.getContext())
                        .create(GoodsApi.class)
                        .delCartGoodsByGoodsId(maps)
                        .compose(fragment.<Result<ResultModel<Other>>>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> resultModel) {
                                if(fragment.isDetached())return;
                                // Unlike the other cart methods, a status other than 1 and a
                                // failure both show nothing. Only a success reaches the view.
                                if(resultModel.getStatus()==1){
                                    getView().delCartSucceed(goodsInfo,position);
                                }
                            }
                            @Override
                            public void onFailure(String errorMessage) {
                            }
                            @Override
                            public void onFinish() {
                                if(fragment.isDetached())return;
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
