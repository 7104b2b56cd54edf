/*
 * Holds one delivery address, from the contact name and phone through province, city, district,
 * town and village down to the street text. It passes between screens by Parcel. Town and village
 * come as both an id and a name, while the upper levels come only as names. The Parcel constructor
 * and writeToParcel handle the twelve fields in one matching order.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address; also the region part ("ad") of OrderDetails.
 */
public class JhbAddress implements Parcelable {
    private int address_id;
    private String consignee;
    private String mobile;
    private String provinceName;
    private String cityName;
    private String districtName;
    /** Town id. */
    private int twon;
    private String twonName;
    /** Village id. */
    private int village;
    private String villageName;
    private String address;
    /** 1 marks the default address. */
    private int is_default;

    public JhbAddress() {
    }

    /**
     * The order here must match writeToParcel: an int, five strings, an int, a string, an int, two
     * strings and an int.
     */
    protected JhbAddress(Parcel in) {
        address_id = in.readInt();
        consignee = in.readString();
        mobile = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        districtName = in.readString();
        // twon and village are read as ints and their names as strings; reading one with the wrong
        // type misaligns every later field.
        twon = in.readInt();
        twonName = in.readString();
        village = in.readInt();
        villageName = in.readString();
        address = in.readString();
        is_default = in.readInt();
    }

    public static final Creator<JhbAddress> CREATOR = new Creator<JhbAddress>() {
        @Override
        public JhbAddress createFromParcel(Parcel in) {
            return new JhbAddress(in);
        }

        @Override
        public JhbAddress[] newArray(int size) {
            return new JhbAddress[size];
        }
    };

    public int getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public int getTwon() {
        return twon;
    }

    public String getTwonName() {
        return twonName;
    }

    public int getVillage() {
        return village;
    }

    public String getVillageName() {
        return villageName;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the raw flag; only the value 1 marks the default address, so test for 1 rather than
     * for nonzero.
     */
    public int getIs_default() {
        return is_default;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(address_id);
        parcel.writeString(consignee);
        parcel.writeString(mobile);
        parcel.writeString(provinceName);
        parcel.writeString(cityName);
        parcel.writeString(districtName);
        parcel.writeInt(twon);
        parcel.writeString(twonName);
        parcel.writeInt(village);
        parcel.writeString(villageName);
        parcel.writeString(address);
        parcel.writeInt(is_default);
    }
}
