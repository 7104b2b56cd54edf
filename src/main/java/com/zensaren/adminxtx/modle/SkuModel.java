/*
 * One SKU variant of a goods item, made of an id and a name, held in GoodsModel's skus list. It is
 * written to a Parcel as an int, then a string, and read back in that order through CREATOR.
 * GoodsModel uses that CREATOR with createTypedArrayList.
 */
package com.zensaren.adminxtx.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品规格
 */
public class SkuModel implements Parcelable {
    private int skuId;
    private String skuName;

    /**
     * Needed by fastjson when a GoodsModel's skus are parsed from stored JSON.
     */
    public SkuModel() {
    }

    public SkuModel(int skuId, String skuName) {
        this.skuId = skuId;
        this.skuName = skuName;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor below.
        dest.writeInt(this.skuId);
        dest.writeString(this.skuName);
    }

    protected SkuModel(Parcel in) {
        this.skuId = in.readInt();
        this.skuName = in.readString();
    }

    public static final Parcelable.Creator<SkuModel> CREATOR = new Parcelable.Creator<SkuModel>() {
        @Override
        public SkuModel createFromParcel(Parcel source) {
            return new SkuModel(source);
        }

        @Override
        public SkuModel[] newArray(int size) {
            return new SkuModel[size];
        }
    };
}
