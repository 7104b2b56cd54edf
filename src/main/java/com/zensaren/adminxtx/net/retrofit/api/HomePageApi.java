/*
 * Declares two form-encoded POST endpoints for the home screen: the main page data as HomePage and
 * recommended goods as HomeCommodity.
 */
package com.zensaren.adminxtx.net.retrofit.api;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.HomeCommodity;
import com.zensaren.adminxtx.entity.HomePage;
import com.zensaren.adminxtx.entity.ResultModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both paths end with a slash, and Retrofit keeps it when it resolves them against the base URL.
 */
public interface HomePageApi {

    /**
     * 获取首页的信息
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/index/index/")
    Observable<Result<ResultModel<HomePage>>> getHomePage(@FieldMap Map<String, String> map);

    //获取推荐商品
    @FormUrlEncoded
    @POST("api/goods/recommend/")
    Observable<Result<ResultModel<HomeCommodity>>> getBottomCommodity(@FieldMap Map<String, String> map);

}
