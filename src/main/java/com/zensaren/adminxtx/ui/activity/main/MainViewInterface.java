/*
 * Callbacks a main-screen view implements to receive one notice and a list of phone strings.
 */
package com.zensaren.adminxtx.ui.activity.main;

import com.zensaren.adminxtx.entity.News;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface MainViewInterface extends BaseViewInterface {
    void setNoticeData(News news);
    void setPhones(List<String> phones);
}
