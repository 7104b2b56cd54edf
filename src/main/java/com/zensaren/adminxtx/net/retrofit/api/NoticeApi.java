/*
 * Declares form-encoded POST endpoints for village notices and the shop's customer-service
 * contact, each wrapped in Result and ResultModel for MyConsumer.
 */
package com.zensaren.adminxtx.net.retrofit.api;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.Article;
import com.zensaren.adminxtx.entity.News;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getVillageNews and getVillageNewss post to the same path and differ only in how Gson reads the
 * reply, as News or as Article. getKeFu's payload is a plain String.
 */
public interface NoticeApi {
    //请求村庄公告信息
    @FormUrlEncoded
    @POST("api/user/getVillageNews")
    Observable<Result<ResultModel<News>>> getVillageNews(@FieldMap Map<String, String> map);

    //商户删除公告详情
    @FormUrlEncoded
    @POST("api/user/delVillageNews")
    Observable<Result<ResultModel<Other>>> delVillageNews(@FieldMap Map<String, String> map);

    //获取店铺客服
    @FormUrlEncoded
    @POST("api/index/getKeFu")
    Observable<Result<ResultModel<String>>> getKeFu(@FieldMap Map<String, String> map);

    //请求村庄公告信息（文章形式）
    @FormUrlEncoded
    @POST("api/user/getVillageNews")
    Observable<Result<ResultModel<Article>>> getVillageNewss(@FieldMap Map<String, String> map);
}
