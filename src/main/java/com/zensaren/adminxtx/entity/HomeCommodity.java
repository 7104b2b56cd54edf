/*
 * Holds one product entry of eleven values and implements Parcelable so it can be flattened into a
 * Parcel and rebuilt. writeToParcel and the protected Parcel constructor share one fixed sequence
 * that differs from the field declaration order, and the two must agree on that sequence, not on
 * the declarations. CREATOR calls that constructor to rebuild an instance, while the no-argument
 * constructor and the setters serve direct construction. The fields are private, so all access
 * goes through the getters and setters.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 全部商品
 */
public class HomeCommodity implements Parcelable {


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints, three strings, five ints and a final string. A new field must be added at
     * the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goods_id);
        dest.writeInt(cat_id);

        dest.writeString(goods_name);
        dest.writeString(shop_price);
        dest.writeString(original_img);
        dest.writeInt(sales_sum);
        dest.writeInt(stock_num_actual);
        dest.writeInt(click_count);
        dest.writeInt(store_count);
        dest.writeInt(on_time); //商品添加时间
        dest.writeString(goods_remark);
    }


    /**
     * The order in which these fields are declared has no effect on the parcel layout.
     */
    private int goods_id;
    private int cat_id;
    private String goods_name;
    private int click_count;
    private int store_count;
    private String shop_price;
    private String goods_remark;
    private String original_img; //商品缩略图
    private int on_time; //商品添加时间
    private int sales_sum; //  模拟销量
    private int stock_num_actual; //库存数量

    /**
     * Mirrors writeToParcel step for step. Reading goods_remark anywhere but last would take an
     * int slot as a string and shift every value after it.
     */
    protected HomeCommodity(Parcel in) {
        goods_id = in.readInt();
        cat_id = in.readInt();
        goods_name = in.readString();
        shop_price = in.readString();
        original_img = in.readString();
        sales_sum = in.readInt();
        stock_num_actual = in.readInt();
        click_count = in.readInt();
        store_count = in.readInt();
        on_time = in.readInt();
        goods_remark = in.readString();
    }

    public HomeCommodity() {
        super();
    }

    /**
     * Android looks up this static field by the name CREATOR when unmarshalling, so it must stay
     * public, static and named exactly so. newArray returns an array whose slots are all null.
     */
    public static final Creator<HomeCommodity> CREATOR = new Creator<HomeCommodity>() {
        @Override
        public HomeCommodity createFromParcel(Parcel in) {
            return new HomeCommodity(in);
        }

        @Override
        public HomeCommodity[] newArray(int size) {
            return new HomeCommodity[size];
        }
    };

    public int getGoods_id() {
        return goods_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public int getStock_num_actual() {
        return stock_num_actual;
    }

    public int getClick_count() {
        return click_count;
    }

    public int getStore_count() {
        return store_count;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getOn_time() {
        return on_time;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public void setSales_sum(int sales_sum) {
        this.sales_sum = sales_sum;
    }

    public void setStock_num_actual(int stock_num_actual) {
        this.stock_num_actual = stock_num_actual;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public void setStore_count(int store_count) {
        this.store_count = store_count;
    }

    public void setOn_time(int on_time) {
        this.on_time = on_time;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public void setGoods_remark(String goods_remark) {
        this.goods_remark = goods_remark;
    }

}
