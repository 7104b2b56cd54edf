/*
 * Shows one tab's pageable list of store orders and lets the user call the buyer, or cancel,
 * accept or finish an order, with OrderListPresenter doing the network work. The status and
 * optional search key are read from the arguments in onAttach and sent with every request.
 * initData, pull-to-refresh, searchByKey and onDateRefresh request page 0, which comes back
 * through setOrderList and replaces the contents of listData. Load-more requests the next page,
 * which comes back through addOrderList and is appended. After a successful order action,
 * onCancelOrder, onConfrimOrder or onFinishOrder either drops the order from listData or edits its
 * status in place, depending on which status this list shows.
 */
package com.zensaren.adminxtx.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.OrderListAdapter;
import com.zensaren.adminxtx.adapter.OrderListItemAdapter;
import com.zensaren.adminxtx.entity.StoreOrder;
import com.zensaren.adminxtx.ui.MVPBaseFragment;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.view.widget.MyTextMessageDialog;
import com.zensaren.adminxtx.view.widget.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends MVPBaseFragment<OrderListInterface, OrderListPresenter> implements XRecyclerView.LoadingListener, OrderListInterface {
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    /**
     * Replaced by a new adapter on every setOrderList call; the other callbacks only call
     * notifyDataSetChanged on it.
     */
    OrderListAdapter mAdapter;
    /**
     * Created on the first cancel, finish or accept tap, then reused for all three confirmations.
     */
    MyTextMessageDialog myTextMessageDialog;
    /**
     * Zero-based page index sent to the server. Every full reload resets it to 0, and each
     * load-more increments it before sending.
     */
    int page = 0;
    int pageSize = 20;
    /**
     * The same list instance backs every adapter: setOrderList clears and refills it rather than
     * replacing it.
     */
    private List<StoreOrder> listData;
    /**
     * Status filter sent with each request. OrderManagerActivity passes 0, 1 or 2, and searchByKey
     * switches it to -1.
     */
    private int status;
    String searchKey;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments must be set before attach. A missing "status" key reads as 0 and a missing
        // "searchKey" as null, which is the case for the three tabs built by OrderManagerActivity.
        status = getArguments().getInt("status");
        searchKey = getArguments().getString("searchKey");
    }

    /**
     * Switches this list to a keyword search by setting status to -1 and page to 0. Both values
     * stay in effect for later refresh and load-more calls, and no progress dialog is shown.
     */
    public void searchByKey(String searchKey) {
        this.searchKey = searchKey;
        status = -1;
        page = 0;
        mPresenter.requestList(this, status, page, pageSize, false, searchKey);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivEmpty.setImageResource(R.drawable.ic_def_order);
        tvEmpty.setText("没有相关订单~");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        // The recycler view shows llEmpty, with the icon and text set above, whenever it has no
        // items.
        mRecyclerView.setEmptyView(llEmpty);

    }

    @Override
    protected void initData() {
        // The first load shows a progress dialog; pull-to-refresh does not.
        page = 0;
        mPresenter.requestList(this, status, page, pageSize, true, searchKey);
    }

    @Override
    protected OrderListPresenter createPresenter() {
        return new OrderListPresenter();
    }

    @Override
    public void onRefresh() {
        // When offline the presenter sends nothing and never calls back, so the refresh indicator
        // has to be stopped here.
        if (NetUtils.isConnectedMes(getContext())) {
            page = 0;

            mPresenter.requestList(this, status, page, pageSize, false, searchKey);
        } else {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (NetUtils.isConnectedMes(getContext())) {
            // The page advances before the request, so after page 0 the first load-more asks for
            // page 1 and the next one for page 2.
            page++;
            mPresenter.requestAddList(this, status, page, pageSize, searchKey);
        } else {
            // Offline, no callback will arrive, so the load-more footer is closed here.
            mRecyclerView.loadMoreComplete();
        }

    }

    @Override
    public void setOrderList(List<StoreOrder> list) {
        // A null list leaves listData empty, so the empty view appears.
        if (listData != null) {
            listData.clear();
        } else {
            listData = new ArrayList<>();
        }

        if (list != null) {
            listData.addAll(list);
        }

        // A new adapter and click listener are installed on every full load. Each handler captures
        // the tapped StoreOrder, so the presenter can pass that same object back to the result
        // callbacks below.
        mAdapter = new OrderListAdapter(getContext(), listData);
        mAdapter.setOnClickItem(new OrderListItemAdapter.OnClickItem() {
            @Override
            public void onClickCall(final StoreOrder storeOrder) {
                // The dialog has one entry: the pickup person and the mobile number, joined by two
                // spaces. Choosing it opens the dialer with a tel: URI built from the mobile
                // number.
                List<String> data = new ArrayList<>();
                String people = "提货人:" + StringUtils.nullStrToEmpty(storeOrder.getPick_up_people());
                String mobile = StringUtils.nullStrToEmpty(storeOrder.getMobile());
                data.add(people + "  " + mobile);
                new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle,
                        new SelectDialog.SelectDialogListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("tel:"
                                                + StringUtils.nullStrToEmpty(storeOrder.getMobile())));

                                startActivity(intent);


                            }
                        }, data,
                        "联系买家").show();
            }

            @Override
            public void onClickCancel(final StoreOrder storeOrder) {
                if (myTextMessageDialog == null) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }
                myTextMessageDialog.show("提示", "您确认要取消此订单吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        mPresenter.cancelOrder(OrderListFragment.this, storeOrder);

                    }
                });
            }

            @Override
            public void onClickFinish(final StoreOrder storeOrder) {
                if (myTextMessageDialog == null) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }

                myTextMessageDialog.show("提示", "您确认完成此订单吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        mPresenter.finishOrder(OrderListFragment.this, storeOrder);

                    }
                });
            }

            @Override
            public void onClickConfrim(final StoreOrder storeOrder) {
                if (myTextMessageDialog == null) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }

                myTextMessageDialog.show("提示", "您确认接受此订单吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        mPresenter.confrimOrder(OrderListFragment.this, storeOrder);

                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Ends the pull-to-refresh animation that onRefresh started.
        mRecyclerView.refreshComplete();

    }

    @Override
    public void addOrderList(List<StoreOrder> list, int page) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (list != null) {
            listData.addAll(list);
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.loadMoreComplete();
        // A page shorter than pageSize marks the end. With pageSize 20, a page of 13 orders or a
        // null list sets no-more, while a full page of 20 keeps load-more enabled.
        if (list == null || list.size() < pageSize) {
            mRecyclerView.setNoMore(true);
        }

    }

    @Override
    public void orderNoMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshInitialize() {
        // mRecyclerView is null before the views are bound and after the view binding is cleared,
        // so the call is skipped then.
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onDateRefresh() {
        // Reloads from page 0 with a progress dialog, and is skipped if no presenter exists yet.
        if (mPresenter != null) {
            page = 0;
            mPresenter.requestList(this, status, page, pageSize, true, searchKey);
        }
    }

    @Override
    public void onCancelOrder(StoreOrder order) {

        // On the status 0 and 1 lists the cancelled order is removed. On any other list, such as
        // status 2 or a -1 search, it stays and its order status is set to 4. remove finds it
        // because it is the same object as the tapped row.
        if (status == 0 || status == 1) {
            listData.remove(order);
        } else {
            order.setOrder_status(4);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfrimOrder(StoreOrder order) {
        // Accepting removes the order from the status 0 list; on any other list its order status
        // is set to 1 in place.
        if (status == 0) {
            listData.remove(order);
        } else {
            order.setOrder_status(1);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinishOrder(StoreOrder order) {
        // Only the status 2 list keeps a finished order, setting its order status to 2. Every
        // other list, including a -1 search, removes it.
        if (status == 2) {
            order.setOrder_status(2);
        } else {
            listData.remove(order);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Neither calls super nor writes to outState, so this fragment saves no instance state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
