/*
 * Keeps the hosting RxAppCompatActivity and an HttpResultInterface callback assigned through
 * setHttpResultInterface, and exposes post, which takes request parameters as a map of strings.
 */
package com.zensaren.adminxtx.net;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

public class HttpConnect<T> {
    private HttpResultInterface httpResultInterface;
    private RxAppCompatActivity mActivity;

    public HttpConnect(RxAppCompatActivity activity){
        mActivity = activity;
    }

    public void setHttpResultInterface(HttpResultInterface httpResultInterface) {
        this.httpResultInterface = httpResultInterface;
    }

    public void post(Map<String, String> params)
    {
    }
}
