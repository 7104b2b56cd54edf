/*
 * Callbacks the presenter uses to drive the commodity list screen: replacing the list, appending a
 * page, ending paging, stopping the refresh, reloading, and reporting a status change or a
 * deletion.
 */
package com.zensaren.adminxtx.ui.activity.goods;

import com.zensaren.adminxtx.entity.Commodity;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface CommodityListInterface extends BaseViewInterface {
    void setCommodityList(List<Commodity> list);

    void addCommodityList(List<Commodity> list, int page);

    void noticeNoMore();

    void refreshInitialize();

    void onDateRefresh();

    void onEditStateSucceed(Commodity commodity);

    void onDelGoodsSucceed(Commodity commodity);
}
