/*
 * Callbacks NoticeListPresenter uses to give a view first pages, appended pages, end-of-list,
 * failed refreshes and delete success.
 */
package com.zensaren.adminxtx.ui.activity.notice;

import com.zensaren.adminxtx.entity.News;
import com.zensaren.adminxtx.ui.BaseViewInterface;

import java.util.List;

public interface NoticeListViewInterface extends BaseViewInterface {

    void setNoticeData(List<News> model, int page, int pageSize);

    void addNoticeData(List<News> model, int page, int pageSize);

    void noticeNoMore();

    void refreshInitialize();

    void onDelSucceed();
}
