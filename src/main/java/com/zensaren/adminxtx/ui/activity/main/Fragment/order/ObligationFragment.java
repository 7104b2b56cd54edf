/*
 * Lists orders of one type (mType, fixed to 1 in onAttach) through a JhbOrderListPresenter, with
 * pull-to-refresh, paging and cancel or confirm actions. initData and refresh gestures ask the
 * presenter for page 0, which answers through setOrderList; load-more asks for the next page,
 * which answers through addOrderList. Dialog confirmations pass the tapped order to the presenter.
 * The success callbacks change that same OrderInfo in place and then notify the adapter.
 * Broadcasts registered in onCreate trigger a reload from page 0.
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

public class ObligationFragment extends MVPBaseFragment<JhbOrderListInterface,JhbOrderListPresenter> implements XRecyclerView.LoadingListener,JhbOrderListInterface  {
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    JhbOrderListAdapter mAdapter;
    private int mType;
    /**
     * Zero-based page index; setOrderList clears listData only when it is 0.
     */
    private int page = 0;
    /**
     * Twenty orders per page; a page shorter than this turns off further paging.
     */
    private int pageSize=20;
    /**
     * Created by the first result and shared with every adapter built from it.
     */
    private List<OrderInfo> listData;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    MyTextMessageDialog myTextMessageDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three actions go to the same receiver, which reloads page 0, so order changes
        // broadcast elsewhere refresh this list.
        getContext().registerReceiver(receiver,new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.jhbOrderDetailPresenter.deleteOrder"));
        getContext().registerReceiver(receiver,new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.jhbOrderDetailPresenter.cancleOrder"));
        getContext().registerReceiver(receiver,new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.fragment.JhbOrderListPresenter"));
    }

    @Override
    public void onDestroy() {
        getContext().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fixed order type passed with every list request.
        mType= 1;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivEmpty.setImageResource(R.drawable.ic_def_order);
        tvEmpty.setText("您还没有相关订单~");
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        // With llEmpty set as the empty view, the recycler view shows it on its own when the
        // adapter has no rows.
        mRecyclerView.setEmptyView(llEmpty);
    }

    @Override
    protected void initData() {
        mPresenter.requestOrderList(this,mType, page, pageSize,true);
    }

    @Override
    protected JhbOrderListPresenter createPresenter() {
        return new JhbOrderListPresenter();
    }


    @Override
    public void onRefresh() {
        // Without a connection nothing is requested and the refresh indicator stops at once,
        // leaving page and rows unchanged.
        if (NetUtils.isConnectedMes(getContext())) {
            page = 0;
            mPresenter.requestOrderList(this,mType, page, pageSize,false);
        } else {
            mRecyclerView.refreshComplete();
        }
    }


    @Override
    public void onLoadMore() {
        // page advances only when a request is actually sent.
        if (NetUtils.isConnectedMes(getContext())) {
            page = page + 1;
            mPresenter.requestAddOrderList(this,mType,page,pageSize);
        } else{
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void setOrderList(List<OrderInfo> list) {
        if (listData==null){
            listData=new ArrayList<>();
        }
        // Page 0 means the answer is a fresh first page, so old rows are dropped before the new
        // ones are added.
        if (page==0){
            listData.clear();
        }

        if (list!=null){
            listData.addAll(list);
        }

        // A new adapter over listData is built and attached on every call, along with fresh click
        // actions.
        mAdapter=new JhbOrderListAdapter(getContext(),mType,listData);
        mAdapter.setOnClickAction(new JhbOrderListAdapter.OnClickAction() {
            @Override
            public void onClickCancel(final OrderInfo orderInfo) {
                // One dialog is created on first use and reused for both the cancel and the
                // confirm prompts.
                if(null == myTextMessageDialog ) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }
                myTextMessageDialog.show("提示",
                        "您确认要取消此订单吗？",
                        new MyTextMessageDialog.OnCallback() {
                            @Override
                            public void onOk() {
                                mPresenter.cancleOrder(ObligationFragment.this,orderInfo);
                            }
                        });
            }

            @Override
            public void onClickConfirm(Context context, final OrderInfo orderInfo) {
                if(null == myTextMessageDialog ) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }
                myTextMessageDialog.show("提示",
                        "您确认要完成此订单吗？",
                        new MyTextMessageDialog.OnCallback() {
                            @Override
                            public void onOk() {
                                // Confirm passes an empty string as the third argument.
                                mPresenter.confirmOrder(ObligationFragment.this,orderInfo,"");
                            }
                        });

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.refreshComplete();

    }

    @Override
    public void addOrderList(List<OrderInfo> list, int mPage) {
        if (listData==null){
            listData=new ArrayList<>();
        }
        if (list!=null){
            listData.addAll(list);
        }
        if (mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.loadMoreComplete();
        // Example: with pageSize 20, a page of 15 orders or a null list turns off load-more, while
        // exactly 20 leaves it on.
        if (list==null||list.size()<pageSize){
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void noticeNoMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshInitialize() {
        if (mRecyclerView!=null){
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onDateRefresh() {
        // Without a presenter nothing reloads. Otherwise page returns to 0 and the first page is
        // requested with the same flag that initData uses.
        if (mPresenter!=null){
            page=0;
            mPresenter.requestOrderList(this,mType,page,pageSize,true);
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1&&resultCode== Activity.RESULT_OK){
            onPaySucceed(payOrderInfo);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void showOrderPirce(OrderPirce price, OrderInfo orderInfo) {

    }

    OrderInfo payOrderInfo;



    /**
     * These changes hit the given object itself, so the list changes only when that object is one
     * held in listData.
     */
    @Override
    public void onPaySucceed(OrderInfo orderInfo) {
        orderInfo.setPay_btn(0);
        orderInfo.setPay_status(1);
        orderInfo.setCancel_btn(0);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCancelSucceed(OrderInfo orderInfo) {
        // A cancelled order gets status 3, and both its cancel and pay buttons are cleared.
        orderInfo.setOrder_status(3);
        orderInfo.setCancel_btn(0);
        orderInfo.setPay_btn(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirmSucceed(OrderInfo orderInfo) {
        orderInfo.setOrder_status(2);
        orderInfo.setPay_status(1);
        orderInfo.setReceive_btn(0);
        mAdapter.notifyDataSetChanged();
        showToast("收货成功，订单已完成！");
    }




    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three registered actions resets to page 0 and reloads, passing false
            // where initData passes true.
            page = 0;
            mPresenter.requestOrderList(ObligationFragment.this,
                    mType, page, pageSize,false);
        }
    };
}
