/*
 * Presenter for the cart list screen that loads the cart and sends add, edit, decrement and delete
 * requests, plus a default address lookup, through Retrofit and RxJava. Every request puts the
 * user token from MyApplication into a string map, binds the call to the fragment's lifecycle,
 * runs it on the IO scheduler and delivers the MyConsumer callbacks on the main thread. A response
 * counts as success only when its status equals 1, and results reach the screen through view
 * callbacks taken from getView(). Apart from the initial list load, each request is wrapped in a
 * RequestNetInterface handed to the view's requestNet, with an empty cancel handler.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.content.DialogInterface;

import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.entity.JhbAddress;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.zensaren.adminxtx.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 购物车列表
 *
 */

public class CartListPresenter extends BasePresenter<CartListInterface> {

    /**
     * Loads the cart contents and hands them to the view; isTransition decides whether a blocking
     * progress dialog is shown and later dismissed, so callers that refresh silently (for example
     * pull-to-refresh) pass false.
     */
    public void requestGoodsList(final RxFragment rxfragment, final boolean isTransition) {

        // When there is no connection the method returns before any dialog is opened, so no
        // dismiss is needed on this path.
        if (!NetUtils.isConnectedMes(rxfragment.getContext())) {// 没有网络
            return;
        }
        // The dialog shown here is closed in onFinish under the same isTransition test, keeping
        // show and dismiss paired.
        if (isTransition) {
            getView().showProgressDialog(false, "");
        }
        // The consumer built here holds the UI reactions, while requestGoodsInfoList only builds
        // and subscribes the request.
        requestGoodsInfoList(rxfragment, new MyConsumer<CartInfo>() {
            @Override
            public void onFailure(String message) {
                // On a transport failure the view both shows the message and resets its refresh
                // state, matching the non-success branch in onSucceed.
                if (!rxfragment.isDetached()) {
                    getView().showToast(message);
                    getView().refreshInitialize();
                }
            }

            @Override
            public void onSucceed(ResultModel<CartInfo> entity) {
                    // Guards against touching the view once the fragment is no longer attached,
                    // since the response can arrive after detachment.
                    if (rxfragment.isDetached()) {// 已与Activity分离
                        return;
                    }
                    // Status 1 passes the returned list straight to the view; any other status is
                    // treated like a failure, with the server's message shown and the refresh
                    // state reset.
                    if (entity.getStatus() == 1) {// 请求成功
                        getView().setGoodsList(entity.getList());
                    } else {// 其他失败情况
                        getView().showToast(entity.getMessage());
                        getView().refreshInitialize();
                    }
            }

            @Override
            public void onFinish() {
                // Uses the same isTransition value captured by the outer method, so a silent
                // refresh never dismisses a dialog it did not open.
                if(isTransition) {
                    getView().dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 获取网络数据
     */
    private void requestGoodsInfoList(final RxFragment rxFragment, MyConsumer<CartInfo> myConsumer) {
        // The cart list request carries only the token; the server identifies the cart from it.
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApplication.getInstant().getToken());

        // compose(bindToLifecycle()) comes before the scheduler calls so the subscription is
        // disposed with the fragment, which prevents callbacks into a destroyed view.
        MyRetrofit.get(rxFragment.getContext())
                .create(GoodsApi.class)
                .getCartList(map)
                .compose(rxFragment.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myConsumer);
    }


    /**
     * 申请添加到购物车
     */
    public void requestShoppingAdd(final RxFragment rxFragment, final CartInfo goodsInfo, final int position, final int[] startLocation) {
        // Adds one unit of the item to the cart. The view's requestNet receives the work as
        // onMethod, and on status 1 the view's addCartSucceed gets back the same item, position
        // and startLocation that were passed in.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                // Items are identified by goods id here, unlike delCartGoods, which sends cart row
                // ids.
                map.put("goodsId", Integer.toString(goodsInfo.getGoods_id()));
                // Add, edit and decrement all call the same addCart endpoint and differ only in
                // goodsNum and point: here goodsNum 1 with point 0, edit sends the absolute count
                // with point 1, and decrement sends -1 with point 0.
                map.put("goodsNum", "1");
                map.put("point", "0");
                // The spec key is sent only when the item has one, so items without a
                // specification omit goodsSpec instead of sending a null value.
                if(goodsInfo.getSpec_key() != null) {
                    map.put("goodsSpec", goodsInfo.getSpec_key());
                }
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(rxFragment.getContext())
                        .create(GoodsApi.class)
                        .addCart(map)
                        .compose(rxFragment.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {

                            // The progress dialog is dismissed in onFinish, so it closes whether
                            // the request succeeded or failed.
                            @Override
                            public void onFinish() {
                                if (!rxFragment.isDetached()) {
                                    getView().dismissProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onSucceed(ResultModel<Other> entity) {
                                // The detached check wraps both branches, so after detachment
                                // neither the success callback nor the server's error message
                                // reaches the view.
                                if (!rxFragment.isDetached()) {
                                    if (entity.getStatus() == 1) {// 请求成功
                                        getView().addCartSucceed(goodsInfo, position, startLocation);
                                    } else {// 其他失败情况
                                        getView().showToast(entity.getMessage());
                                    }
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
     *
     * @param goodsNum 商品数量
     * @param position 点击的tag位置
     * @param goodsInfo  购物车商品信息
     */
    public void requestShoppingEdit(final RxFragment rxFragment, final CartInfo goodsInfo, final int position, final int goodsNum) {
        // Sets the cart quantity of an item to goodsNum rather than changing it by a step; on
        // status 1 the view's editCartSucceed receives the item, position and new count.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("goodsId", Integer.toString(goodsInfo.getGoods_id()));
                // goodsNum is sent as typed by the caller, for example 3 becomes "3", with no
                // range check on this side.
                map.put("goodsNum", Integer.toString(goodsNum));
                // A point value of 1 is the only thing that separates this request from the add
                // and decrement calls, which send 0.
                map.put("point", "1");
                map.put("token", MyApplication.getInstant().getToken());
                if(goodsInfo.getSpec_key() != null) {
                    map.put("goodsSpec", goodsInfo.getSpec_key());
                }
                MyRetrofit.get(rxFragment.getContext())
                        .create(GoodsApi.class)
                        .addCart(map)
                        .compose(rxFragment.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {

                            @Override
                            public void onFinish() {
                                if (!rxFragment.isDetached()) {
                                    getView().dismissProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onSucceed(ResultModel<Other> entity) {
                                if (!rxFragment.isDetached()) {
                                    if (entity.getStatus() == 1) {// 请求成功
                                        getView().editCartSucceed(goodsInfo, position, goodsNum);
                                    } else {// 其他失败情况
                                        getView().showToast(entity.getMessage());
                                    }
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
     * 购物车数量减一
     *
     * @param position  点击的tag位置
     * @param goodsInfo 购物车商品信息
     */
    public void requestShoppingMinus(final RxFragment rxFragment, final CartInfo goodsInfo, final int position) {
        // Lowers the item's quantity by one using the same addCart endpoint; on status 1 the
        // view's minusCartSucceed receives the item and position.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("goodsId", Integer.toString(goodsInfo.getGoods_id()));
                // The negative count "-1" paired with point 0 is what makes this a decrement on
                // the same endpoint used for adding.
                map.put("goodsNum", "-1");
                map.put("point", "0");
                map.put("token", MyApplication.getInstant().getToken());
                if(goodsInfo.getSpec_key() != null) {
                    map.put("goodsSpec", goodsInfo.getSpec_key());
                }
                MyRetrofit.get(rxFragment.getContext())
                        .create(GoodsApi.class)
                        .addCart(map)
                        .compose(rxFragment.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {

                            @Override
                            public void onFinish() {
                                if (!rxFragment.isDetached()) {
                                    getView().dismissProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onSucceed(ResultModel<Other> entity) {
                                if (!rxFragment.isDetached()) {
                                    if (entity.getStatus() == 1) {// 请求成功
                                        getView().minusCartSucceed(goodsInfo, position);
                                    } else {// 其他失败情况
                                        getView().showToast(entity.getMessage());
                                    }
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
     * 删除商品购物车
     *
     * @param position  点击的tag位置
     * @param goodsInfo 购物车商品信息
     */
    public void requestShoppingDel(final RxFragment rxFragment, final CartInfo goodsInfo, final int position) {
        // Removes a single item from the cart by its goods id through delCartGoodsByGoodsId; on
        // status 1 the view's delCartSucceed receives the item and position.
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                // Unlike add, edit and decrement, no spec key is sent, so the request names the
                // item only by goods id and token.
                map.put("goodsId", Integer.toString(goodsInfo.getGoods_id()));
                map.put("token", MyApplication.getInstant().getToken());

                MyRetrofit.get(rxFragment.getContext())
                        .create(GoodsApi.class)
                        .delCartGoodsByGoodsId(map)
                        .compose(rxFragment.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {

                            @Override
                            public void onFinish() {
                                if (!rxFragment.isDetached()) {
                                    getView().dismissProgressDialog();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onSucceed(ResultModel<Other> entity) {
                                if (!rxFragment.isDetached()) {
                                    // Only status 1 triggers a view callback; this handler has no
                                    // else branch, so any other status produces no message.
                                    if (entity.getStatus() == 1) {// 请求成功
                                        getView().delCartSucceed(goodsInfo, position);
                                    }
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
     * Requests the user's default address through UserApi with only the token, using the same
     * requestNet wrapper and lifecycle binding as the cart calls.
     */
    public void getUserDefaultAddress(final RxFragment rxFragment){
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String, String> map = new HashMap<>();
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(rxFragment.getContext())
                        .create(UserApi.class)
                        .getUserDefaultAddress(map)
                        .compose(rxFragment.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<JhbAddress>() {
                            @Override
                            public void onSucceed(ResultModel<JhbAddress> entity) {
                                if (!rxFragment.isDetached()) {
                                    if (entity.getStatus() == 1) {// 请求成功
                                        entity.getObject();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                // As with the cart calls, the dialog is dismissed on every outcome
                                // as long as the fragment is still attached.
                                if (!rxFragment.isDetached()) {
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
     * Deletes several cart rows in one request and, on status 1, passes the same list back to the
     * view's delCartSucceed.
     */
    public void delCartGoods(final RxFragment rxFragment, final List<CartInfo> list){
        // A null list returns at once, before requestNet is called, so no dialog or request is
        // started.
        if(list == null) return;
        getView().requestNet(false, "", new RequestNetInterface() {
            @Override
            public void onMethod() {
                // Builds a comma-separated string of the rows' ids; for ids 5, 8 and 9 the loop
                // yields "5" and then "5,8" and then "5,8,9". An empty list leaves the string
                // empty and still sends the request.
                String ids = "";
                for(CartInfo goods : list){
                    // The comma goes before every id except the first, so the result has no
                    // leading or trailing separator.
                    if("".equals(ids)){
                        ids = ids + goods.getId();
                    }else{
                        ids = ids + "," + goods.getId();
                    }
                }
                Map<String, String> map = new HashMap<>();
                map.put("token", MyApplication.getInstant().getToken());
                // The joined id string is sent under the single key ids, next to the token, as the
                // whole delete request.
                map.put("ids", ids);
                MyRetrofit.get(rxFragment.getContext())
                        .create(GoodsApi.class)
                        .delCartGoods(map)
                        .compose(rxFragment.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<Other>() {
                            @Override
                            public void onSucceed(ResultModel<Other> entity) {
                                if (!rxFragment.isDetached()) {
                                    if (entity.getStatus() == 1) {// 请求成功
                                        // The view receives the caller's original list, not ids
                                        // returned by the server, so it can remove exactly the
                                        // rows that were sent.
                                        getView().delCartSucceed(list);
                                    } else {// 其他失败情况
                                        getView().showToast(entity.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxFragment.isDetached()) {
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
