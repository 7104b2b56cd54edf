/*
 * Holds seven values, five strings and two ints, as a Parcelable record. writeToParcel writes them
 * in a fixed order, and the protected Parcel constructor, invoked through CREATOR, reads them in
 * that same order. The only declared constructor takes a Parcel, so the compiler adds no default
 * one. Code outside this package and its subclasses cannot call new on the class, which leaves
 * CREATOR as the public way to obtain an instance.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserMoney implements Parcelable {

    /**
     * These fields are package-private, so same-package code can set them without the setters.
     */
    String user_money;
    String frozen_money;
    String distribut_money;
    int pay_points;
    int level;
    String discount;
    String total_amount;

    /**
     * Reads three strings, two ints, then two strings in the exact write order. pay_points and
     * level sit fourth and fifth, and moving either would misalign every read after it.
     */
    protected UserMoney(Parcel in) {
        user_money = in.readString();
        frozen_money = in.readString();
        distribut_money = in.readString();
        pay_points = in.readInt();
        level = in.readInt();
        discount = in.readString();
        total_amount = in.readString();
    }

    /**
     * Returns 0 because the record holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings, such as a missing discount, are written as a null marker and come back as
     * null. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_money);
        dest.writeString(frozen_money);
        dest.writeString(distribut_money);
        dest.writeInt(pay_points);
        dest.writeInt(level);
        dest.writeString(discount);
        dest.writeString(total_amount);
    }

    public static final Creator<UserMoney> CREATOR = new Creator<UserMoney>() {
        @Override
        public UserMoney createFromParcel(Parcel in) {
            return new UserMoney(in);
        }

        @Override
        public UserMoney[] newArray(int size) {
            return new UserMoney[size];
        }
    };

    public String getUser_money() {
        return user_money;
    }

    public String getFrozen_money() {
        return frozen_money;
    }

    public String getDistribut_money() {
        return distribut_money;
    }

    public int getPay_points() {
        return pay_points;
    }

    public int getLevel() {
        return level;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public void setFrozen_money(String frozen_money) {
        this.frozen_money = frozen_money;
    }

    public void setDistribut_money(String distribut_money) {
        this.distribut_money = distribut_money;
    }

    public void setPay_points(int pay_points) {
        this.pay_points = pay_points;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
