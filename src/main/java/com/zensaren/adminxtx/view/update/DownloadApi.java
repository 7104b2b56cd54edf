/*
 * Retrofit endpoint that streams a file body from a URL, resolved against the builder's base URL
 * when relative.
 */
package com.zensaren.adminxtx.view.update;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit下载文件API
 */

public interface DownloadApi {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
