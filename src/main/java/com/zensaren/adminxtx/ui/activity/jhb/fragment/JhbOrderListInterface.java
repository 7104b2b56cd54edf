/*
 * View contract the order-list presenter drives. It covers full-list replacement, appended pages,
 * end-of-list and stop-refresh signals, price display, and in-place row updates after pay, cancel
 * or confirm succeed.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import com.zensaren.adminxtx.entity.OrderInfo;
import com.zensaren.adminxtx.entity.OrderPirce;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface JhbOrderListInterface extends BaseViewInterface{
    void showOrderPirce(OrderPirce orderPirce, OrderInfo orderInfo);

    void setOrderList(List<OrderInfo> orderInfoList);

    void addOrderList(List<OrderInfo> listData, int page);

    void noticeNoMore();

    void refreshInitialize();

    void onDateRefresh();
    void onPaySucceed(OrderInfo orderInfo);

    void onCancelSucceed(OrderInfo orderInfo);

    void onConfirmSucceed (OrderInfo orderInfo);
}
