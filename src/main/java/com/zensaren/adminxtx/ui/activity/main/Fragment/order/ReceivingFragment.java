/*
 * Shows a pull-to-refresh, paged list of orders of one fixed type and lets the user cancel or
 * confirm each one. The initial load, refresh, load-more and an incoming broadcast all send
 * requests through JhbOrderListPresenter, which answers through setOrderList, addOrderList and the
 * success callbacks. The shared page counter decides whether a full load replaces listData or adds
 * to it. Confirming a cash-on-delivery order takes one yes/no prompt. For the two other handled
 * pay names, a price summary is fetched first, then a password popup sends the entered code with
 * the confirmation. Success callbacks change the OrderInfo in place and redraw the list.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.PsdEditText;
import com.zensaren.adminxtx.view.widget.MyTextMessageDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待收货
 */

public class ReceivingFragment extends MVPBaseFragment<JhbOrderListInterface, JhbOrderListPresenter> implements XRecyclerView.LoadingListener, JhbOrderListInterface {

    /**
     * Static reference set in onCreate, so it holds the most recently created instance; the
     * broadcast receiver passes it to the presenter.
     */
    private static ReceivingFragment thisReceivingFragment;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    JhbOrderListAdapter mAdapter;
    private List<OrderInfo> listData;
    /**
     * Zero-based page index shared by refresh, load-more, the broadcast and setOrderList;
     * setOrderList only clears the list when it is 0.
     */
    private int page = 0;
    /**
     * A load-more batch shorter than this marks the end of the list in addOrderList.
     */
    private int pageSize = 20;
    /**
     * Created on the first cancel or cash-on-delivery confirm and reused for later prompts.
     */
    MyTextMessageDialog myTextMessageDialog;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    private PopupWindow mPopWindow;
    private PopupWindow gPopWindow;
    /**
     * Read by onActivityResult for request code 1; nothing in this file assigns it.
     */
    OrderInfo payOrderInfo;
    /**
     * Set to 3 in onAttach and passed unchanged to every list request and to each new adapter.
     */
    private int mType;
    /**
     * Writes nothing to outState, not even through the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisReceivingFragment = ReceivingFragment.this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mType = 3;
        // Registered here and unregistered in onDetach, so the receiver only listens while
        // attached; any broadcast with this action reloads the list from page 0.
        context.registerReceiver(receiver, new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.JhbOrderDetailPresenter"));
    }

    @Override
    public void onDetach() {
        getContext().unregisterReceiver(receiver);
        super.onDetach();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivEmpty.setImageResource(R.drawable.ic_def_order);
        tvEmpty.setText("您还没有相关订单~");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);//设置下拉刷新头的样式
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        // The recycler view shows llEmpty instead of rows when the adapter has no items.
        mRecyclerView.setEmptyView(llEmpty);
    }

    @Override
    protected void initData() {
        mPresenter.requestOrderList(this, mType, page, pageSize, true);
    }

    @Override
    protected JhbOrderListPresenter createPresenter() {
        return new JhbOrderListPresenter();
    }

    @Override
    public void onRefresh() {
        // When offline, no request is sent and the refresh header is closed at once so it does not
        // keep spinning.
        if (NetUtils.isConnectedMes(getContext())) {
            page = 0;
            mPresenter.requestOrderList(this, mType, page, pageSize, false);
        } else {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (NetUtils.isConnectedMes(getContext())) {
            // The page advances before the request, e.g. from 0 to 1 for the second batch of 20;
            // when offline it stays unchanged.
            page++;
            mPresenter.requestAddOrderList(this, mType, page, pageSize);
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Handles the answer to a full list request and rebuilds the adapter around the shared
     * listData.
     */
    @Override
    public void setOrderList(List<OrderInfo> orderList) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        // Example: after pages 0 and 1 are loaded (40 rows), a refresh resets page to 0, so those
        // rows are dropped before the new ones are added; with any other page the rows are
        // appended.
        if (page == 0) {
            listData.clear();
        }
        if (orderList != null) {
            listData.addAll(orderList);
        }
        // A new adapter and click handler are built on every call over the same listData, so
        // mAdapter always refers to the adapter currently shown.
        mAdapter = new JhbOrderListAdapter(getContext(), mType, listData);
        mAdapter.setOnClickAction(new JhbOrderListAdapter.OnClickAction() {
            @Override
            public void onClickCancel(OrderInfo orderInfo) {
                if (myTextMessageDialog == null){
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }
                myTextMessageDialog.show("提示", "您确认要取消此订单吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        // The cancel request is sent only after OK; its success comes back through
                        // onCancelSucceed.
                        mPresenter.cancleOrder(ReceivingFragment.this, orderInfo);
                    }
                });
            }

            @Override
            public void onClickConfirm(Context context, OrderInfo orderInfo) {
                // Cash-on-delivery orders are confirmed after a yes/no prompt with an empty
                // password. The two other pay names below fetch the price summary and continue in
                // showOrderPirce. Any other pay name does nothing.
                if (orderInfo.getPay_name().equals("货到付款")){
                    if (myTextMessageDialog == null){
                        myTextMessageDialog = new MyTextMessageDialog(getActivity());
                        myTextMessageDialog.init();
                    }
                    myTextMessageDialog.show("提示", "您确认要完成此订单吗？", new MyTextMessageDialog.OnCallback() {
                        @Override
                        public void onOk() {
                            mPresenter.confirmOrder(ReceivingFragment.this, orderInfo,"");
                        }
                    });
                }else if(orderInfo.getPay_name().equals("余额支付")||orderInfo.getPay_name().equals("鲜豆兑换")){
                    // The context is cast to RxAppCompatActivity, so the adapter must pass such an
                    // activity.
                    mPresenter.getOrderPirce((RxAppCompatActivity) context, orderInfo);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.refreshComplete();
    }

    @Override
    public void addOrderList(List<OrderInfo> orderList, int page) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (orderList != null) {
            listData.addAll(orderList);
        }
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.loadMoreComplete();
        if (orderList == null || orderList.size() < pageSize) {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void noticeNoMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshInitialize() {
        // Guarded because the call may arrive when the view field is not bound.
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }
    /**
     * Opens a full-screen popup that shows the amount and waits for the payment password. The
     * second inflated layout only serves as the anchor view for showAtLocation. money must parse
     * as a double for the final line to succeed.
     */
    private void showPopupWindow(OrderInfo orderInfo, final String money) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_payment_code, null);
        mPopWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_sheet, null);
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 100, 100);
        TextView tvBack = (TextView) mPopWindow.getContentView().findViewById(R.id.tvBack);
        TextView tvSum = (TextView) mPopWindow.getContentView().findViewById(R.id.tvSum);
        final PsdEditText passwordEdit = (PsdEditText) mPopWindow.getContentView().findViewById(R.id.ppe_pwd);
        passwordEdit.initStyle(R.drawable.edit_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
        passwordEdit.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // The entered code goes as the third argument of confirmOrder, and the popup
                // closes at once without waiting for the result.
                mPresenter.confirmOrder(ReceivingFragment.this, orderInfo,str);
                mPopWindow.dismiss();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        tvSum.setText(DoubleUtil.format(Double.valueOf(money)));
    }

    @Override
    public void onDateRefresh() {
        // Skipped while no presenter exists; otherwise the list reloads from page 0.
        if (mPresenter != null) {
            page = 0;
            mPresenter.requestOrderList(ReceivingFragment.this, mType, page, pageSize, true);
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            page =0;
            // Resets paging and reloads; the request carries the static instance rather than the
            // receiver's enclosing fragment.
            mPresenter.requestOrderList(thisReceivingFragment, mType, page, pageSize, true);
        }
    };
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; it marks payOrderInfo as paid.
        switch (requestCode){
            case 1:
                if(resultCode == Activity.RESULT_OK){
                    onPaySucceed(payOrderInfo);
                }
                break;
        }
    }
    @Override
    public void onPaySucceed(OrderInfo orderInfo) {//支付成功
        // Changes the order object held in listData in place, so a redraw is enough to update its
        // row; mAdapter must already exist.
        orderInfo.setPay_btn(0);
        orderInfo.setPay_status(1);
        orderInfo.setCancel_btn(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelSucceed(OrderInfo orderInfo) {//取消成功
        // Marks the order with status 3 and hides its cancel and pay buttons, then redraws.
        orderInfo.setOrder_status(3);
        orderInfo.setCancel_btn(0);
        orderInfo.setPay_btn(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirmSucceed(OrderInfo orderInfo) {//确认收货
        // Marks the order with status 2, as paid, and hides its receive button before redrawing.
        orderInfo.setOrder_status(2);
        orderInfo.setPay_status(1);
        orderInfo.setReceive_btn(0);
        mAdapter.notifyDataSetChanged();
        showToast("收货成功，订单已完成！");
    }

    /**
     * Shows a full-screen summary in which the frozen and payment amounts both come from
     * total_amount and the actual amount from actully_money. Confirm closes it and opens the
     * password popup with actully_money. With a null orderPirce the labels keep their layout text
     * and confirm only closes the popup.
     */
    @Override
    public void showOrderPirce(OrderPirce orderPirce, final OrderInfo orderInfo) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_pirce, null);
        gPopWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        view = LayoutInflater.from(getContext()).inflate(R.layout.activity_order_sheet, null);
        gPopWindow.showAtLocation(view, Gravity.BOTTOM, 100, 100);

        TextView tvAccountFrozen = (TextView) gPopWindow.getContentView().findViewById(R.id.tvAccountFrozen);
        TextView tvPaymentAmount = (TextView) gPopWindow.getContentView().findViewById(R.id.tvPaymentAmount);
        TextView tvActualAmount = (TextView) gPopWindow.getContentView().findViewById(R.id.tvActualAmount);
        LinearLayout linCancel = (LinearLayout) gPopWindow.getContentView().findViewById(R.id.linCancel);
        LinearLayout linConfirm = (LinearLayout) gPopWindow.getContentView().findViewById(R.id.linConfirm);
        if (orderPirce != null){
            tvAccountFrozen.setText(DoubleUtil.format(Double.valueOf(orderPirce.getTotal_amount()))+"元");
            tvPaymentAmount.setText(DoubleUtil.format(Double.valueOf(orderPirce.getTotal_amount()))+"元");
            tvActualAmount.setText(DoubleUtil.format(Double.valueOf(orderPirce.getActully_money()))+"元");
        }
        linCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gPopWindow.dismiss();
            }
        });
        linConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gPopWindow.dismiss();
                if (orderPirce != null){
                    showPopupWindow(orderInfo,orderPirce.getActully_money());
                }
            }
        });
    }

}
