/*
 * View callback that SuonaPostPresenter calls when a post save returns status 1.
 */
package com.zensaren.adminxtx.ui.activity.suona;

import com.zensaren.adminxtx.ui.BaseViewInterface;

public interface SuonaPostInterface extends BaseViewInterface {
    void onAddSucceed();
}
