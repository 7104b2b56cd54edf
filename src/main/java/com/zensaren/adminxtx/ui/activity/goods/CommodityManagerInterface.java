/*
 * View contract that the category presenter calls to deliver the category list.
 */
package com.zensaren.adminxtx.ui.activity.goods;

import com.zensaren.adminxtx.entity.GoodsCatery;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface CommodityManagerInterface extends BaseViewInterface{

    void setCategory(List<GoodsCatery> list);
}
