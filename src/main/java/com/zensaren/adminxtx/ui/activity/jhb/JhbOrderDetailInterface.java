/*
 * Callbacks the order detail presenter uses to report results back to the screen: loaded details,
 * successful pay, cancel and confirm, and price information.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import com.zensaren.adminxtx.entity.OrderDetails;
import com.zensaren.adminxtx.entity.OrderPirce;
import com.zensaren.adminxtx.ui.BaseViewInterface;

public interface JhbOrderDetailInterface extends BaseViewInterface {

    void setOrderInfo(OrderDetails orderInfo);

    void onPaySucceed(String str);

    void onCancelSucceed(String str);

    void showOrderPirce(OrderPirce orderPirce);

    void onConfirmSucceed(String str);
}
