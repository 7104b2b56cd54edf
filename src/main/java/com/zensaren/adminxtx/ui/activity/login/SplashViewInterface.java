/*
 * View contract for the splash screen: the two destinations the token check can choose.
 */
package com.zensaren.adminxtx.ui.activity.login;

import com.zensaren.adminxtx.ui.BaseViewInterface;

public interface SplashViewInterface extends BaseViewInterface {

    void openLoginView();

    void openMainView();

}
