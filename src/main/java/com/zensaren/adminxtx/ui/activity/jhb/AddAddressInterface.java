/*
 * Callbacks through which the presenter hands results back to the address form: a saved address,
 * or a list of towns or villages.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import com.zensaren.adminxtx.entity.District;
import com.zensaren.adminxtx.entity.JhbAddress;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface AddAddressInterface extends BaseViewInterface {
    void submitSucceed(JhbAddress address);
    void setTowns(List<District> list);
    void setVillage(List<District> list);
}
