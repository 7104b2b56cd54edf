/*
 * Holds one home page category, with its id, name and image, and makes it passable through Parcel.
 * The Parcel constructor reads the three fields in the order writeToParcel writes them. CREATOR
 * rebuilds objects and arrays.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A home page category tile.
 */
public class Category implements Parcelable {
    private int id;
    private String name;
    private String image;

    public Category() {
    }

    /**
     * Must read an int and then two strings, in the same order as writeToParcel.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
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

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(image);
    }
}
