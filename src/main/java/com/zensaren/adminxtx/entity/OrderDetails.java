/*
 * Holds one order's full record: status and payment state, contact and delivery address, goods
 * lines, money totals and the flags for the applicable action buttons. It has getters only. The
 * address is split between ad, which carries the region names, and the address string, which
 * carries the street.
 */
package com.zensaren.adminxtx.entity;

import java.util.List;

/**
 * One order of getOrderInfo.
 */
public class OrderDetails {
    private int order_id;
    private String order_sn;
    private int order_status;
    private String order_status_desc;
    private int pay_status;
    private int shipping_status;
    private String shipping_name;
    private String pay_name;
    private String user_note;
    /** Unix seconds. */
    private long add_time;
    private String consignee;
    private String mobile;
    /** Region names of the delivery address. */
    private JhbAddress ad;
    /** Street part of the delivery address. */
    private String address;
    private List<GoodsInfo> goods_list;
    private double goods_price;
    private double shipping_price;
    private double order_amount;
    private double total_amount;
    /**
     * These button flags are kept as given; unlike OrderInfo there are no setters, so showing a
     * changed order means getting a new object.
     */
    private int pay_btn;
    private int cancel_btn;
    private int receive_btn;
    /** "1" when each line's order_delivery_date is shown; never null. */
    private String specify_delivery_date;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public int getPay_status() {
        return pay_status;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getUser_note() {
        return user_note;
    }

    /**
     * Returns seconds since the epoch; multiply by 1000 for a millisecond Date, for example
     * 1600000000 becomes 1600000000000L.
     */
    public long getAdd_time() {
        return add_time;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * For a full address, combine this object's region names with getAddress, which holds the
     * street part.
     */
    public JhbAddress getAd() {
        return ad;
    }

    public String getAddress() {
        return address;
    }

    public List<GoodsInfo> getGoods_list() {
        return goods_list;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public double getShipping_price() {
        return shipping_price;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public int getPay_btn() {
        return pay_btn;
    }

    public int getCancel_btn() {
        return cancel_btn;
    }

    public int getReceive_btn() {
        return receive_btn;
    }

    /**
     * Because the value is never null, calling equals("1") on it cannot throw.
     */
    public String getSpecify_delivery_date() {
        return specify_delivery_date;
    }
}
