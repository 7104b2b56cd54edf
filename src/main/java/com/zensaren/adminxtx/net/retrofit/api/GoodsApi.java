/*
 * Declares Retrofit endpoints for browsing goods, the shopper's cart, and merchant goods
 * management. Each returns an Observable of Result wrapping a ResultModel, so MyConsumer can
 * unpack it. Every method except getGoodsCatery is a form-encoded POST whose map entries become
 * form fields, and getGoodsCatery is a GET with no parameters. Several calls share response types:
 * Other for write operations, HomePage for both details and spec, GoodsInfo for attributes and the
 * list, and GoodsCatery for both category calls.
 */
package com.zensaren.adminxtx.net.retrofit.api;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.entity.Cart_num;
import com.zensaren.adminxtx.entity.Commodity;
import com.zensaren.adminxtx.entity.GoodsCatery;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.entity.HomePage;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Create this service with MyRetrofit.get(context).create(GoodsApi.class). The instance from
 * getDownRetofit lacks the RxJava2 adapter and the Gson converter that these signatures need.
 * Because responses are wrapped in Result, network failures arrive as a Result with isError set,
 * and non-2xx replies arrive as a Result with a null body, not as an onError signal.
 */
public interface GoodsApi {

    //获取商品分类信息
    @GET("api/goods/getGoodsCatery")
    Observable<Result<ResultModel<GoodsCatery>>> getGoodsCatery();


    //获取商品的属性信息
    @FormUrlEncoded
    @POST("api/goods/getGoodsInfo")
    Observable<Result<ResultModel<GoodsInfo>>> getGoodsInfo(@FieldMap Map<String, String> map);


    //获取商品列表
    @FormUrlEncoded
    @POST("api/goods/getGoodsList")
    Observable<Result<ResultModel<GoodsInfo>>> getGoodsList(@FieldMap Map<String, String> map);

    /**
     * 获取商品详情
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/goodsDetails")
    Observable<Result<ResultModel<HomePage>>> getGoodsDetails(@FieldMap Map<String, String> map);

     /**
     * 获取商品规格
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/goodsSpec")
    Observable<Result<ResultModel<HomePage>>> getGoodsSpec(@FieldMap Map<String, String> map);

    //添加进购物车
    @FormUrlEncoded
    @POST("api/cart/addCart")
    Observable<Result<ResultModel<Other>>> addCart(@FieldMap Map<String, String> map);

    //加购(减)
    @FormUrlEncoded
    @POST("api/cart/getGoodsNum")
    Observable<Result<ResultModel<Cart_num>>> getGoodsNum(@FieldMap Map<String, String> map);

    //购物车商品总数
    @FormUrlEncoded
    @POST("api/cart/getCartNum")
    Observable<Result<ResultModel<Other>>> getCartNum(@FieldMap Map<String, String> map);

    //购物车列表
    @FormUrlEncoded
    @POST("api/cart/getCartList")
    Observable<Result<ResultModel<CartInfo>>> getCartList(@FieldMap Map<String, String> map);

    //根据 cart_id 批量删除商品
    @FormUrlEncoded
    @POST("api/cart/delCartGoods")
    Observable<Result<ResultModel<Other>>> delCartGoods(@FieldMap Map<String, String> map);

    //根据 goods_id 批量删除商品
    @FormUrlEncoded
    @POST("api/cart/delCartGoodsByGoodsId")
    Observable<Result<ResultModel<Other>>> delCartGoodsByGoodsId(@FieldMap Map<String, String> map);

    //商户修改商品信息
    @FormUrlEncoded
    @POST("api/goods/editUgoods")
    Observable<Result<ResultModel<Other>>> editUgoods(@FieldMap Map<String, String> map);

    //商户删除商品
    @FormUrlEncoded
    @POST("api/goods/delUgoods")
    Observable<Result<ResultModel<Other>>> delUgoods(@FieldMap Map<String, String> map);

    //商户查看商品分类
    @FormUrlEncoded
    @POST("api/goods/getUgoodsCat")
    Observable<Result<ResultModel<GoodsCatery>>> getUgoodsCat(@FieldMap Map<String, String> map);


    //商户集合所属的商品列表
    @FormUrlEncoded
    @POST("api/goods/getUgoodsList")
    Observable<Result<ResultModel<Commodity>>> getUgoodsList(@FieldMap Map<String, String> map);

}
