/*
 * Holds three strings and one int and implements Parcelable. writeToParcel and the protected
 * Parcel constructor both use the order key, price, store_count, key_name. CREATOR rebuilds
 * instances from a Parcel, while the public no-argument constructor and the setters build them
 * directly.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class spec_goods_price implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int store_count sits third, between price and key_name. The constructor must read it at
     * that same position, or key_name would be taken from the int slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(price);
        dest.writeInt(store_count);
        dest.writeString(key_name);
    }

    public static final Creator<spec_goods_price> CREATOR = new Creator<spec_goods_price>() {
        @Override
        public spec_goods_price createFromParcel(Parcel in) {
            return new spec_goods_price(in);
        }

        @Override
        public spec_goods_price[] newArray(int size) {
            return new spec_goods_price[size];
        }
    };

    public spec_goods_price() {
        super();
    }

    protected spec_goods_price(Parcel in) {
        key = in.readString();
        price = in.readString();
        store_count = in.readInt();
        key_name = in.readString();
    }

    /**
     * These fields are declared after the methods and left package-private, so same-package code
     * can access them directly.
     */
    String key;
    String price;
    int store_count;
    String key_name;

    public String getKey() {
        return key;
    }

    public String getPrice() {
        return price;
    }

    public int getStore_count() {
        return store_count;
    }

    public String getKey_name() {
        return key_name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStore_count(int store_count) {
        this.store_count = store_count;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }
}
