/*
 * Declares the form-encoded POST endpoint that fetches a Classify category result.
 */
package com.zensaren.adminxtx.net.retrofit.api;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.Classify;
import com.zensaren.adminxtx.entity.ResultModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit rejects a null map or a null value inside it. Each entry becomes one URL-encoded form
 * field in the request body.
 */
public interface ClassifyApi {
    /**
     * 获取分类
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/goodsCategory/")
    Observable<Result<ResultModel<Classify>>> getClassify(@FieldMap Map<String, String> map);
}
