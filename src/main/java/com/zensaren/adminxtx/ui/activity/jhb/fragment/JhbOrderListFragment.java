/*
 * Shows a paged, pull-to-refresh list of orders for one order type, and lets the user cancel or
 * confirm an order after a confirmation dialog. The type comes from the "type" argument in
 * onAttach. initData asks the presenter for page 0, and the presenter answers with setOrderList
 * for a first page or with addOrderList for later pages. Pull-to-refresh resets page to 0, and
 * load-more increments it before each request. Pay, cancel and confirm successes edit the matching
 * OrderInfo object in place and then redraw through the current adapter, so the list is not
 * reloaded.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.JhbOrderListAdapter;
import com.zensaren.adminxtx.entity.OrderInfo;
import com.zensaren.adminxtx.entity.OrderPirce;
import com.zensaren.adminxtx.ui.MVPBaseFragment;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.view.widget.MyTextMessageDialog;

import java.util.ArrayList;
import java.util.List;

public class JhbOrderListFragment extends MVPBaseFragment<JhbOrderListInterface, JhbOrderListPresenter> implements XRecyclerView.LoadingListener,JhbOrderListInterface {

    /**
     * Rebuilt by every setOrderList call. addOrderList and the success callbacks only notify it,
     * so those paths need a first page to have arrived already.
     */
    JhbOrderListAdapter mAdapter;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    /**
     * Backing rows, handed to each new adapter. setOrderList clears and refills this same object,
     * and addOrderList appends to it.
     */
    private List<OrderInfo> listData;
    /**
     * Zero-based page index sent to the server. It is 0 on first load and refresh and is advanced
     * before each load-more, so three load-mores after a refresh ask for pages 1, 2 and 3.
     */
    private int page = 0;
    /**
     * Rows asked for per request. In addOrderList, a page with fewer rows than this, or a null
     * page, marks the end of the list.
     */
    private int pageSize = 20;
    /**
     * Order type, passed unchanged to every list request and to the adapter.
     */
    private int mType;
    /**
     * Built on the first cancel or confirm tap and then reused for both prompts.
     */
    MyTextMessageDialog myTextMessageDialog;
    /**
     * Order passed to onPaySucceed when a request-code-1 result comes back OK.
     */
    OrderInfo payOrderInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle. A
        // missing "type" key gives 0.
        mType = getArguments().getInt("type", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Content of the empty state. llEmpty becomes the list's empty view further down.
        ivEmpty.setImageResource(R.drawable.ic_def_order);
        tvEmpty.setText("您还没有相关订单~");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // The fragment itself receives both the pull-to-refresh callback and the load-more
        // callback.
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setEmptyView(llEmpty);
    }

    @Override
    protected void initData() {
        // The first load shows a progress dialog (last argument true) and uses page, which is
        // still 0 here.
        mPresenter.requestOrderList(this, mType, page, pageSize, true);
    }


    @Override
    protected JhbOrderListPresenter createPresenter() {
        return new JhbOrderListPresenter();
    }


    @Override
    public void onRefresh() {
        // With no connection the header spinner is stopped at once, so it does not stay stuck, and
        // page is left as it was.
        if (NetUtils.isConnectedMes(getContext())) {
            page = 0;
            // Passes false, so no progress dialog covers the pull-to-refresh header.
            mPresenter.requestOrderList(this, mType, page, pageSize, false);
        } else {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (NetUtils.isConnectedMes(getContext())) {
            // Page is advanced before the request, so the first load-more after a refresh fetches
            // page 1.
            page++;
            mPresenter.requestAddOrderList(this, mType, page, pageSize);
        } else {
            // Offline load-more ends the footer spinner without changing page.
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void showOrderPirce(OrderPirce orderPirce, OrderInfo orderInfo) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void setOrderList(List<OrderInfo> listData) {
        // The list object is kept and emptied rather than replaced. A null argument leaves it
        // empty, and llEmpty then takes the place of the list.
        if (this.listData != null) {
            this.listData.clear();
        } else {
            this.listData = new ArrayList<>();
        }
        if (listData != null) {
            this.listData.addAll(listData);
        }

        // A new adapter is built for each first page, with its cancel and confirm actions routed
        // to this fragment's presenter.
        mAdapter = new JhbOrderListAdapter(getContext(), mType, this.listData);
        mAdapter.setOnClickAction(new JhbOrderListAdapter.OnClickAction() {
            @Override
            public void onClickCancel(final OrderInfo orderInfo) {
                if (myTextMessageDialog == null) {

                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }
                myTextMessageDialog.show("提示", "您确认要取消此订单吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        // Runs only when the user accepts the prompt. The result comes back
                        // through onCancelSucceed.
                        mPresenter.cancleOrder(JhbOrderListFragment.this, orderInfo);
                    }
                });
            }

            @Override
            public void onClickConfirm(Context context, final OrderInfo orderInfo) {
                if (myTextMessageDialog == null) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }
                myTextMessageDialog.show("提示", "您确认要完成此订单吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        // Confirm is sent as a payment request with an empty payP value. Success
                        // comes back through onConfirmSucceed.
                        mPresenter.confirmOrder(JhbOrderListFragment.this, orderInfo,"");
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Stops the refresh header whether this page came from the first load or from a
        // pull-to-refresh.
        mRecyclerView.refreshComplete();
    }


    @Override
    public void addOrderList(List<OrderInfo> listData, int page) {
        if (this.listData == null) {
            this.listData = new ArrayList<>();
        }
        if (listData != null) {
            this.listData.addAll(listData);
        }

        // Appended rows reach the screen only through this notify call. Before any first page
        // exists there is no adapter, so nothing is redrawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.loadMoreComplete();

        // A short page, for example 12 rows when pageSize is 20, means there is nothing further,
        // so load-more is switched off.
        if (listData == null || listData.size() < pageSize) {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void noticeNoMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshInitialize() {
        // mRecyclerView is null once the view binding has been cleared, so a late callback must
        // not touch it.
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }


    @Override
    public void onDateRefresh() {
        // Reloads page 0 with a progress dialog. Nothing happens if the presenter has not been
        // created yet.
        if (mPresenter != null) {
            page = 0;
            mPresenter.requestOrderList(this, mType, page, pageSize, true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK is handled as a completed payment of payOrderInfo.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onPaySucceed(payOrderInfo);
        }
    }

    @Override
    public void onPaySucceed(OrderInfo orderInfo) {
        // Marks the row paid and hides its pay and cancel buttons, then redraws the whole list.
        orderInfo.setPay_btn(0);
        orderInfo.setPay_status(1);
        orderInfo.setCancel_btn(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelSucceed(OrderInfo orderInfo) {
        // A cancelled row gets order status 3 and loses both its cancel and pay buttons.
        orderInfo.setOrder_status(3);
        orderInfo.setCancel_btn(0);
        orderInfo.setPay_btn(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirmSucceed(OrderInfo orderInfo) {
        // A confirmed row gets order status 2, is marked paid and has its receive button hidden,
        // then a success toast is shown.
        orderInfo.setOrder_status(2);
        orderInfo.setPay_status(1);
        orderInfo.setReceive_btn(0);
        mAdapter.notifyDataSetChanged();
        showToast("收货成功，订单已完成！");
    }


}
