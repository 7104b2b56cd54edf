/*
 * Describes one carousel entry: an image id, a goods id, an image URL and an orderby value. It is
 * passed between components as a Parcel, with four values written and read in the same fixed
 * order.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Carousel implements Parcelable{
    int img_id;
    int goods_id;
    String image_url;
    /**
     * Stored as given; nothing in this class sorts by it.
     */
    int orderby;
    public Carousel(){}

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reads int, int, string, int, matching writeToParcel; any change must be made to both.
     */
    protected Carousel(Parcel in){
        img_id=in.readInt();
        goods_id=in.readInt();
        image_url=in.readString();
        orderby=in.readInt();
    }

    /**
     * Rebuilds entries or entry arrays from a Parcel when Android unpacks one.
     */
    public static final Creator<Carousel> CREATOR = new Creator<Carousel>() {
        @Override
        public Carousel createFromParcel(Parcel in) {
            return new Carousel(in);
        }

        @Override
        public Carousel[] newArray(int size) {
            return new Carousel[size];
        }
    };

    public int getImg_id() {
        return img_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getOrderby() {
        return orderby;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(img_id);
        parcel.writeInt(goods_id);
        parcel.writeString(image_url);
        parcel.writeInt(orderby);
    }
}
