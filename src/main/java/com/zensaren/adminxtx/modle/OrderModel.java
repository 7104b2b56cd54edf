/*
 * Represents a saved order: its cart lines, an id that OrderManage uses to replace duplicates, a
 * status used for filtering, an order number, goods count and price totals, and the order time as
 * text. It is stored as JSON by OrderManage and can be written to a Parcel, with cartModels
 * written first.
 */
package com.zensaren.adminxtx.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单数据
 */
public class OrderModel implements Parcelable {

    /**
     * Cart lines of the order; the totals below are separate fields and are not recomputed from
     * this list here.
     */
    private List<CartModel> cartModels;
    /**
     * OrderManage.addOrder matches on this value to replace an existing order.
     */
    private int orderId;
    /**
     * OrderManage.getOrderByType compares against this, except for type 0, which returns every
     * order.
     */
    private int orderStatus;
    private String orderNo;
    private int allGoodsCount;
    private double allGoodsPrice;
    private String orderTime;

    public List<CartModel> getCartModels() {
        return cartModels;
    }

    public void setCartModels(List<CartModel> cartModels) {
        this.cartModels = cartModels;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getAllGoodsCount() {
        return allGoodsCount;
    }

    public void setAllGoodsCount(int allGoodsCount) {
        this.allGoodsCount = allGoodsCount;
    }

    public double getAllGoodsPrice() {
        return allGoodsPrice;
    }

    public void setAllGoodsPrice(double allGoodsPrice) {
        this.allGoodsPrice = allGoodsPrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * No-argument constructor needed by fastjson when parsing the stored orders.
     */
    public OrderModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.cartModels);
        dest.writeInt(this.orderId);
        dest.writeInt(this.orderStatus);
        dest.writeString(this.orderNo);
        dest.writeInt(this.allGoodsCount);
        dest.writeDouble(this.allGoodsPrice);
        dest.writeString(this.orderTime);
    }

    protected OrderModel(Parcel in) {
        // readList appends into an existing list, so the list must be created first. A null
        // cartModels on the writing side comes back as this empty list.
        this.cartModels = new ArrayList<CartModel>();
        in.readList(this.cartModels, CartModel.class.getClassLoader());
        this.orderId = in.readInt();
        this.orderStatus = in.readInt();
        this.orderNo = in.readString();
        this.allGoodsCount = in.readInt();
        this.allGoodsPrice = in.readDouble();
        this.orderTime = in.readString();
    }

    public static final Parcelable.Creator<OrderModel> CREATOR = new Parcelable.Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };
}
