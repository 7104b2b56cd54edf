/*
 * Callbacks that OrderListPresenter makes into the order list: replace or append the list, end
 * load-more, stop refresh, reload, and report a successful cancel, accept or finish for one order.
 */
package com.zensaren.adminxtx.ui.activity.order;

import com.zensaren.adminxtx.entity.StoreOrder;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface OrderListInterface extends BaseViewInterface {
    void setOrderList(List<StoreOrder> list);

    void addOrderList(List<StoreOrder> list, int page);

    void orderNoMore();

    void refreshInitialize();

    void onDateRefresh();

    void onCancelOrder(StoreOrder order);

    void onConfrimOrder(StoreOrder storeOrder);

    void onFinishOrder(StoreOrder storeOrder);
}
