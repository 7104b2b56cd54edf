/*
 * Holds a full goods record: ids, serial text, counters, pricing type and SKU price string, limit
 * start time, market and shop prices as strings, keywords, remark, content, image, is_ fields,
 * integral values, number_purchase, promotion ids, commission, shipping area and stockoutput ids.
 * It also carries cart-side values jiage, guige, num and cartId, plus two delivery-date ints. It
 * crosses component boundaries as a Parcel of thirty-eight values. The protected constructor and
 * writeToParcel keep one shared order, so any added or moved field must change in both at the same
 * position.
 */
package com.zensaren.adminxtx.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Details implements Parcelable {
    /**
     * Fields are package-private, so classes in this package can read or write them without the
     * accessors.
     */
    int goods_id;
    int cat_id;
    String goods_sn;
    String goods_name;
    /**
     * click_count, store_count and the other counters are plain ints with no bounds enforced.
     */
    int click_count;
    int brand_id;
    int store_count;
    int pricing_type;
    /**
     * SKU price is kept as raw text; nothing here parses or checks it.
     */
    String goods_sku_price;
    String limit_start_time;
    int comment_count;
    int weight;
    /**
     * Market and shop prices are Strings, not numbers, so any arithmetic needs parsing by the
     * caller, and a null or empty value can come through.
     */
    String market_price;
    String shop_price;
    String keywords;
    String goods_remark;
    String goods_content;
    String original_img;
    /**
     * is_on_sale, is_new and is_hot are ints rather than booleans; the class gives no meaning to
     * particular values.
     */
    int is_on_sale;
    int on_time;
    int is_new;
    int is_hot;
    int give_integral;
    int exchange_integral;
    /**
     * number_purchase is an int copied as-is; no limit logic lives in this class.
     */
    int number_purchase;
    int suppliers_id;
    int sales_sum;
    int prom_type;
    int prom_id;
    /**
     * Commission is also carried as text and passed through unchanged.
     */
    String commission;

    public int getGoods_delivery_date() {
        return goods_delivery_date;
    }

    public void setGoods_delivery_date(int goods_delivery_date) {
        this.goods_delivery_date = goods_delivery_date;
    }

    /**
     * Shipping area ids are one String; this class does not split it into a list.
     */
    String shipping_area_ids;
    String stockoutput_category_id;
    /**
     * jiage, guige, num and cartId sit alongside the goods data and are parcelled after it; jiage
     * and guige have getters here but setters only further down.
     */
    String jiage;

    /**
     * cartId is a String even though goods_id is an int.
     */
    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getJiage() {
        return jiage;
    }

    public String getGuige() {
        return guige;
    }

    public int getNum() {
        return num;
    }

    String guige;
    int num;
    String cartId;
    /**
     * goods_delivery_date is declared here and specify_delivery_date at the bottom, yet both are
     * parcelled last, in that order.
     */
    int goods_delivery_date;

    public Details(){}


    /**
     * Reads the thirty-eight values in the same order writeToParcel wrote them. An extra
     * readString after goods_sn, for example, would consume goods_name's data and leave every
     * later field one slot off.
     */
    protected Details(Parcel in) {
        goods_id=in.readInt();
     cat_id=in.readInt();
     goods_sn=in.readString();
     goods_name=in.readString();
     click_count=in.readInt();
     brand_id=in.readInt();
     store_count=in.readInt();
     pricing_type=in.readInt();
     goods_sku_price=in.readString();
     limit_start_time=in.readString();
    comment_count=in.readInt();
     weight=in.readInt();
    market_price=in.readString();
    shop_price=in.readString();
     keywords=in.readString();
    goods_remark=in.readString();
    goods_content=in.readString();
    original_img=in.readString();
     is_on_sale=in.readInt();
     on_time=in.readInt();
    is_new=in.readInt();
     is_hot=in.readInt();
     give_integral=in.readInt();
     exchange_integral=in.readInt();
     number_purchase=in.readInt();
     suppliers_id=in.readInt();
     sales_sum=in.readInt();
     prom_type=in.readInt();
     prom_id=in.readInt();
     // From commission on, the tail runs five strings, an int, a string and two ints; the write
     // side ends with the same tail.
     commission=in.readString();
     shipping_area_ids=in.readString();
     stockoutput_category_id=in.readString();
     jiage=in.readString();
     guige=in.readString();
     num=in.readInt();
     cartId=in.readString();
        goods_delivery_date=in.readInt();
        // Read last, matching the final writeInt in writeToParcel.
        specify_delivery_date=in.readInt();
    }

    /**
     * Android uses this to rebuild a Details, or allocate an array of them, when unparcelling; it
     * delegates straight to the Parcel constructor.
     */
    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel in) {
            return new Details(in);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };

    public int getGoods_id() {
        return goods_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getClick_count() {
        return click_count;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public int getStore_count() {
        return store_count;
    }

    public int getPricing_type() {
        return pricing_type;
    }

    public String getGoods_sku_price() {
        return goods_sku_price;
    }

    public String getLimit_start_time() {
        return limit_start_time;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getWeight() {
        return weight;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getGoods_remark() {
        return goods_remark;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public int getIs_on_sale() {
        return is_on_sale;
    }

    public int getOn_time() {
        return on_time;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getGive_integral() {
        return give_integral;
    }

    public int getExchange_integral() {
        return exchange_integral;
    }

    public int getNumber_purchase() {
        return number_purchase;
    }

    public int getSuppliers_id() {
        return suppliers_id;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public int getProm_type() {
        return prom_type;
    }

    public int getProm_id() {
        return prom_id;
    }

    public String getCommission() {
        return commission;
    }

    public String getShipping_area_ids() {
        return shipping_area_ids;
    }

    public String getStockoutput_category_id() {
        return stockoutput_category_id;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    /**
     * Stores any int, including zero or negatives; no range check happens here.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public void setStore_count(int store_count) {
        this.store_count = store_count;
    }

    public void setPricing_type(int pricing_type) {
        this.pricing_type = pricing_type;
    }

    public void setGoods_sku_price(String goods_sku_price) {
        this.goods_sku_price = goods_sku_price;
    }

    public void setLimit_start_time(String limit_start_time) {
        this.limit_start_time = limit_start_time;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setGoods_remark(String goods_remark) {
        this.goods_remark = goods_remark;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public void setIs_on_sale(int is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public void setOn_time(int on_time) {
        this.on_time = on_time;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public void setGive_integral(int give_integral) {
        this.give_integral = give_integral;
    }

    public void setExchange_integral(int exchange_integral) {
        this.exchange_integral = exchange_integral;
    }

    public void setNumber_purchase(int number_purchase) {
        this.number_purchase = number_purchase;
    }

    public void setSuppliers_id(int suppliers_id) {
        this.suppliers_id = suppliers_id;
    }

    public void setSales_sum(int sales_sum) {
        this.sales_sum = sales_sum;
    }

    public void setProm_type(int prom_type) {
        this.prom_type = prom_type;
    }

    public void setProm_id(int prom_id) {
        this.prom_id = prom_id;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setShipping_area_ids(String shipping_area_ids) {
        this.shipping_area_ids = shipping_area_ids;
    }

    public void setStockoutput_category_id(String stockoutput_category_id) {
        this.stockoutput_category_id = stockoutput_category_id;
    }

    public int getSpecify_delivery_date() {
        return specify_delivery_date;
    }

    public void setSpecify_delivery_date(int specify_delivery_date) {
        this.specify_delivery_date = specify_delivery_date;
    }

    /**
     * Declared after its accessors, which Java allows within a class; it holds 0 until it is set
     * or read from a Parcel.
     */
    int specify_delivery_date;

    @Override
    public int describeContents() {
        // Zero: no file descriptors among the parcelled values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is the parcel format. Ints and strings interleave exactly as the constructor
        // reads them, such as weight as an int followed by market_price as a string, so swapping
        // one type for the other would throw every later read out of step.
        parcel.writeInt(goods_id);
        parcel.writeInt(cat_id);
        parcel.writeString(goods_sn);
        parcel.writeString(goods_name);
        parcel.writeInt(click_count);
        parcel.writeInt(brand_id);
        parcel.writeInt(store_count);
        parcel.writeInt(pricing_type);
        parcel.writeString(goods_sku_price);
        parcel.writeString(limit_start_time);
        parcel.writeInt(comment_count);
        parcel.writeInt(weight);
        parcel.writeString(market_price);
        parcel.writeString(shop_price);
        parcel.writeString(keywords);
        parcel.writeString(goods_remark);
        parcel.writeString(goods_content);
        parcel.writeString(original_img);
        parcel.writeInt(is_on_sale);
        parcel.writeInt(on_time);
        parcel.writeInt(is_new);
        parcel.writeInt(is_hot);
        parcel.writeInt(give_integral);
        parcel.writeInt(exchange_integral);
        parcel.writeInt(number_purchase);
        parcel.writeInt(suppliers_id);
        parcel.writeInt(sales_sum);
        parcel.writeInt(prom_type);
        parcel.writeInt(prom_id);
        parcel.writeString(commission);
        parcel.writeString(shipping_area_ids);
        parcel.writeString(stockoutput_category_id);
        // The cart-side values jiage, guige, num and cartId follow all the goods fields; num is
        // the only int among them.
        parcel.writeString(jiage);
        parcel.writeString(guige);
        parcel.writeInt(num);
        parcel.writeString(cartId);
        // The two delivery-date ints close the parcel; a field appended after them must also be
        // read after specify_delivery_date in the constructor.
        parcel.writeInt(goods_delivery_date);
        parcel.writeInt(specify_delivery_date);

    }
}
