/*
 * Holds one record of twelve values, eight ints and four strings, and implements Parcelable so it
 * can be flattened into a Parcel and rebuilt. writeToParcel and the protected Parcel constructor
 * walk the fields in the order they are declared, so each line in one can be checked against the
 * declarations and against the other. CREATOR is the entry Android uses to rebuild instances, and
 * the public no-argument constructor with the setters builds them directly.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Hot implements Parcelable {

    /**
     * All fields are private ints or strings. When an instance comes from the no-argument
     * constructor, the ints start at 0 and the strings at null.
     */
    private int id;
    private String name;
    private String mobile_name;
    private int parent_id;
    private String parent_id_path;
    private int level;
    private int sort_order;
    private int is_show;
    private String image;
    private int is_hot;
    private int cat_group;
    private int commission_rate;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile_name() {
        return mobile_name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getParent_id_path() {
        return parent_id_path;
    }

    public int getLevel() {
        return level;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getIs_show() {
        return is_show;
    }

    public String getImage() {
        return image;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getCat_group() {
        return cat_group;
    }

    public int getCommission_rate() {
        return commission_rate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile_name(String mobile_name) {
        this.mobile_name = mobile_name;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setParent_id_path(String parent_id_path) {
        this.parent_id_path = parent_id_path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setCat_group(int cat_group) {
        this.cat_group = cat_group;
    }

    public void setCommission_rate(int commission_rate) {
        this.commission_rate = commission_rate;
    }

    /**
     * Each read must match the type and position of its write. If a new field were added only to
     * writeToParcel, every value read after it here would shift by one slot.
     */
    protected Hot(Parcel in) {
        id = in.readInt();
        name = in.readString();
        mobile_name = in.readString();
        parent_id = in.readInt();
        parent_id_path = in.readString();
        level = in.readInt();
        sort_order = in.readInt();
        is_show = in.readInt();
        image = in.readString();
        is_hot = in.readInt();
        cat_group = in.readInt();
        commission_rate = in.readInt();
    }
    public Hot() {
        super();
    }
    public static final Creator<Hot> CREATOR = new Creator<Hot>() {
        @Override
        public Hot createFromParcel(Parcel in) {
            return new Hot(in);
        }

        @Override
        public Hot[] newArray(int size) {
            return new Hot[size];
        }
    };

    /**
     * Returns 0 since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null name, mobile_name, parent_id_path or image is written as a null marker and read back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(mobile_name);
        dest.writeInt(parent_id);
        dest.writeString(parent_id_path);
        dest.writeInt(level);
        dest.writeInt(sort_order);
        dest.writeInt(is_show);
        dest.writeString(image);
        dest.writeInt(is_hot);
        dest.writeInt(cat_group);
        dest.writeInt(commission_rate);
    }
}
