/*
 * Carries one goods item between screens by Parcel, either as a catalog row or as an order line.
 * The Parcel constructor and writeToParcel handle all 23 fields in the same order and with the
 * same types. Only goods_num, jiage, guige, num and cartId have setters; every other field keeps
 * the value it was filled or unparcelled with.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Goods row of getGoodsList, also an order line in goods_list. jiage, guige, num and cartId are
 * set by the app before it is sent to OrderDetailsActivity; every field goes through the parcel.
 */
public class GoodsInfo implements Parcelable {
    private int goods_id;
    private String goods_name;
    private String original_img;
    private double shop_price;
    private int store_count;
    private String goods_remark;
    /** Count of this goods in the cart. */
    private int goods_num;
    /**
     * This is an int here, unlike the nullable numeric text of the same name in CartInfo, so an
     * unset value is 0 rather than null.
     */
    private int goods_delivery_date;
    /** "1" when goods_delivery_date applies. */
    private String specify_delivery_date;
    private int rec_id;
    private double goods_price;
    private String spec_key_name;
    private String order_delivery_date;
    /** 2 means priced by weight. */
    private int is_weighing;
    private String goods_sku_price;
    private int work_package_status;
    private String actual_weight;
    private String actual_goods_num;
    private String actual_goods_money;
    /** Price text with a one-character currency prefix, e.g. "￥12.50". */
    private String jiage;
    private String guige;
    private int num;
    private String cartId;

    public GoodsInfo() {
    }

    /**
     * Reads 23 values in writeToParcel's order; the types must match exactly, for example readInt
     * for goods_delivery_date but readString for specify_delivery_date.
     */
    protected GoodsInfo(Parcel in) {
        goods_id = in.readInt();
        goods_name = in.readString();
        original_img = in.readString();
        shop_price = in.readDouble();
        store_count = in.readInt();
        goods_remark = in.readString();
        goods_num = in.readInt();
        goods_delivery_date = in.readInt();
        specify_delivery_date = in.readString();
        rec_id = in.readInt();
        goods_price = in.readDouble();
        spec_key_name = in.readString();
        order_delivery_date = in.readString();
        is_weighing = in.readInt();
        goods_sku_price = in.readString();
        work_package_status = in.readInt();
        actual_weight = in.readString();
        actual_goods_num = in.readString();
        actual_goods_money = in.readString();
        jiage = in.readString();
        guige = in.readString();
        num = in.readInt();
        cartId = in.readString();
    }

    /**
     * The platform calls this to rebuild GoodsInfo objects and arrays; it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<GoodsInfo> CREATOR = new Creator<GoodsInfo>() {
        @Override
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        @Override
        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public double getShop_price() {
        return shop_price;
    }

    public int getStore_count() {
        return store_count;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public int getGoods_num() {
        return goods_num;
    }

    /**
     * Changes the cart count in place; the value is parcelled, so the new count travels with the
     * object.
     */
    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public int getGoods_delivery_date() {
        return goods_delivery_date;
    }

    public String getSpecify_delivery_date() {
        return specify_delivery_date;
    }

    public int getRec_id() {
        return rec_id;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public String getOrder_delivery_date() {
        return order_delivery_date;
    }

    public int getIs_weighing() {
        return is_weighing;
    }

    public String getGoods_sku_price() {
        return goods_sku_price;
    }

    public int getWork_package_status() {
        return work_package_status;
    }

    public String getActual_weight() {
        return actual_weight;
    }

    public String getActual_goods_num() {
        return actual_goods_num;
    }

    public String getActual_goods_money() {
        return actual_goods_money;
    }

    public String getJiage() {
        return jiage;
    }

    /**
     * Stores display text, not a number; code that needs the amount 12.50 out of "￥12.50" has to
     * drop the first character before parsing.
     */
    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public int getNum() {
        return num;
    }

    /**
     * num is separate from goods_num; setting one leaves the other as it was, and each is
     * parcelled on its own.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 23 fields in declaration order, which is also the read order; a new field must go
     * in the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(goods_id);
        parcel.writeString(goods_name);
        parcel.writeString(original_img);
        parcel.writeDouble(shop_price);
        parcel.writeInt(store_count);
        parcel.writeString(goods_remark);
        parcel.writeInt(goods_num);
        parcel.writeInt(goods_delivery_date);
        parcel.writeString(specify_delivery_date);
        parcel.writeInt(rec_id);
        parcel.writeDouble(goods_price);
        parcel.writeString(spec_key_name);
        parcel.writeString(order_delivery_date);
        parcel.writeInt(is_weighing);
        parcel.writeString(goods_sku_price);
        parcel.writeInt(work_package_status);
        parcel.writeString(actual_weight);
        parcel.writeString(actual_goods_num);
        parcel.writeString(actual_goods_money);
        // The four app-set fields are written last, after all the others, so they reach the
        // receiving screen.
        parcel.writeString(jiage);
        parcel.writeString(guige);
        parcel.writeInt(num);
        parcel.writeString(cartId);
    }
}
