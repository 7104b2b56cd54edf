/*
 * Declares a GET with no parameters that returns update information as a ResultModel of
 * UpdateModel.
 */
package com.zensaren.adminxtx.net.retrofit.api;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.view.update.UpdateModel;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ConfigApi {
    @GET("api/index/version")
    Observable<Result<ResultModel<UpdateModel>>> getUpdateInfo();
}
