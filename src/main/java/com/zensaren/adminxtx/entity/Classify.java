/*
 * Has the same shape as Category: an id, a name and an image, parcelled as one int and then two
 * strings. CREATOR rebuilds instances from a parcel for the category tab.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A goods category of the category tab.
 */
public class Classify implements Parcelable {
    private int id;
    private String name;
    private String image;

    public Classify() {
    }

    /**
     * Reads the fields in exactly the write order of writeToParcel; swapping the two string reads
     * would put the image text into name.
     */
    protected Classify(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
    }

    public static final Creator<Classify> CREATOR = new Creator<Classify>() {
        @Override
        public Classify createFromParcel(Parcel in) {
            return new Classify(in);
        }

        @Override
        public Classify[] newArray(int size) {
            return new Classify[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; the output is always the same three values.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(image);
    }
}
