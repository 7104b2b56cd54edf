package com.zensaren.adminxtx.entity;

/**
 * Alipay order string of api/pay/alipay.
 */
public class AliPayOrder {
    private String url;

    public String getUrl() {
        return url;
    }
}
