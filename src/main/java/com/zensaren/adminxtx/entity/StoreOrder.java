/*
 * Holds one order placed at the user's store: its number, status code, time, buyer phone, note,
 * total and pick-up person, plus the ordered goods as nested OrderGoodsBean rows. Only
 * order_status can be changed, so a list row can move from new to accepted or finished in place.
 */
package com.zensaren.adminxtx.entity;

import java.util.List;

/**
 * One order placed at the user's own store (getShopOrderList).
 */
public class StoreOrder {
    private int order_id;
    private String order_sn;
    /** 0 new, 1 accepted, 2 finished, 3 cancelled by the buyer, 4 cancelled by the store. */
    private int order_status;
    /** Unix seconds. */
    private long add_time;
    private String mobile;
    private String note;
    /**
     * Stored as given; it is not recomputed from order_goods.
     */
    private double total_price;
    private String pick_up_people;
    private List<OrderGoodsBean> order_goods;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_status() {
        return order_status;
    }

    /**
     * Accepts any int; only 0 to 4 carry the meanings listed on the field.
     */
    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public long getAdd_time() {
        return add_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNote() {
        return note;
    }

    public double getTotal_price() {
        return total_price;
    }

    public String getPick_up_people() {
        return pick_up_people;
    }

    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    /**
     * One line of the order, with its goods name, count, price and image; all fields are
     * read-only.
     */
    public static class OrderGoodsBean {
        private String goods_name;
        private int goods_num;
        private double goods_price;
        private String goods_original_img;

        public String getGoods_name() {
            return goods_name;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public String getGoods_original_img() {
            return goods_original_img;
        }
    }
}
