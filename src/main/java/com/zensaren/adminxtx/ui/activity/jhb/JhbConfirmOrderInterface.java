/*
 * View contract through which JhbConfirmOrderPresenter reports the default address and a created
 * order.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import com.zensaren.adminxtx.entity.JhbAddress;
import com.zensaren.adminxtx.ui.BaseViewInterface;

public interface JhbConfirmOrderInterface extends BaseViewInterface {
    void setDefaultAddress(JhbAddress address);
    void submitSucceed(int orderId, double totalMoney,String orderSn);
}
