/*
 * Turns a Retrofit Result that wraps a ResultModel into three callbacks, for use as the onNext
 * consumer of an RxJava subscription. accept sends a transport error through ExceptionHandle to
 * onFailure and a present body to onSucceed. A missing response or body, such as a non-2xx reply,
 * also goes to onFailure.
 */
package com.zensaren.adminxtx.net.retrofit;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.ResultModel;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public abstract class MyConsumer<T> implements Consumer<Result<ResultModel<T>>> {
    @Override
    public void accept(@NonNull Result<ResultModel<T>> result) throws Exception {
        //判断错误信息
        if (result.isError())
        {
            onFailure(ExceptionHandle.handleException(result.error()).message);
        }else if (result.response()!=null&&result.response().body()!=null){//请求成功，进行解析
            ResultModel<T> resultModel = result.response().body();
            if (resultModel!=null)
                onSucceed(resultModel);
            else
                onFailure("请求结果异常，请稍后再试！");
        }
        else
            onFailure("服务器繁忙，请稍后再试！");
        // Runs after whichever callback fired, unless that callback throws, which ends accept
        // early.
        onFinish();
    }

    /**
     * 成功，返回正确的数据
     * @param t
     */
    public abstract void onSucceed(@NonNull ResultModel<T> t);
    /**
     * 失败，返回原因
     */
    public abstract void onFailure(String message);
    /**
     * 请求结束
     */
    public abstract void onFinish();

}
