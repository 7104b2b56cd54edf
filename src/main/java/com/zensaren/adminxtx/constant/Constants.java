/*
 * Holds app-wide values: click-throttle intervals, a list-image size and a payment app id, plus
 * mutable static cart state that any class can read or replace.
 */
package com.zensaren.adminxtx.constant;

import com.zensaren.adminxtx.modle.CartModel;
import com.zensaren.adminxtx.modle.GoodsModel;

import java.util.List;

/**
 * <p>
 * 功能: App常量类
 * </p>
 */
public class Constants {
    public static final int THROTTLEFIRST = 300;  //过滤间隔点击时间ms
    public static final int THROTTLE_SECONDS = 1;  //过滤间隔点击时间s
    /**
     * Null until some code assigns it, since no initialiser is given here.
     */
    public static List<CartModel> checkedGoods;
    public static List<Integer> checkedGoodsIds;
    public static List<GoodsModel> goodsModels;  //购物车列表
    public static int addNum;  //从商品详情添加进购物车的商品的数量
    public static final int GOODS_LIST_IMAGE_SIZE = 300; //商品列表的图片尺寸
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //微信支付 app_id
}
