/*
 * Declares the merchant-side order endpoints as form-encoded POSTs: listing shop orders as
 * StoreOrder, and confirming, finishing or cancelling an order with an Other payload.
 */
package com.zensaren.adminxtx.net.retrofit.api;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.StoreOrder;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * These paths sit under api/order next to the shopper calls in OrderApi, so both interfaces can be
 * created from the same Retrofit instance.
 */
public interface StoreOrderApi {
    //商家订单列表
    @FormUrlEncoded
    @POST("api/order/getShopOrderList")
    Observable<Result<ResultModel<StoreOrder>>> getShopOrderList(@FieldMap Map<String, String> map);

    //商家确认订单
    @FormUrlEncoded
    @POST("api/order/confirmShopOrder")
    Observable<Result<ResultModel<Other>>> confirmShopOrder(@FieldMap Map<String, String> map);

    //商家完成订单
    @FormUrlEncoded
    @POST("api/order/finishShopOrder")
    Observable<Result<ResultModel<Other>>> finishShopOrder(@FieldMap Map<String, String> map);

    //商家取消订单
    @FormUrlEncoded
    @POST("api/order/cancleShopOrder")
    Observable<Result<ResultModel<Other>>> cancleShopOrder(@FieldMap Map<String, String> map);
}
