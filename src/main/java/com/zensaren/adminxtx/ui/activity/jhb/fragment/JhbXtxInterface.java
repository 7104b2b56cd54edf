/*
 * View contract for the JhbXtx screen: it adds one callback that receives the loaded goods
 * categories.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import com.zensaren.adminxtx.entity.GoodsCatery;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface JhbXtxInterface extends BaseViewInterface {
    void setGoodsCaterys(List<GoodsCatery> goodsCaterys);
}
