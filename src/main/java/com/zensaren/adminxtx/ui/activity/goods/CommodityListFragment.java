/*
 * Shows a paged, pull-to-refresh list of commodities filtered by status, category and keyword, and
 * lets the user list, delist, edit, report for purchase or delete each row. Loads go through
 * CommodityListPresenter, which answers with setCommodityList for a first page or refresh and with
 * addCommodityList for later pages, while page and pageSize track which page to ask for next. Each
 * row action stores the row index in mPosition before leaving for an edit screen, a server call or
 * a dialog. The matching success callback or onActivityResult later patches or removes that same
 * entry in listData.
 */
package com.zensaren.adminxtx.ui.activity.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.CommodityManagerAdapter;
import com.zensaren.adminxtx.entity.Commodity;
import com.zensaren.adminxtx.ui.MVPBaseFragment;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.SearchActivity;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.view.widget.MyTextMessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class CommodityListFragment extends MVPBaseFragment<CommodityListInterface, CommodityListPresenter> implements XRecyclerView.LoadingListener, CommodityListInterface {

    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    /**
     * Stays 0 until changeCatId is called; it is read at each request, so a change only affects
     * the next load.
     */
    private int catId;      //类别ID
    /**
     * Comes from the fragment arguments in onAttach, defaulting to 0, and is sent with every list
     * request; onActivityResult also uses it to decide whether a newly listed item stays (status
     * 1) or leaves this list.
     */
    private int status;
    /**
     * Backing list handed to the adapter; setCommodityList clears and refills this same instance,
     * addCommodityList appends to it, and the row actions change it in place by index.
     */
    private List<Commodity> listData;
    CommodityManagerAdapter mAdapter;
    /**
     * Index of the row whose action is pending; it is read again when the server result or the
     * edit screen result comes back.
     */
    int mPosition;

    /**
     * Zero-based page index: every fresh load resets it to 0 and each load-more raises it first,
     * so after two load-more calls the request asks for page 2.
     */
    private int page = 0;
    private int pageSize = 20;

    MyTextMessageDialog myTextMessageDialog;

    public CommodityListFragment() {
    }

    /**
     * When empty, the presenter leaves out the keywords parameter, so no text filter applies.
     */
    String keyword = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() must not be null, so the fragment has to be created with a Bundle or this
        // line throws a NullPointerException.
        status = getArguments().getInt("status", 0);
    }

    public void changeCatId(int catId) {
        // Only stores the id; nothing here reloads, so the new category is used by the next
        // request.
        this.catId = catId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivEmpty.setImageResource(R.drawable.ic_def_goods);
        tvEmpty.setText("没有相关商品~");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        // llEmpty is shown in place of the rows whenever the adapter has none.
        mRecyclerView.setEmptyView(llEmpty);
    }

    @Override
    protected void initData() {
        page = 0;
        // The first load passes true so the presenter shows a progress dialog.
        mPresenter.requestCommodityList(this, status, catId, keyword, page, pageSize, true);
    }

    @Override
    protected CommodityListPresenter createPresenter() {
        return new CommodityListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    public void onRefresh() {
        // When offline the request is skipped and the pull header is stopped at once; otherwise
        // the list reloads from page 0 without a dialog, since the header already shows progress.
        if (NetUtils.isConnectedMes(getContext())) {
            page = 0;
            mPresenter.requestCommodityList(this, status, catId, keyword, page, pageSize, false);
        } else {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        if (NetUtils.isConnectedMes(getContext())) {
            // Raised before the request, so the first load-more after a fresh load asks for page
            // 1.
            page++;
            mPresenter.requestAddCommodityList(this, status, catId, keyword, page, pageSize);
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void setCommodityList(List<Commodity> list) {
        // The same list instance is kept and refilled, and a null result leaves it empty so the
        // empty view appears.
        if (listData != null) {
            listData.clear();
        } else {
            listData = new ArrayList<>();
        }
        if (list != null) {
            listData.addAll(list);
        }
        // A new adapter is built on every full load, which also registers the row click handlers
        // again.
        mAdapter = new CommodityManagerAdapter(getContext(), listData);
        mAdapter.setOnIitemViewOnClick(new CommodityManagerAdapter.OnIitemViewOnClick() {
            @Override
            public void onClickPutaway(Commodity commodity, int position) {
                mPosition = position;
                //上架商品
                Intent intent = new Intent(getContext(), CommodityEditActivity.class);
                intent.putExtra("commodity", commodity);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 2);
            }

            @Override
            public void onClickSoldOut(Commodity commodity, int position) {
                //下架商品操作
                mPosition = position;
                // Asks the server to set this item's status to 0; onEditStateSucceed then marks
                // the stored row the same way.
                mPresenter.editState(CommodityListFragment.this, commodity,0);
            }

            @Override
            public void onClickEdit(Commodity commodity, int position) {
                //编辑商品
                mPosition = position;
                Intent intent = new Intent(getContext(), CommodityEditActivity.class);
                intent.putExtra("commodity", commodity);
                intent.putExtra("type",1);
                // Request code 1 makes onActivityResult copy the edited fields back into the row.
                startActivityForResult(intent,1);
            }

            @Override
            public void onClickPurchases(Commodity commodity, int position) {
                mPosition = position;
                //采购急报
                int xGoodsId = commodity.getXgoods_id();
                // Passes the item's xgoods id on to the search screen and expects no result back.
                Intent intent = new Intent(getContext(), SearchActivity.class);

                intent.putExtra("goodsId", xGoodsId);
                startActivity(intent);
            }

            @Override
            public void onClickDel(Commodity commodity, int position) {
                //删除商品
                if (myTextMessageDialog == null) {
                    myTextMessageDialog = new MyTextMessageDialog(getActivity());
                    myTextMessageDialog.init();
                }
                // mPosition is set only when the user confirms, so a dismissed dialog leaves the
                // earlier index in place.
                myTextMessageDialog.show("提示", "您确定要删除此商品吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        mPosition = position;
                        mPresenter.delGoods(CommodityListFragment.this, commodity);
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Stops the pull-to-refresh header once the new rows are in place.
        mRecyclerView.refreshComplete();
    }

    @Override
    public void addCommodityList(List<Commodity> list, int page) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (list != null) {
            listData.addAll(list);
        }
        // The adapter holds listData itself, so a notify is enough; before the first full load
        // there is no adapter to notify.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.loadMoreComplete();
        // A short page ends paging: with pageSize 20, a page of 7 items disables load-more, while
        // a full page of 20 keeps it on, and the next request may then return nothing.
        if (list == null || list.size() < pageSize) {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void noticeNoMore() {
        // The presenter calls this when a page request fails or the server answers with a status
        // other than 1.
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshInitialize() {
        // mRecyclerView is null once the bindings are cleared, so callbacks arriving after that do
        // nothing.
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }


    @Override
    public void onDateRefresh() {
        // Reloads from page 0 with a progress dialog; the presenter check skips the reload when
        // there is no presenter yet.
        if (mPresenter != null) {
            page = 0;
            mPresenter.requestCommodityList(this, status, catId, keyword, page, pageSize, true);
        }
    }

    @Override
    public void onEditStateSucceed(Commodity commodity) {
        // The row stays in the list with status 0, the same value editState sent.
        listData.get(mPosition).setGoods_status(0);
        mAdapter.notifyDataSetChanged();
        showToast("设置成功");
    }

    @Override
    public void onDelGoodsSucceed(Commodity commodity) {
        // Removes by the stored index rather than by object, so mPosition must still point at the
        // deleted row.
        listData.remove(mPosition);
        mAdapter.notifyDataSetChanged();
        showToast("删除成功");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit result updates the row in place from the returned commodity instead of
        // reloading; data must carry a "commodity" extra.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            Commodity commodity = data.getParcelableExtra("commodity");
            listData.get(mPosition).setGoods_price(commodity.getGoods_price());
            listData.get(mPosition).setGoods_stock(commodity.getGoods_stock());
            listData.get(mPosition).setGoods_remark(commodity.getGoods_remark());
            listData.get(mPosition).setGoods_name(commodity.getGoods_name());
            listData.get(mPosition).setInventory_tips(commodity.getInventory_tips());
            listData.get(mPosition).setLimit_start_time(commodity.getLimit_start_time());
            listData.get(mPosition).setLimite_buy(commodity.getLimite_buy());
            mAdapter.notifyDataSetChanged();
        }
        //上架
        if (requestCode == 2 && resultCode == Activity.RESULT_OK){
            // On the status-1 list the listed item stays and is marked 1; every other status list
            // drops it, since it no longer matches that filter.
            if(status == 1){
                listData.get(mPosition).setGoods_status(1);
            }else {
                listData.remove(mPosition);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
