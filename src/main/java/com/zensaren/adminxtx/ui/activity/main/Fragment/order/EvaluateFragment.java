/*
 * Shows a paged, pull-to-refresh list of type-4 orders through JhbOrderListPresenter. Page-0
 * replies arrive in setOrderList and replace listData, while later pages arrive in addOrderList
 * and are appended. Cancel and complete each go through a confirmation dialog, and completion
 * always sends an empty password. No broadcast receiver or price popup is set up here, so the list
 * reloads only on the first load, on pull-to-refresh or on onDateRefresh.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.order;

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
import com.zensaren.adminxtx.ui.activity.jhb.fragment.JhbOrderListInterface;
import com.zensaren.adminxtx.ui.activity.jhb.fragment.JhbOrderListPresenter;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.view.widget.MyTextMessageDialog;

import java.util.ArrayList;
import java.util.List;

public class EvaluateFragment extends MVPBaseFragment<JhbOrderListInterface, JhbOrderListPresenter> implements XRecyclerView.LoadingListener, JhbOrderListInterface {

    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    /**
     * Null until the first setOrderList; addOrderList checks for that before notifying.
     */
    JhbOrderListAdapter mAdapter;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    /**
     * Zero-based page index; while it is 0, a setOrderList reply replaces the list instead of
     * extending it.
     */
    private int page = 0;
    /**
     * With 20 here, a load-more reply of 13 items turns load-more off, while a reply of 20 keeps
     * it on.
     */
    private int pageSize = 20;
    private List<OrderInfo> listData;
    private int mType;
    /**
     * Created on first use and shared by the cancel prompt and the complete prompt.
     */
    MyTextMessageDialog myTextMessageDialog;
    OrderInfo payOrderInfo;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The type is fixed at 4 here, and every request in this class passes it unchanged.
        mType = 4;

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivEmpty.setImageResource(R.drawable.ic_def_order);
        tvEmpty.setText("您还没有相关订单~");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setEmptyView(llEmpty);
    }

    @Override
    protected void initData() {
        // page is 0 on the first load, so the reply fills the list from scratch.
        mPresenter.requestOrderList(this, mType, page, pageSize, true);
    }

    @Override
    protected JhbOrderListPresenter createPresenter() {
        return new JhbOrderListPresenter();
    }

    @Override
    public void onRefresh() {
        // Offline, the refresh header is closed straight away and no request is sent.
        if (NetUtils.isConnectedMes(getContext())) {
            page = 0;
            // Passes false as the last argument, where initData and onDateRefresh pass true.
            mPresenter.requestOrderList(this, mType, page, pageSize, false);
        } else {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (NetUtils.isConnectedMes(getContext())) {
            // page is advanced before the request, so the first load-more asks for page 1.
            page++;
            mPresenter.requestAddOrderList(this, mType, page, pageSize);
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void setOrderList(List<OrderInfo> data) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        // Only replies that follow a reset to page 0 clear the existing rows.
        if (page == 0) {
            listData.clear();
        }
        if (data != null) {
            listData.addAll(data);
        }

        // Each reply builds a new adapter over the same listData and binds its click actions
        // again.
        mAdapter = new JhbOrderListAdapter(getContext(), mType, listData);
        mAdapter.setOnClickAction(new JhbOrderListAdapter.OnClickAction() {
            @Override
            public void onClickCancel(OrderInfo info) {
                if (myTextMessageDialog == null) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }
                myTextMessageDialog.show("提示", "您确认要取消此订单吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        mPresenter.cancleOrder(EvaluateFragment.this, info);
                    }
                });

            }

            @Override
            public void onClickConfirm(Context context, OrderInfo info) {
                // Every order, whatever its pay name, is completed through this dialog, with an
                // empty password.
                if (myTextMessageDialog == null) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }
                myTextMessageDialog.show("提示", "您确认要完成此订单吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        mPresenter.confirmOrder(EvaluateFragment.this, info, "");
                    }
                });

            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.refreshComplete();
    }

    @Override
    public void addOrderList(List<OrderInfo> list, int type) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (list != null) {
            listData.addAll(list);
        }
        // Before the first page arrives the items are only stored; they appear once setOrderList
        // builds the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.loadMoreComplete();
        // A null reply, or one shorter than pageSize, turns load-more off.
        if (list == null || list.size() < pageSize) {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void noticeNoMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshInitialize() {
        // Checked because unbind can leave mRecyclerView null.
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onDateRefresh() {
        // Goes back to page 0 and reloads as a first load, but only when a presenter exists.
        if (mPresenter != null) {
            page = 0;
            mPresenter.requestOrderList(this, mType, page, pageSize, true);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK is treated as a finished payment for payOrderInfo.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onPaySucceed(payOrderInfo);
        }
    }

    /**
     * Each success callback here edits the item itself and then redraws the whole list.
     */
    @Override
    public void onPaySucceed(OrderInfo info) {
        info.setPay_btn(0);
        info.setPay_status(1);
        info.setCancel_btn(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelSucceed(OrderInfo info) {

        info.setOrder_status(3);
        info.setCancel_btn(0);
        info.setPay_btn(0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reached after the user accepts the complete dialog and the presenter's confirmOrder
     * succeeds.
     */
    @Override
    public void onConfirmSucceed(OrderInfo info) {

        info.setOrder_status(2);
        info.setPay_status(1);
        info.setReceive_btn(0);
        mAdapter.notifyDataSetChanged();
        showToast("收货成功，订单已完成！");
    }

    /**
     * Writes nothing to outState and skips the super call, so no state is saved in the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Does nothing, because nothing in this class calls getOrderPirce to produce a price reply.
     */
    @Override
    public void showOrderPirce(OrderPirce pirce, OrderInfo info) {

    }
}
