/*
 * Hosts a category column and a child goods list in flContent. initView wires the back and search
 * header buttons, then asks the presenter for categories unless a goods child already exists.
 * setGoodsCaterys fills the category list and, when it is non-empty, adds a GoodsFragment tagged
 * "goodsFragment" that opens on the first category. Later category taps call setCatId on that same
 * child. Cart-count and data refreshes from the host are forwarded only once the child exists. The
 * cart callback must be set before the child is created, because it is handed over only at
 * creation.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.JhbSkuAdapter;
import com.zensaren.adminxtx.adapter.JhbXtxCategoryAdapter;
import com.zensaren.adminxtx.base.JhbCommoditySkuLayout;
import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.entity.GoodsCatery;
import com.zensaren.adminxtx.ui.MVPBaseFragment;
import com.zensaren.adminxtx.ui.activity.jhb.JhbGoodsSearchAcitivity;

import java.util.List;

public class JhbXtxFragment extends MVPBaseFragment<JhbXtxInterface, JhbXtxPresenter> implements JhbXtxInterface, View.OnClickListener {
    @BindView(R.id.jhb_xtx_category_recy)
    RecyclerView mCategoryRecy;
    @BindView(R.id.header_left_btn)
    ImageButton btnLeft;
    @BindView(R.id.header_search_layout)
    LinearLayout header_search_layout;

    @BindView(R.id.flContent)
    FrameLayout flContent;

    private JhbXtxCategoryAdapter categoryAdapter;
    private JhbCommoditySkuLayout mSkuView;
    private JhbSkuAdapter skuAdapter;
    /**
     * Kept until setGoodsCaterys creates the child. A value set after that does not reach a child
     * that already exists.
     */
    private GoodsFragment.OnAddCartNum onAddCartNum;

    /**
     * Null until categories arrive or the tagged child is found again. onRefreshCartNum and
     * onRefreshData check it before forwarding.
     */
    GoodsFragment goodsFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_jhb_xtx;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        btnLeft.setOnClickListener(this);
        header_search_layout.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCategoryRecy.setLayoutManager(layoutManager);




        // The lookup uses the same tag as the add in setGoodsCaterys and runs only when the saved
        // state carries a true isFragmentDestroy flag.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isFragmentDestroy")) {
            //获取子Fragment对象
            goodsFragment = (GoodsFragment) getChildFragmentManager().findFragmentByTag("goodsFragment");
        }
        //判断子Fragment是否为空，为空则新建
        if (goodsFragment == null) {
            mPresenter.requestGoodsCateryData(this);
        }
    }

    public void onRefreshCartNum(List<CartInfo> cartInfoList) {
        if (goodsFragment != null) {
            goodsFragment.onRefreshCartNum(cartInfoList);
        }
    }

    public void onRefreshData() {
        if (goodsFragment != null) {
            goodsFragment.onRefreshData();
        }
    }

    @Override
    public void setGoodsCaterys(final List<GoodsCatery> goodsCaterys) {

        categoryAdapter = new JhbXtxCategoryAdapter(getContext(), goodsCaterys);
        categoryAdapter.setOnItemClickListener(new JhbXtxCategoryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int clickPosition, GoodsCatery selectedGoodsCatery) {
                // Taps reuse the one child and change only its category filter. The child exists
                // whenever the list has rows to tap, because it is created for any non-empty
                // category list.
                goodsFragment.setCatId(selectedGoodsCatery.getCat_id());
            }
        });
        mCategoryRecy.setAdapter(categoryAdapter);


        // With no category there are no goods to list, so no child is added.
        if (goodsCaterys.isEmpty()) {
            return;
        }
        goodsFragment = new GoodsFragment();

        Bundle bundle = new Bundle();
        // The first category's id becomes the initial filter.
        bundle.putInt("cat_id", goodsCaterys.get(0).getCat_id());
        goodsFragment.setArguments(bundle);
        goodsFragment.setOnAddCartNum(onAddCartNum);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The tag must match the findFragmentByTag lookup in initView.
        fragmentTransaction.add(R.id.flContent, goodsFragment, "goodsFragment");
        fragmentTransaction.commit();
    }

    @Override
    protected JhbXtxPresenter createPresenter() {
        return new JhbXtxPresenter();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (R.id.header_left_btn == v.getId()) {
            // The back button finishes the whole host activity, not just this fragment.
            getActivity().finish();
        }
        if (R.id.header_search_layout == v.getId()) {
            // The search header opens the goods search screen.
            startActivity(new Intent(getContext(), JhbGoodsSearchAcitivity.class));
        }
    }

    public void setOnAddCartNum(GoodsFragment.OnAddCartNum onAddCartNum) {
        this.onAddCartNum = onAddCartNum;
    }


}
