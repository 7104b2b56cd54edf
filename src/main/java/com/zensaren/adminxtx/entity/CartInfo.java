/*
 * Holds one cart line and carries it between components through Android's Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. CREATOR is the hook
 * the platform calls to rebuild instances and arrays. Only goods_num and selected can change after
 * construction, through their setters.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cart row of getCartList. selected is kept by the app only; every field goes through the
 * parcel.
 */
public class CartInfo implements Parcelable {
    private int id;
    private int goods_id;
    private int cat_id;
    private String goods_name;
    private String original_img;
    private double goods_price;
    private int goods_num;
    private String spec_key;
    private String spec_key_name;
    private int store_count;
    private String goods_remark;
    /** Numeric text, may be null. */
    private String goods_delivery_date;
    /** "1" when goods_delivery_date applies. */
    private String specify_delivery_date;
    private boolean selected;

    public CartInfo() {
    }

    /**
     * Reads in the same order and with the same types as writeToParcel; adding, removing or moving
     * a field on one side only shifts every later value into the wrong field.
     */
    protected CartInfo(Parcel in) {
        id = in.readInt();
        goods_id = in.readInt();
        cat_id = in.readInt();
        goods_name = in.readString();
        original_img = in.readString();
        goods_price = in.readDouble();
        goods_num = in.readInt();
        spec_key = in.readString();
        spec_key_name = in.readString();
        store_count = in.readInt();
        goods_remark = in.readString();
        goods_delivery_date = in.readString();
        specify_delivery_date = in.readString();
        // selected travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
        selected = in.readByte() != 0;
    }

    /**
     * The platform looks this up to rebuild CartInfo objects and arrays from a parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<CartInfo> CREATOR = new Creator<CartInfo>() {
        @Override
        public CartInfo createFromParcel(Parcel in) {
            return new CartInfo(in);
        }

        @Override
        public CartInfo[] newArray(int size) {
            return new CartInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    /**
     * Only the count and the selection have setters; every other field stays as it was filled or
     * unparcelled.
     */
    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getSpec_key() {
        return spec_key;
    }

    public String getSpec_key_name() {
        return spec_key_name;
    }

    public int getStore_count() {
        return store_count;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getGoods_delivery_date() {
        return goods_delivery_date;
    }

    public String getSpecify_delivery_date() {
        return specify_delivery_date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 0 means no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the order that CartInfo(Parcel) reads back; the flags argument i is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(goods_id);
        parcel.writeInt(cat_id);
        parcel.writeString(goods_name);
        parcel.writeString(original_img);
        parcel.writeDouble(goods_price);
        parcel.writeInt(goods_num);
        parcel.writeString(spec_key);
        parcel.writeString(spec_key_name);
        parcel.writeInt(store_count);
        parcel.writeString(goods_remark);
        parcel.writeString(goods_delivery_date);
        parcel.writeString(specify_delivery_date);
        parcel.writeByte((byte) (selected ? 1 : 0));
    }
}
