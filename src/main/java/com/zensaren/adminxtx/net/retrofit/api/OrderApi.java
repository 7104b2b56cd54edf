/*
 * Declares form-encoded POST endpoints for a shopper's orders. They cover placing an order
 * normally or at once, listing, details, price lookup, updating status after payment, cancelling,
 * deleting, and starting WeChat or Alipay payment. Writes with no specific result use Other as the
 * payload. The two payment calls return WxPayOrder or AliPayOrder, and the lookups return
 * OrderInfo, OrderDetails or OrderPirce.
 */
package com.zensaren.adminxtx.net.retrofit.api;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.AliPayOrder;
import com.zensaren.adminxtx.entity.OrderDetails;
import com.zensaren.adminxtx.entity.OrderInfo;
import com.zensaren.adminxtx.entity.OrderPirce;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.WxPayOrder;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each map must be non-null because every method is form-encoded. The server's outcome reaches
 * MyConsumer inside ResultModel, while transport errors arrive as a Result error. payment tells
 * the server whether a payment succeeded; it does not start one.
 */
public interface OrderApi {
    //添加订单
    @FormUrlEncoded
    @POST("api/order/addOrder")
    Observable<Result<ResultModel<Other>>> addOrder(@FieldMap Map<String, String> map);

    //马上下单
    @FormUrlEncoded
    @POST("api/order/immediatelyAddOrder")
    Observable<Result<ResultModel<Other>>> immediatelyAddOrder(@FieldMap Map<String, String> map);


    //订单列表
    @FormUrlEncoded
    @POST("api/order/getOrderList")
    Observable<Result<ResultModel<OrderInfo>>> getOrderList(@FieldMap Map<String, String> map);

    //订单详情
    @FormUrlEncoded
    @POST("api/order/getOrderInfo")
    Observable<Result<ResultModel<OrderDetails>>> getOrderInfo(@FieldMap Map<String, String> map);

    //微信支付
    @FormUrlEncoded
    @POST("api/pay/index")
    Observable<Result<ResultModel<WxPayOrder>>> pay(@FieldMap Map<String, String> map);

    //获取定单支付信息
    @FormUrlEncoded
    @POST("api/order/getOrderPirce")
    Observable<Result<ResultModel<OrderPirce>>> getOrderPirce(@FieldMap Map<String, String> map);


    //订单 支付成功或失败修改订单状态
    @FormUrlEncoded
    @POST("api/order/payment")
    Observable<Result<ResultModel<Other>>> payment(@FieldMap Map<String, String> map);

    //取消订单
    @FormUrlEncoded
    @POST("api/order/cancleOrder")
    Observable<Result<ResultModel<Other>>> cancleOrder(@FieldMap Map<String, String> map);

    //订单删除
    @FormUrlEncoded
    @POST("api/order/delOrderGoods")
    Observable<Result<ResultModel<Other>>> delOrderGoods(@FieldMap Map<String, String> map);

    //支付宝支付
    @FormUrlEncoded
    @POST("api/pay/alipay")
    Observable<Result<ResultModel<AliPayOrder>>> alipay(@FieldMap Map<String, String> map);

}
