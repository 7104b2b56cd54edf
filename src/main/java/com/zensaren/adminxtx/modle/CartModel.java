/*
 * Holds one cart line: a goods item, its goods id copied out for matching, the chosen quantity and
 * a per-line id. fastjson reads and writes it through its getters, setters and no-argument
 * constructor. It can also be written to a Parcel, whose write and read orders must stay in step.
 */
package com.zensaren.adminxtx.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车商品数据
 */
public class CartModel implements Parcelable {
    /**
     * Random value from 1 to 99999, assigned by CartManage.addCart.
     */
    private int cid;
    private int addCount;
    /**
     * Kept alongside goodsModel so that cart lookups compare ids without reading the nested
     * object.
     */
    private int goodsId;
    private GoodsModel goodsModel;

    public void setGoodsModel(GoodsModel goodsModel) {
        this.goodsModel = goodsModel;
    }

    public GoodsModel getGoodsModel() {
        return goodsModel;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Lets fastjson build instances when parsing the stored cart JSON.
     */
    public CartModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor below. A new field has to be
        // added at the same position in both.
        dest.writeInt(this.cid);
        dest.writeInt(this.addCount);
        dest.writeInt(this.goodsId);
        dest.writeParcelable(this.goodsModel, flags);
    }

    protected CartModel(Parcel in) {
        this.cid = in.readInt();
        this.addCount = in.readInt();
        this.goodsId = in.readInt();
        // GoodsModel's class loader is passed so that the nested Parcelable can be resolved when
        // reading.
        this.goodsModel = in.readParcelable(GoodsModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<CartModel> CREATOR = new Parcelable.Creator<CartModel>() {
        @Override
        public CartModel createFromParcel(Parcel source) {
            return new CartModel(source);
        }

        @Override
        public CartModel[] newArray(int size) {
            return new CartModel[size];
        }
    };
}
