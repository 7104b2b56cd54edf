/*
 * Describes one goods item: id, name, price as both a display string and a double, a goodsNum
 * string, an introduction, a picture as an int, and its list of SKU variants. It travels inside
 * CartModel, both into the JSON cart store and through Parcels. In a Parcel its SKUs are written
 * as a typed list and read back with SkuModel.CREATOR.
 */
package com.zensaren.adminxtx.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品信息
 */
public class GoodsModel implements Parcelable {
    private int goodsId;
    private String goodsName;
    /**
     * goodsPrice and price are independent fields, and neither setter updates the other. Code that
     * changes one must set both to keep them consistent.
     */
    private String goodsPrice;
    private double price;
    private String goodsNum;
    private String goodsIntro;
    private int goodsPicture;
    private List<SkuModel> skus;

    /**
     * The parameter order differs from the field order: goodsNum comes before goodsIntro, and
     * price comes last, after skus. Positional callers must follow this signature.
     */
    public GoodsModel(int goodsId, String goodsName, String goodsPrice, String goodsNum, String goodsIntro, int goodsPicture, List<SkuModel> skus, double price) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsIntro = goodsIntro;
        this.goodsNum = goodsNum;
        this.goodsPicture = goodsPicture;
        this.skus = skus;
        this.price = price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public String getGoodsIntro() {
        return goodsIntro;
    }

    public void setGoodsIntro(String goodsIntro) {
        this.goodsIntro = goodsIntro;
    }

    public void setSkus(List<SkuModel> skus) {
        this.skus = skus;
    }

    public List<SkuModel> getSkus() {
        return skus;
    }


    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public int getGoodsPicture() {
        return goodsPicture;
    }

    public void setGoodsPicture(int goodsPicture) {
        this.goodsPicture = goodsPicture;
    }

    /**
     * No-argument constructor for fastjson parsing and for filling the fields through setters.
     */
    public GoodsModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is goodsId, goodsName, goodsPrice, price, goodsNum, goodsIntro,
        // goodsPicture, skus. The Parcel constructor reads in exactly this order, and a mismatch
        // would shift every later value.
        dest.writeInt(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsPrice);
        dest.writeDouble(this.price);
        dest.writeString(this.goodsNum);
        dest.writeString(this.goodsIntro);
        dest.writeInt(this.goodsPicture);
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null.
        dest.writeTypedList(this.skus);
    }

    protected GoodsModel(Parcel in) {
        this.goodsId = in.readInt();
        this.goodsName = in.readString();
        this.goodsPrice = in.readString();
        this.price = in.readDouble();
        this.goodsNum = in.readString();
        this.goodsIntro = in.readString();
        this.goodsPicture = in.readInt();
        // Uses SkuModel.CREATOR directly, so no class loader is needed for the SKU items.
        this.skus = in.createTypedArrayList(SkuModel.CREATOR);
    }

    public static final Parcelable.Creator<GoodsModel> CREATOR = new Parcelable.Creator<GoodsModel>() {
        @Override
        public GoodsModel createFromParcel(Parcel source) {
            return new GoodsModel(source);
        }

        @Override
        public GoodsModel[] newArray(int size) {
            return new GoodsModel[size];
        }
    };
}
