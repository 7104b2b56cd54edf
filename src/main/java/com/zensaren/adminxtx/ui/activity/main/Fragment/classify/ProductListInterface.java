/*
 * Callbacks the product list view implements on top of BaseViewInterface: refresh and end-of-list
 * notices, replacing or appending goods, and the results of adding, deleting, decreasing or
 * editing cart quantities for a GoodsInfo.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.classify;

import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface ProductListInterface extends BaseViewInterface {

    void refreshInitialize();

    void noticeNoMore();

    void setGoodsList(List<GoodsInfo> goodsList);

    void addGoodsList(List<GoodsInfo> goodsList, int count);

    void addCartSucceed(GoodsInfo goodsInfo, int count, int[] location);

    void delCartSucceed(GoodsInfo goodsInfo, int count);

    void minusCartSucceed(GoodsInfo goodsInfo, int count);

    void editCartSucceed(GoodsInfo goodsInfo, int position, int num);

}
