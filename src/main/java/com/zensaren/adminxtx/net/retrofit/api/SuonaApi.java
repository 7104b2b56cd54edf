/*
 * Declares form-encoded POST endpoints to list, delete and edit village notices, with the list
 * read as Suona.
 */
package com.zensaren.adminxtx.net.retrofit.api;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.Suona;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getVillageNews and delVillageNews reuse the paths declared in NoticeApi. Only the list's payload
 * type differs: Suona here, and News or Article there.
 */
public interface SuonaApi {
    //请求村庄公告信息
    @FormUrlEncoded
    @POST("api/user/getVillageNews")
    Observable<Result<ResultModel<Suona>>> getVillageNews(@FieldMap Map<String, String> map);

    //商户删除公告详情
    @FormUrlEncoded
    @POST("api/user/delVillageNews")
    Observable<Result<ResultModel<Other>>> delVillageNews(@FieldMap Map<String, String> map);

    //商户编辑公告详情
    @FormUrlEncoded
    @POST("api/user/editVillageNews")
    Observable<Result<ResultModel<Other>>> editVillageNews(@FieldMap Map<String, String> map);
}
