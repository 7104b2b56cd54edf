/*
 * View contract for login: adds the call that opens the main screen.
 */
package com.zensaren.adminxtx.ui.activity.login;

import com.zensaren.adminxtx.ui.BaseViewInterface;

public interface LoginViewInterface extends BaseViewInterface {

    void openMainView();

}
