/*
 * Holds one row of the order list: the order number, total, status text and code, payment state,
 * the cancel, pay and receive button flags, and its goods lines. Setters exist only for the status
 * code, pay status and the three button flags. That lets a row reflect a local action while
 * order_sn, the total, the status text and the goods stay as received.
 */
package com.zensaren.adminxtx.entity;

import java.util.List;

/**
 * One order of getOrderList. The setters let a list row follow an action without a reload.
 */
public class OrderInfo {
    private int order_id;
    private String order_sn;
    private double goods_price;
    private String order_status_desc;
    private int order_status;
    /** Never null from the server. */
    private List<GoodsInfo> goods_list;
    private int cancel_btn;
    private int pay_btn;
    private int receive_btn;
    private int pay_status;
    private String pay_name;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    /**
     * order_status has a setter but no getter here, while order_status_desc has only a getter;
     * setting the code leaves the shown text unchanged.
     */
    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public List<GoodsInfo> getGoods_list() {
        return goods_list;
    }

    public int getCancel_btn() {
        return cancel_btn;
    }

    public void setCancel_btn(int cancel_btn) {
        this.cancel_btn = cancel_btn;
    }

    public int getPay_btn() {
        return pay_btn;
    }

    public void setPay_btn(int pay_btn) {
        this.pay_btn = pay_btn;
    }

    public int getReceive_btn() {
        return receive_btn;
    }

    public void setReceive_btn(int receive_btn) {
        this.receive_btn = receive_btn;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_name() {
        return pay_name;
    }
}
