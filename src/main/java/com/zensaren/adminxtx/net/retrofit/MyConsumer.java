package com.zensaren.adminxtx.net.retrofit;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.entity.ResultModel;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public abstract class MyConsumer<T> implements Consumer<Result<ResultModel<T>>> {
    @Override
    public void accept(@NonNull Result<ResultModel<T>> resultResult2) throws Exception {
        //判断错误信息
        if (resultResult2.isError())
        {
            onFailure(ExceptionHandle.handleException(resultResult2.error()).message);
        }else if (resultResult2.response()!=null&&resultResult2.response().body()!=null){//请求成功，进行解析
            ResultModel<T> resultModel = resultResult2.response().body();
            if (resultModel!=null)
                onSucceed(resultModel);
            else
                onFailure("请求结果异常，请稍后再试！");
        }
        else
            onFailure("服务器繁忙，请稍后再试！");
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
