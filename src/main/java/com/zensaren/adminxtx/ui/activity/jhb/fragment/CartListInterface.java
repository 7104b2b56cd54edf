/*
 * View side of the cart screen. CartListFragment implements it, and CartListPresenter calls back
 * through it with loaded rows, the end of a refresh and each successful add, minus, edit or
 * delete.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface CartListInterface extends BaseViewInterface {

    void setGoodsList(List<CartInfo> listData);

    void refreshInitialize();

    void addCartSucceed(CartInfo cartInfo, int position, int[] start);

    void minusCartSucceed(CartInfo cartInfo, int position);

    void editCartSucceed(CartInfo cartInfo, int position, int countNum);

    void delCartSucceed(CartInfo cartInfo, int position);

    void delCartSucceed(List<CartInfo> cartInfo);
}
