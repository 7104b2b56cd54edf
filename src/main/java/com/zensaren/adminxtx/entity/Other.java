package com.zensaren.adminxtx.entity;

/**
 * Catch-all reply object; each call fills only its own keys.
 */
public class Other {
    /** addOrder / immediatelyAddOrder. */
    private int orderId;
    private String orderSn;
    private double totalMoney;
    /** getCartNum: kinds of goods in the cart. */
    private int goodsTypeNum;
    /** addCart. */
    private String cartId;
    /** uploadPic. */
    private String imgUrl;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public int getGoodsTypeNum() {
        return goodsTypeNum;
    }

    public String getCartId() {
        return cartId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
