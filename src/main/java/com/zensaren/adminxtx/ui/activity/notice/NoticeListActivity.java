/*
 * Lists notices or village posts page by page in a pull-to-refresh list, fetching through
 * NoticeListPresenter and receiving results through the NoticeListViewInterface callbacks. The
 * intent extra itemId picks the mode: with 93, which is also the value when the extra is absent,
 * rows open a web page and nothing can be added or deleted; with any other value the toolbar
 * offers adding, rows open SuonaPostActivity and a long press asks to delete. Refresh, delete
 * success and a returning post screen reset page to 0 and reload the first page, while load-more
 * increments page and appends.
 */
package com.zensaren.adminxtx.ui.activity.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.News;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.ui.Interface.OnItemClickListener;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.ui.activity.suona.SuonaPostActivity;
import com.zensaren.adminxtx.ui.activity.web.MyWebActivity;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.view.widget.CustomToolbar;
import com.zensaren.adminxtx.view.widget.MyTextMessageDialog;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends MVPBaseActivity<NoticeListViewInterface, NoticeListPresenter>
        implements NoticeListViewInterface, View.OnClickListener {
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    CustomToolbar mytoolbar;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    MyAdapter mAdapter;

    /**
     * Page size sent with every request and used to detect the last page, since a page with fewer
     * items ends loading more.
     */
    final int pageSize = 20;
    int page = 0;
    List<News> listData;
    MyTextMessageDialog myTextMessageDialog;
    int itemId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);
        ButterKnife.bind(NoticeListActivity.this);
        itemId = getIntent().getIntExtra("itemId", 93);
        mytoolbar.setLeftBtnBack(NoticeListActivity.this);
        if (itemId == 93) {
            mytoolbar.setTitleText(getString(R.string.notice));
            mytoolbar.setRightVisibility(View.GONE);
        } else {
            mytoolbar.setTitleText("村喇叭");
            mytoolbar.setRightText("添加");
            mytoolbar.setRightVisibility(View.VISIBLE);
            mytoolbar.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1 is shared with the edit screen opened from a row, so
                    // onActivityResult reloads after either one returns RESULT_OK.
                    startActivityForResult(new Intent(NoticeListActivity.this, SuonaPostActivity.class), 1);
                }
            });
        }

        LinearLayoutManager manager = new LinearLayoutManager(NoticeListActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (NetUtils.isConnectedMes(NoticeListActivity.this)) {
                    page = 0;
                    mPresenter.requestNoticeListData(NoticeListActivity.this, itemId, page, pageSize);
                } else {
                    // Without a connection nothing is requested, and closing the indicator keeps
                    // the list from staying in its refreshing state.
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if (NetUtils.isConnectedMes(NoticeListActivity.this)) {
                    // page is advanced only when a request is actually sent, so an offline
                    // load-more attempt does not skip a page.
                    ++page;
                    mPresenter.requestAddNoticeListData(NoticeListActivity.this, itemId, page, pageSize);
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
        mRecyclerView.setEmptyView(llEmpty);
        // Loads the first page with page still 0; the empty view set above shows while the adapter
        // has no rows.
        mPresenter.requestNoticeListData(NoticeListActivity.this, itemId, page, pageSize);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected NoticeListPresenter createPresenter() {
        return new NoticeListPresenter();
    }


    @Override
    public void refreshInitialize() {

    }

    @Override
    public void setNoticeData(List<News> model, int page, int pageSize) {
        // The same list object is cleared and reused, then a new adapter with fresh listeners is
        // built over it, so the rows reflect only the latest first page.
        if (listData != null) {
            listData.clear();
        } else {
            listData = new ArrayList<>();
        }
        if (model != null) {
            listData.addAll(model);
        }
        mAdapter = new MyAdapter(listData, NoticeListActivity.this);
        mAdapter.setOnItemClickListener(new OnItemClickListener<News>() {
            @Override
            public void onClick(int position, News news) {
                if (itemId == 93) {
                    String mTitle = "公告";
                    String url = String.format("%s/mobile/article/article/article_id/%d", MyRetrofit.GANK_URL,
                            news.getArticle_id());
                    startActivity(new Intent(NoticeListActivity.this, MyWebActivity.class)
                            .putExtra("title", mTitle)
                            .putExtra("url", url));
                } else {
                    Intent intent = new Intent(NoticeListActivity.this, SuonaPostActivity.class);
                    intent.putExtra("News", news);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Delete is offered only outside mode 93; the dialog is created and initialised on the
        // first long press and reused afterwards.
        if (itemId != 93) {
            mAdapter.setOnItemLongClickListener(new MyAdapter.OnItemLongClickListener() {
                @Override
                public void onLongClick(int position, final News news) {
                    if (myTextMessageDialog == null) {
                        myTextMessageDialog = new MyTextMessageDialog(NoticeListActivity.this);
                        myTextMessageDialog.init();
                    }
                    myTextMessageDialog.show("提示", "您确认要取消此信息吗？", new MyTextMessageDialog.OnCallback() {
                        @Override
                        public void onOk() {
                            // On confirmation the item is deleted by article id, and a successful
                            // delete comes back through onDelSucceed, which reloads the first
                            // page.
                            mPresenter.submitDel(NoticeListActivity.this, news.getArticle_id());
                        }
                    });
                }
            });
        }

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.refreshComplete();
    }

    @Override
    public void addNoticeData(List<News> model, int page, int pageSize) {
        if (listData == null) {
            listData = new ArrayList<News>();
        }
        if (model != null) {
            listData.addAll(model);
        }
        // Appending changes the list the adapter already holds, so a notify is enough; before the
        // first page arrives there is no adapter to notify.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.loadMoreComplete();
        // With pageSize 20, a page of 12 items or a null list marks the end so load-more stops,
        // while a page of exactly 20 leaves it open.
        if (model == null || model.size() < pageSize) {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void noticeNoMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void onDelSucceed() {
        page = 0;
        mPresenter.requestNoticeListData(NoticeListActivity.this, itemId, page, pageSize);
    }

    @Override
    protected void onDestroy() {
        // Calls release on the list and drops the reference before the superclass teardown.
        if (mRecyclerView != null) {
            mRecyclerView.release();
            mRecyclerView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads; a cancelled add or edit leaves the list and
        // page as they are.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            page = 0;
            mPresenter.requestNoticeListData(NoticeListActivity.this, itemId, page, pageSize);
        }
    }
}
