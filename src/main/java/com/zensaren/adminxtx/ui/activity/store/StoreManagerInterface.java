/*
 * Callbacks that StoreManagerPresenter sends to a store-management view: the loaded user record,
 * and the confirmed value after a store field or an image upload succeeds.
 */
package com.zensaren.adminxtx.ui.activity.store;

import com.zensaren.adminxtx.entity.UserInfo;
import com.zensaren.adminxtx.ui.BaseViewInterface;

public interface StoreManagerInterface extends BaseViewInterface {
    void onSetData(UserInfo data);

    void onUploadImgSucceed(String path);

    void onUploadMttSucceed(String path);

    void onUploadShopNameSucceed(String shopName);

    void onUploadShopLocationSucceed(String location);

    void onUploadShopStatusSucceed(String status);
}
