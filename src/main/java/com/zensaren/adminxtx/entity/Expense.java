/*
 * Carries one record of seven values, four strings and three ints, and lets Android pass it
 * through a Parcel. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two lists must
 * stay in step. The public no-argument constructor and the setters build instances directly.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Expense implements Parcelable {

    /**
     * These fields have no access modifier, so classes in this package can read and write them
     * without the accessors.
     */
    String user_money;
    String frozen_money;
    int pay_points;
    String desc;
    int change_time;
    String order_sn;
    int order_id;


    /**
     * Reads in exactly the sequence writeToParcel writes. Reading pay_points before frozen_money,
     * for example, would take an int from a string's slot and scramble every later field.
     */
    protected Expense(Parcel in) {
        user_money = in.readString();
        frozen_money = in.readString();
        pay_points = in.readInt();
        desc = in.readString();
        change_time = in.readInt();
        order_sn = in.readString();
        order_id = in.readInt();
    }

    public Expense(){
        super();
    }


    public String getUser_money() {
        return user_money;
    }

    public String getFrozen_money() {
        return frozen_money;
    }

    public int getPay_points() {
        return pay_points;
    }

    public String getDesc() {
        return desc;
    }

    public int getChange_time() {
        return change_time;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public void setFrozen_money(String frozen_money) {
        this.frozen_money = frozen_money;
    }

    public void setPay_points(int pay_points) {
        this.pay_points = pay_points;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setChange_time(int change_time) {
        this.change_time = change_time;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null string survives the round trip, since Parcel.writeString records null and readString
     * returns it. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_money);
        dest.writeString(frozen_money);
        dest.writeInt(pay_points);
        dest.writeString(desc);
        dest.writeInt(change_time);
        dest.writeString(order_sn);
        dest.writeInt(order_id);
    }

    public static final Creator<Expense> CREATOR = new Creator<Expense>() {
        @Override
        public Expense createFromParcel(Parcel in) {
            return new Expense(in);
        }

        @Override
        public Expense[] newArray(int size) {
            return new Expense[size];
        }
    };

}
