package com.zensaren.adminxtx.entity;

/**
 * Plain holder of two amounts kept as strings. It is not Parcelable and computes nothing.
 */
public class OrderPirce {
    String total_amount;
    String actully_money;

    public String getTotal_amount() {
        return total_amount;
    }

    public String getActully_money() {
        return actully_money;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setActully_money(String actully_money) {
        this.actully_money = actully_money;
    }
}
