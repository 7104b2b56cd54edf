/*
 * Stores orders as a JSON array of OrderModel under the preference key "ORDERS" and parses the
 * whole list with fastjson on each call. addOrder replaces any order with the same orderId and
 * puts the new one first, so getFirstOrder returns the most recently saved order. getOrderByType
 * filters that same list by status, with 0 meaning every order.
 */
package com.zensaren.adminxtx.manage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zensaren.adminxtx.modle.OrderModel;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单缓存管理
 */
public class OrderManage {

    /**
     * 通过订单类型获取订单
     */
    public static List<OrderModel> getOrderByType(Context mContext, int type) {
        // Returns null when nothing is stored and the full parsed list for type 0. Any other type
        // gives a new list of orders whose orderStatus equals type, which is empty when parsing
        // yields null or nothing matches.
        List<OrderModel> orderModels = new ArrayList<>();
        List<OrderModel> result = new ArrayList<>();
        String data = PreferenceUtils.getPrefString(mContext, "ORDERS", "");
        if (!StringUtils.isBlank(data)) {
            orderModels = JSON.parseArray(data, OrderModel.class);
            if (orderModels != null) {
                // Type 0 returns the parsed list itself, unfiltered.
                if (type == 0)
                    return orderModels;
                else {
                    for (OrderModel orderModel : orderModels) {
                        // Example: stored statuses [1, 2, 1] with type 1 give the first and third
                        // orders, in stored order.
                        if (orderModel.getOrderStatus() == type)
                            result.add(orderModel);
                    }
                }
            }
            return result;
        } else {
            // Callers get null, rather than an empty list, only when the key holds a blank string.
            return null;
        }
    }

    /**
     * 获取第一个订单
     */
    public static OrderModel getFirstOrder(Context mContext) {
        List<OrderModel> orderModels = new ArrayList<>();
        String data = PreferenceUtils.getPrefString(mContext, "ORDERS", "");
        if (!StringUtils.isBlank(data)) {
            orderModels = JSON.parseArray(data, OrderModel.class);
            // Index 0 is the latest saved order, because addOrder inserts at the front.
            if (orderModels != null && orderModels.size() > 0) {
                return orderModels.get(0);
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 订单保存
     */
    public static void addOrder(Context mContext, OrderModel orderModel) {
        List<OrderModel> orderModels = new ArrayList<>();
        String data = PreferenceUtils.getPrefString(mContext, "ORDERS", "");
        if (!StringUtils.isBlank(data)) {
            orderModels = JSON.parseArray(data, OrderModel.class);
            if (orderModels != null) {
                int matchIndex = -1;
                for (int i = 0; i < orderModels.size(); i++) {
                    // As with the cart, the last matching orderId wins and one entry is removed.
                    // Re-saving an order therefore updates it instead of duplicating it, and moves
                    // it to the front.
                    if (orderModels.get(i).getOrderId() == orderModel.getOrderId())
                        matchIndex = i;
                }
                if (matchIndex > -1) {
                    orderModels.remove(matchIndex);
                }
            }
        }
        orderModels.add(0, orderModel);
        PreferenceUtils.setPrefString(mContext, "ORDERS", JSON.toJSONString(orderModels));
    }

}
