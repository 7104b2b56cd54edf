/*
 * Carries an item id, item text and source string between Android components by flattening them
 * into a Parcel. writeToParcel and the Parcel constructor must handle the same three fields in the
 * same order: int, string, string.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class $filter_spec implements Parcelable {
    int item_id;
    String item;
    String src;


    public $filter_spec() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value.
     */
    protected $filter_spec(Parcel in) {
        item_id = in.readInt();
        item=in.readString();
        src=in.readString();
    }

    public static final Creator<$filter_spec> CREATOR = new Creator<$filter_spec>() {
        @Override
        public $filter_spec createFromParcel(Parcel in) {
            return new $filter_spec(in);
        }

        @Override
        public $filter_spec[] newArray(int size) {
            return new $filter_spec[size];
        }
    };

    public int getItem_id() {
        return item_id;
    }

    public String getItem() {
        return item;
    }

    public String getSrc() {
        return src;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(item_id);
        parcel.writeString(item);
        parcel.writeString(src);
    }
}
