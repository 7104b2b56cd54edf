/*
 * Holds eight string values and implements Parcelable so an instance can be written to a Parcel
 * and rebuilt from it. Because every value is a string, writeToParcel and the protected Parcel
 * constructor are runs of eight writeString and eight readString calls in the same order. CREATOR
 * rebuilds instances, getCREATOR returns that same object, and the no-argument constructor with
 * the setters builds instances directly.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SowingMap implements Parcelable {

    /**
     * Every field, including ad_id, pid and type_id, is stored as a string, so this class does no
     * numeric parsing.
     */
    private String ad_link;
    private String ad_code;
    private String ad_id;
    private String pid;
    private String ad_name;
    private String position_name;
    private String ad_type;
    private String type_id;

    public String getAd_link() {
        return ad_link;
    }

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getPid() {
        return pid;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getType_id() {
        return type_id;
    }

    /**
     * Returns the same static CREATOR instance that Android uses for unmarshalling.
     */
    public static Creator<SowingMap> getCREATOR() {
        return CREATOR;
    }

    /**
     * Since all eight values are strings, a reordered read would not fail; it would silently put,
     * say, ad_name into pid.
     */
    protected SowingMap(Parcel in) {
        ad_link = in.readString();
        ad_code = in.readString();
        ad_id = in.readString();
        pid = in.readString();
        ad_name = in.readString();
        position_name = in.readString();
        ad_type = in.readString();
        type_id = in.readString();
    }
    public SowingMap() {
        super();
    }

    public static final Creator<SowingMap> CREATOR = new Creator<SowingMap>() {
        @Override
        public SowingMap createFromParcel(Parcel in) {
            return new SowingMap(in);
        }

        @Override
        public SowingMap[] newArray(int size) {
            return new SowingMap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /**
     * The order here must stay identical to the Parcel constructor. Null strings are written as
     * null and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ad_link);
        dest.writeString(ad_code);
        dest.writeString(ad_id);
        dest.writeString(pid);
        dest.writeString(ad_name);
        dest.writeString(position_name);
        dest.writeString(ad_type);
        dest.writeString(type_id);
    }
}
