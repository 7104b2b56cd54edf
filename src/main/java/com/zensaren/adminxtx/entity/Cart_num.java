/*
 * Wraps a single cart-count value kept as a String rather than a number, so it can be carried in a
 * Parcel; that one string is the whole parcelled state.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Cart_num implements Parcelable{

    private String cart_num;

    public Cart_num(){
    }

    protected Cart_num(Parcel in) {
        cart_num=in.readString();

    }

    public static final Creator<Cart_num> CREATOR = new Creator<Cart_num>() {
        @Override
        public Cart_num createFromParcel(Parcel in) {
            return new Cart_num(in);
        }

        @Override
        public Cart_num[] newArray(int size) {
            return new Cart_num[size];
        }
    };

    public String getCart_num() {
       return cart_num;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel's string methods write null and read it back as null, so an unset count survives
        // the round trip.
        parcel.writeString(cart_num);
    }
}
