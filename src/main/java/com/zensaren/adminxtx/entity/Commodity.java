/*
 * Holds one product entry: its own id, a store id, xgoods_id and a category id, plus name, spec
 * text, stock, status, image string, remark, seal_num, price, Inventory_tips and two
 * purchase-limit fields. Fifteen values travel through a Parcel. writeToParcel and the protected
 * constructor list them in the same order, which differs from the order of the field and accessor
 * declarations. The two methods, not the source layout, therefore define the parcel format.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Commodity implements Parcelable{

    /**
     * limite_buy and limit_start_time are stored unvalidated; the start time stays a raw string
     * with no parsing here.
     */
    public int getLimite_buy() {
        return limite_buy;
    }

    public void setLimit_start_time(String limit_start_time) {
        this.limit_start_time = limit_start_time;
    }

    public String getLimit_start_time() {
        return limit_start_time;
    }

    public void setLimite_buy(int limite_buy) {
        this.limite_buy = limite_buy;
    }

    public int getInventory_tips() {
        return Inventory_tips;
    }

    public void setInventory_tips(int inventory_tips) {
        // The field name starts with a capital letter and differs from the parameter by case, so
        // the assignment needs no this qualifier.
        Inventory_tips = inventory_tips;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public int getSeal_num() {
        return seal_num;
    }

    public void setSeal_num(int seal_num) {
        this.seal_num = seal_num;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public void setGoods_remark(String goods_remark) {
        this.goods_remark = goods_remark;
    }

    private int id;
    private int store_id ;
    private int xgoods_id;
    private int cat_id;
    private String goods_name;
    private String goods_spce;
    private int goods_stock;
    private int goods_status;
    private String goods_original_img;
    private String goods_remark;
    private  int seal_num;
    /**
     * Price is the only double in the parcel layout; it sits twelfth, between seal_num and
     * Inventory_tips, and must keep being read with readDouble at that position.
     */
    private  double goods_price;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getXgoods_id() {
        return xgoods_id;
    }

    public void setXgoods_id(int xgoods_id) {
        this.xgoods_id = xgoods_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_spce() {
        return goods_spce;
    }

    public void setGoods_spce(String goods_spce) {
        this.goods_spce = goods_spce;
    }

    public int getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(int goods_stock) {
        this.goods_stock = goods_stock;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    /**
     * These three are declared late in the source but parcelled last, in this order, after the
     * price.
     */
    private int Inventory_tips;
    private int limite_buy;
    private String limit_start_time;

    public String getGoods_original_img() {
        return goods_original_img;
    }

    public void setGoods_original_img(String goods_original_img) {
        this.goods_original_img = goods_original_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Layout written here: four ints, two strings, two ints, two strings, an int, a double,
        // two ints and a string; the constructor reads exactly that sequence.
        parcel.writeInt(id);
        parcel.writeInt(store_id );
        parcel.writeInt(xgoods_id);
        parcel.writeInt(cat_id);
        parcel.writeString(goods_name);
        parcel.writeString(goods_spce);
        parcel.writeInt(goods_stock);
        parcel.writeInt(goods_status);
        parcel.writeString(goods_original_img);
        parcel.writeString(goods_remark);
        parcel.writeInt(seal_num);
        parcel.writeDouble(goods_price);
        parcel.writeInt(Inventory_tips);
        parcel.writeInt(limite_buy);
        parcel.writeString(limit_start_time);

    }

    public Commodity(){
    }
    /**
     * Reading out of step, for example swapping store_id and xgoods_id, raises no error because
     * both are ints; the two values would just be silently exchanged.
     */
    protected Commodity(Parcel in) {
        id=in.readInt();
        store_id=in.readInt();
        xgoods_id=in.readInt();
        cat_id=in.readInt();
        goods_name=in.readString();
        goods_spce=in.readString();
        goods_stock=in.readInt();
        goods_status=in.readInt();
        goods_original_img=in.readString();
        goods_remark=in.readString();
        seal_num=in.readInt();
        goods_price=in.readDouble();
        Inventory_tips=in.readInt();
        limite_buy=in.readInt();
        limit_start_time=in.readString();
    }

    /**
     * Android calls this to rebuild a Commodity, or allocate an array of them, when unparcelling.
     */
    public static final Creator<Commodity> CREATOR = new Creator<Commodity>() {
        @Override
        public Commodity createFromParcel(Parcel in) {
            return new Commodity(in);
        }

        @Override
        public Commodity[] newArray(int size) {
            return new Commodity[size];
        }
    };
}
