/*
 * Shows a paged, pull-to-refresh list of type-0 orders and lets the user cancel or complete an
 * order from a row. initData and onRefresh ask JhbOrderListPresenter for page 0, and the reply
 * arrives in setOrderList. onLoadMore advances page, and its reply arrives in addOrderList. The
 * page field decides whether a reply replaces listData or extends it. For two of the pay names,
 * completing an order runs getOrderPirce, then showOrderPirce's summary popup, then the password
 * popup, and only then confirmOrder. A receiver registered in onCreate reloads page 0 when order
 * broadcasts arrive, and the on...Succeed callbacks edit the affected order in place before
 * redrawing.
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
import android.view.ViewGroup;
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

public class AllFragment extends MVPBaseFragment<JhbOrderListInterface, JhbOrderListPresenter> implements XRecyclerView.LoadingListener, JhbOrderListInterface {

    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    /**
     * Rebuilt on every setOrderList call and null until the first page arrives, which is why
     * addOrderList checks it.
     */
    JhbOrderListAdapter mAdapter;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    /**
     * Zero-based page index sent to the presenter; while it is 0, the next setOrderList clears
     * listData instead of appending to it.
     */
    private int page = 0;
    /**
     * A load-more reply shorter than this ends paging: 13 items against 20 calls setNoMore(true),
     * while exactly 20 leaves load-more on.
     */
    private int pageSize = 20;
    /**
     * Backing list given to each new adapter; whichever of setOrderList or addOrderList runs first
     * creates it.
     */
    private List<OrderInfo> listData;
    /**
     * Order type sent with every request; onAttach sets it before onCreate or any request runs.
     */
    private int mType;
    /**
     * Created on first use and then shared by the cancel prompt and the confirm prompt.
     */
    MyTextMessageDialog myTextMessageDialog;
    /**
     * Order handed to onPaySucceed when onActivityResult sees request code 1 succeed.
     */
    OrderInfo payOrderInfo;


    /**
     * Password popup built by showPopupWindow; it closes when the code is complete or back is
     * tapped.
     */
    private PopupWindow mPopWindow;
    /**
     * Price-summary popup built by showOrderPirce; it closes on either of its two buttons.
     */
    private PopupWindow gPopWindow;
    /**
     * Static reference set in onCreate; the receiver passes it to the presenter as the view.
     */
    private static AllFragment thisReceivingFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the receiver is registered, so it is already non-null when the first
        // broadcast arrives.
        thisReceivingFragment = this;
        // One receiver is registered under four actions, and each of them triggers the same
        // first-page reload.
        getContext().registerReceiver(receiver, new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.jhbOrderDetailPresenter.deleteOrder"));
        getContext().registerReceiver(receiver, new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.jhbOrderDetailPresenter.cancleOrder"));
        getContext().registerReceiver(receiver, new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.JhbOrderDetailPresenter"));
        getContext().registerReceiver(receiver, new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.fragment.JhbOrderListPresenter"));
    }

    @Override
    public void onDestroy() {
        // A single unregister call removes the receiver from every filter it was registered with
        // in onCreate.
        getContext().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The type is fixed at 0 here, and every request in this class passes it unchanged.
        mType = 0;

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Content for the empty view that the last step of this method hands to the list.
        ivEmpty.setImageResource(R.drawable.ic_def_order);
        tvEmpty.setText("您还没有相关订单~");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // This fragment handles both onRefresh and onLoadMore itself.
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setEmptyView(llEmpty);
    }

    @Override
    protected void initData() {
        // page is still 0 at this point, so the reply goes through setOrderList's clearing branch
        // and fills the list from scratch.
        mPresenter.requestOrderList(this, mType, page, pageSize, true);
    }

    @Override
    protected JhbOrderListPresenter createPresenter() {
        return new JhbOrderListPresenter();
    }

    @Override
    public void onRefresh() {
        // When offline, the header is told the refresh is done so it doesn't stay spinning, and no
        // request is sent.
        if (NetUtils.isConnectedMes(getContext())) {
            page = 0;
            // Passes false as the last argument, where initData, onDateRefresh and the receiver
            // pass true.
            mPresenter.requestOrderList(this, mType, page, pageSize, false);
        } else {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (NetUtils.isConnectedMes(getContext())) {
            // page is advanced before the request, so the first load-more after a fresh load asks
            // for page 1.
            page++;
            mPresenter.requestAddOrderList(this, mType, page, pageSize);
        } else {
            // Offline, page stays as it is and only the footer's loading state is ended.
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void setOrderList(List<OrderInfo> data) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        // page is 0 after initData, onRefresh, onDateRefresh or a broadcast, so those replies
        // replace the list; any other value appends the data.
        if (page == 0) {
            listData.clear();
        }
        if (data != null) {
            listData.addAll(data);
        }

        // A fresh adapter wraps the same listData object on every call, and its click actions are
        // bound again.
        mAdapter = new JhbOrderListAdapter(getContext(), mType, listData);
        mAdapter.setOnClickAction(new JhbOrderListAdapter.OnClickAction() {
            @Override
            public void onClickCancel(OrderInfo info) {
                if (myTextMessageDialog == null) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }
                // The cancel request is sent only after the user accepts the dialog; the presenter
                // then answers through onCancelSucceed.
                myTextMessageDialog.show("提示", "您确认要取消此订单吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        mPresenter.cancleOrder(AllFragment.this, info);
                    }
                });

            }

            @Override
            public void onClickConfirm(Context context, OrderInfo info) {
                // The first pay name completes the order after a dialog, sending an empty
                // password. The other two fetch the price first and continue in showOrderPirce.
                // Any other pay name does nothing.
                if (info.getPay_name().equals("货到付款")) {
                    if (myTextMessageDialog == null) {
                        myTextMessageDialog = new MyTextMessageDialog(getActivity());
                        myTextMessageDialog.init();
                    }
                    myTextMessageDialog.show("提示", "您确认要完成此订单吗？", new MyTextMessageDialog.OnCallback() {
                        @Override
                        public void onOk() {
                            mPresenter.confirmOrder(AllFragment.this, info, "");
                        }
                    });
                } else if (info.getPay_name().equals("余额支付") || info.getPay_name().equals("鲜豆兑换")) {
                    // Any exception from casting context or from the call is caught and not
                    // rethrown, so the tap then has no visible effect.
                    try {
                        mPresenter.getOrderPirce((RxAppCompatActivity) context, info);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        });
        // Every reply, first page or not, ends by attaching the new adapter and closing the
        // refresh header.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.refreshComplete();
    }

    /**
     * Opens a full-screen password popup for the given order, showing actually_money as the sum to
     * be paid.
     */
    private void showPopupWindow(OrderInfo info, String actually_money) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_payment_code, null);

        // The last argument makes the popup focusable, so the password field can receive keyboard
        // input.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_sheet, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 100, 100);
        TextView tvBack = contentView.findViewById(R.id.tvBack);
        TextView tvSum = contentView.findViewById(R.id.tvSum);
        PsdEditText psdEditText = contentView.findViewById(R.id.ppe_pwd);
        psdEditText.initStyle(R.drawable.edit_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
        // When the field reports it is full, the entered text goes to confirmOrder and the popup
        // closes; success comes back through onConfirmSucceed.
        psdEditText.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                mPresenter.confirmOrder(AllFragment.this, info, str);
                mPopWindow.dismiss();
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // actually_money must parse as a double, such as "12.5", before DoubleUtil formats it; a
        // non-numeric string makes Double.valueOf throw NumberFormatException.
        tvSum.setText(DoubleUtil.format(Double.valueOf(actually_money).doubleValue()));
    }

    @Override
    public void addOrderList(List<OrderInfo> list, int type) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (list != null) {
            listData.addAll(list);
        }
        // If no page-0 reply has arrived yet there is no adapter, and the items wait in listData
        // until setOrderList builds one.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.loadMoreComplete();
        // A null reply, or one shorter than pageSize, means there are no further pages: 7 items
        // against 20 turns load-more off.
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
        // Checked because the view binding's unbind sets mRecyclerView to null.
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onDateRefresh() {
        // Works like a fresh first load: page goes back to 0 before the request, and nothing
        // happens if no presenter exists yet.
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

    @Override
    public void onPaySucceed(OrderInfo info) {
        // Changes the order's flags on the object itself, then redraws the whole list so the row
        // picks up the change.
        info.setPay_btn(0);
        info.setPay_status(1);
        info.setCancel_btn(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelSucceed(OrderInfo info) {
        // Like onPaySucceed, this writes the new status and cleared buttons onto the item itself
        // before redrawing.
        info.setOrder_status(3);
        info.setCancel_btn(0);
        info.setPay_btn(0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reached from confirmOrder, whether the dialog or the password popup started it.
     */
    @Override
    public void onConfirmSucceed(OrderInfo info) {
        info.setOrder_status(2);
        info.setPay_status(1);
        info.setReceive_btn(0);
        mAdapter.notifyDataSetChanged();
        showToast("收货成功，订单已完成！");
    }

    @Override
    public void showOrderPirce(OrderPirce pirce, OrderInfo info) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_order_pirce, null);

        // Full-screen and focusable, the same as the password popup.
        gPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        View rootview = LayoutInflater.from(getContext()).inflate(R.layout.activity_order_sheet, null);
        gPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 100, 100);

        TextView tvAccountFrozen = contentView.findViewById(R.id.tvAccountFrozen);
        TextView tvPaymentAmount = contentView.findViewById(R.id.tvPaymentAmount);
        TextView tvActualAmount = contentView.findViewById(R.id.tvActualAmount);
        LinearLayout linCancel = contentView.findViewById(R.id.linCancel);
        LinearLayout linConfirm = contentView.findViewById(R.id.linConfirm);

        // With a null price the labels keep their layout text, and confirm only closes this popup.
        if (pirce != null) {
            // The total amount fills the first two labels and the actual amount fills the third,
            // each formatted and followed by the currency suffix.
            tvAccountFrozen.setText(DoubleUtil.format(Double.valueOf(pirce.getTotal_amount()).doubleValue()) + "元");
            tvPaymentAmount.setText(DoubleUtil.format(Double.valueOf(pirce.getTotal_amount()).doubleValue()) + "元");
            tvActualAmount.setText(DoubleUtil.format(Double.valueOf(pirce.getActully_money()).doubleValue()) + "元");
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
                // The summary closes before the password popup opens, so only one of them is on
                // screen at a time.
                gPopWindow.dismiss();
                if (pirce != null) {
                    showPopupWindow(info, pirce.getActully_money());
                }
            }
        });

    }

    // Reloads the first page whenever an order changes elsewhere
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting page first sends the reply through setOrderList's clearing branch.
            page = 0;
            mPresenter.requestOrderList(thisReceivingFragment, mType, page, pageSize, true);
        }
    };

    /**
     * Writes nothing to outState and skips the super call, so no fragment state is put in the
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
