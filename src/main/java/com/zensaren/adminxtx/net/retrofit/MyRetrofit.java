/*
 * Builds Retrofit instances against a static base URL that can be replaced, each backed by a newly
 * built OkHttpClient. That client has a disk cache, 30-second connect, read and write timeouts,
 * and retry on connection failure. get adds Gson conversion and the RxJava2 call adapter.
 * getDownRetofit adds neither, so its services get raw ResponseBody content instead of parsed
 * models.
 */
package com.zensaren.adminxtx.net.retrofit;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyRetrofit {
    private static final String TAG = "zensaren";
    public static String GANK_URL = "http://www.shop.example/";
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes of on-disk cache.
     */
    private static final int DEFAULT_HTTP_CACHE_SIZE = 20*1024*1024;
    private static final int DEFAULT_CONNECTION_TIMEOUT = 30;
    private static final int DEFAULT_READ_TIMEOUT = 30;
    private static final int DEFAULT_WRITE_TIMEOUT = 30;

    /**
     * Only Retrofit instances built after this call use the new domain, because get and
     * getDownRetofit read the field when they run. Retrofit rejects a base URL whose path does not
     * end in a slash.
     */
    public static void setDomain(String domain)
    {
        GANK_URL = domain;
    }


    /**
     * Builds a new Retrofit and OkHttpClient on every call. The api interfaces need this variant,
     * because their Observable<Result<...>> return types need the RxJava2 adapter and their
     * ResultModel bodies need Gson.
     */
    public static Retrofit get(Context mContext) {

        return new Retrofit.Builder()
                .client(getOkHttpClient(mContext))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(GANK_URL)
                .build();
    }
    public static Retrofit getDownRetofit(Context mContext) {

        return new Retrofit.Builder()
                .client(getOkHttpClient(mContext))
                .baseUrl(GANK_URL)
                .build();
    }
    private static OkHttpClient getOkHttpClient(Context mContext) {

        //设置 请求的缓存的大小跟位置
        File cacheFile = new File(mContext.getExternalCacheDir(), "responses");

        Cache cache = new Cache(cacheFile, DEFAULT_HTTP_CACHE_SIZE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        builder.addNetworkInterceptor(new HttpLoggingInterceptor());

        builder.connectTimeout(DEFAULT_CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);
        //设置请求开启失败重试
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }
}
