/*
 * Callbacks a goods-list presenter makes on its view: replacing or appending a page of goods,
 * reporting cart add, minus, edit and delete results with the item's position, and ending refresh
 * or paging.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface GoodsInterface extends BaseViewInterface {
    void setGoodsList(List<GoodsInfo> result);
    void addGoodsList(List<GoodsInfo> result,int requestPage);
    void addCartSucceed(GoodsInfo info,int position,int[] startLocation);
    void minusCartSucceed(GoodsInfo info,int position);
    void editCartSucceed(GoodsInfo info,int position,int count);
    void delCartSucceed(GoodsInfo info,int position);
    //刷新加载完毕
    void refreshInitialize();
    void noticeNoMore();
}
