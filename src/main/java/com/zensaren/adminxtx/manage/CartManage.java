/*
 * Keeps the cart as a JSON array of CartModel, stored in the preference string under the key
 * "CART_GOODS", and reads or writes the whole list with fastjson on each call. addCart rebuilds
 * that list so a goods id appears once and the newest entry sits first. setCart overwrites the
 * stored list as given, and getCart reads it back.
 */
package com.zensaren.adminxtx.manage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zensaren.adminxtx.modle.CartModel;
import com.zensaren.adminxtx.modle.GoodsModel;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 购物车管理
 */
public class CartManage {

    /**
     * 获取购物车缓存
     */
    public static List<CartModel> getCart(Context mContext) {
        // A null parse result is replaced by an empty list on the next line, so callers never
        // receive null.
        List<CartModel> cartModels = JSON.parseArray(
                PreferenceUtils.getPrefString(mContext, "CART_GOODS", ""),
                CartModel.class);
        return cartModels == null ? new ArrayList<CartModel>() : cartModels;
    }

    /**
     * 购物车缓存保存
     */
    public static void addCart(Context mContext, GoodsModel goodsModel, int count) {
        // nextInt(99999) yields 0 to 99998, so after the +1 the cart-line id falls in 1 to 99999.
        int id = (new Random()).nextInt(99999) + 1;
        CartModel cartModel = new CartModel();
        cartModel.setCid(id);
        cartModel.setGoodsModel(goodsModel);
        cartModel.setGoodsId(goodsModel.getGoodsId());
        cartModel.setAddCount(count);

        // Starts empty so that a blank store still ends with a one-item list after the insert
        // below.
        List<CartModel> cartModels = new ArrayList<>();
        String data = PreferenceUtils.getPrefString(mContext, "CART_GOODS", "");
        if (!StringUtils.isBlank(data)) {
            cartModels = JSON.parseArray(data, CartModel.class);
            if (cartModels != null) {
                int matchIndex = -1;
                for (int i = 0; i < cartModels.size(); i++) {
                    // The scan keeps the last index whose goods id matches and removes only that
                    // entry. Adding an item already in the cart therefore replaces it rather than
                    // summing counts: stored [id 7, count 2] plus addCart(id 7, 3) leaves [id 7,
                    // count 3].
                    if (cartModels.get(i).getGoodsId() == goodsModel.getGoodsId())
                        matchIndex = i;
                }
                if (matchIndex > -1) {
                    cartModels.remove(matchIndex);
                }
            }
        }
        // Inserting at index 0 keeps the most recently added goods first.
        cartModels.add(0, cartModel);
        PreferenceUtils.setPrefString(mContext, "CART_GOODS", JSON.toJSONString(cartModels));
    }

    /**
     * Replaces the stored cart wholesale with the given list.
     */
    public static void setCart(Context mContext, List<CartModel> cartModels) {
        PreferenceUtils.setPrefString(mContext, "CART_GOODS", JSON.toJSONString(cartModels));
    }
}
