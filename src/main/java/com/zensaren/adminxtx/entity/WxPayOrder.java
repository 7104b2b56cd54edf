/*
 * Holds the fields of a WeChat prepay reply as strings. It has getters only and no setters or
 * constructor, so the values come from whatever builds the object from the reply rather than from
 * code in this class.
 */
package com.zensaren.adminxtx.entity;

/**
 * WeChat prepay reply of api/pay/index.
 */
public class WxPayOrder {
    private String return_code;
    private String return_msg;
    private String result_code;
    private String err_code;
    private String err_code_des;
    private String shopNum;
    private String prepay_id;
    private String nonce_str;
    /**
     * The time stamp is kept as text, not a number, so nothing here converts or checks it.
     */
    private String timeStamp;
    private String paySign;

    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getErr_code() {
        return err_code;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    public String getShopNum() {
        return shopNum;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }
}
