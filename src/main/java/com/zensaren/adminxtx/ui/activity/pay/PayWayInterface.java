/*
 * View contract for the pay screen: besides the base view calls, the presenter reports a completed
 * payment together with its pay code.
 */
package com.zensaren.adminxtx.ui.activity.pay;

import com.zensaren.adminxtx.ui.BaseViewInterface;

public interface PayWayInterface extends BaseViewInterface {

    void onPaySucceed(int payCode);
}
