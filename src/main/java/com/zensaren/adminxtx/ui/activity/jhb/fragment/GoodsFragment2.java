/*
 * Shows one category's goods, or the results of a keyword or goods-id search, in a paged
 * pull-to-refresh list where the user can change cart quantities inline. onCreate reads the
 * category, key and goods id from the arguments. initView wires refresh and load-more to the
 * presenter, which answers through the GoodsInterface callbacks that replace or extend listData.
 * Cart buttons call the presenter, and its success callbacks update the item's count, the app-wide
 * cartGoodsCount, the host activity's cart tab and the OnAddCartNum listener. Images are preloaded
 * ahead of scrolling, and a first add sends a red dot flying to the bottom of the screen.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.JhbXtxContentAdapter;
import com.zensaren.adminxtx.constant.Constants;
import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.ui.MVPBaseFragment;
import com.zensaren.adminxtx.ui.activity.jhb.JhbMainInterface;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.ScreenUtils;
import com.zensaren.adminxtx.view.widget.MyGoodsCoundDialog;
import com.zensaren.adminxtx.view.widget.MyGoodsImageDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsFragment2 extends MVPBaseFragment<GoodsInterface, GoodsPresenter> implements GoodsInterface, View.OnClickListener {
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    /**
     * The category being listed; onRefreshCartNum also uses it to pick which cart entries apply to
     * this list.
     */
    private int cat_id;
    /**
     * Zero-based page index: every full reload resets it to 0, and each load-more increments it
     * before requesting, so the second page is requested as 1.
     */
    private int page = 0;
    /**
     * Sent with every request; addGoodsList treats any page shorter than this as the end of the
     * data.
     */
    private int pageSize = 20;
    /**
     * Created on the first result, then cleared and refilled in place, so the adapter and the
     * preload provider keep reading the same list instance.
     */
    private List<GoodsInfo> listData;
    private JhbXtxContentAdapter mAdapter;
    private String searchKey;
    private MyGoodsCoundDialog myGoodsCoundDialog;
    private PathMeasure mPathMeasure;
    private OnAddCartNum onAddCartNum;
    /**
     * Buffer that PathMeasure.getPosTan fills with the dot's x and y on each animation frame; it
     * is reused across frames.
     */
    private float[] mCurrentPosition = new float[2];
    /**
     * If set before results arrive, it replaces all of the fragment's own add, minus, edit and
     * image handlers.
     */
    private JhbXtxContentAdapter.OnGoodsItemClick goodsItemClick;
    /**
     * Goods-id filter sent with each request; searchByKey resets it to 0.
     */
    int searchGoodsId = 0;

    public void setGoodsItemClick(JhbXtxContentAdapter.OnGoodsItemClick goodsItemClick) {
        this.goodsItemClick = goodsItemClick;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recycler;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here; an absent int key reads as 0 and an absent searchKey
        // as null.
        Bundle arguments = getArguments();
        cat_id = arguments.getInt("cat_id");
        searchKey = arguments.getString("searchKey");
        searchGoodsId = arguments.getInt("searchGoodsId");
        // Built here, before any list loads, because the default image-click handler shows it.
        imageDialog = new MyGoodsImageDialog(getActivity());
        imageDialog.init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivEmpty.setImageResource(R.drawable.ic_def_goods);
        tvEmpty.setText("还没有这些商品，去看看其它商品吧~");

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // When offline, only the spinner is stopped so the refresh does not hang; page is
                // left unchanged.
                if (NetUtils.isConnectedMes(getContext())) {
                    page = 0;
                    mPresenter.requestGoodsList(GoodsFragment2.this, cat_id, searchKey, searchGoodsId, page, pageSize, false);
                } else {
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                if (NetUtils.isConnectedMes(getContext())) {
                    // The page advances before the request, so after page 0 the next request asks
                    // for page 1; when offline, only the footer spinner is stopped.
                    page++;
                    mPresenter.requestAddGoodsList(GoodsFragment2.this, cat_id, searchKey, searchGoodsId, page, pageSize);
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
        // llEmpty is shown in place of the list while the adapter has no goods.
        mRecyclerView.setEmptyView(llEmpty);

        MyPreloadModelProvider modelProvider = new MyPreloadModelProvider();
        preloadSizeProvider = new ViewPreloadSizeProvider<>();
        // While scrolling, loads images for up to 10 items beyond the visible ones, using the URLs
        // from MyPreloadModelProvider.
        final RecyclerViewPreloader preloader =
                new RecyclerViewPreloader<>(Glide.with(this), modelProvider, preloadSizeProvider, 10);

        //设置滑动监听器
        mRecyclerView.addOnScrollListener(preloader);
        // First load on view creation. Pull-to-refresh passes false as the last argument; this
        // call and the other full reloads pass true.
        mPresenter.requestGoodsList(this, cat_id, searchKey, searchGoodsId, page, pageSize, true);
    }

    private ViewPreloadSizeProvider<GoodsInfo> preloadSizeProvider;

    /**
     * Maps a list position to the one thumbnail URL to preload for that row, or to nothing for
     * header and footer rows.
     */
    private class MyPreloadModelProvider implements ListPreloader.PreloadModelProvider {

        @NonNull
        @Override
        public List getPreloadItems(int position) {
            // Positions are the list's: the refresh header is 0 and the footer follows the goods.
            if (position < 1 || position > listData.size()) {
                return Collections.emptyList();
            }
            // position - 1 turns the list position back into a listData index, so position 1 is
            // listData[0]; the size constant fills the %d of the thumbnail query.
            String url = listData.get(position - 1).getOriginal_img() + String.format("?imageMogr2/auto-orient/thumbnail/%dx/blur/1x0/quality/75|imageslim", Constants.GOODS_LIST_IMAGE_SIZE);
            if (TextUtils.isEmpty(url)) {
                return Collections.emptyList();
            }
            return Collections.singletonList(url);
        }

        @Nullable
        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Object item) {
            // Every preload item comes from getPreloadItems as a URL string, so the cast holds.
            return Glide.with(GoodsFragment2.this).load((String) item);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Syncs displayed counts with the cart. All counts are zeroed first, so goods no longer in the
     * cart show 0. Then each cart entry in this category copies its count onto the goods with the
     * same id. For example, a cart holding {goods 7: 3} sets goods 7 to 3 and every other goods to
     * 0.
     */
    public void onRefreshCartNum(List<CartInfo> cartInfos) {
        if (listData != null) {
            for (GoodsInfo info : listData) {
                info.setGoods_num(0);
            }
        }

        if (cartInfos != null && listData != null) {
            for (CartInfo cartInfo : cartInfos) {
                if (cartInfo.getCat_id() == cat_id) {
                    for (GoodsInfo goodsInfo : listData) {
                        if (goodsInfo.getGoods_id() == cartInfo.getGoods_id()) {
                            goodsInfo.setGoods_num(cartInfo.getGoods_num());
                        }
                    }
                }
            }

        }
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * Full reload from page 0, keeping the current category and search terms.
     */
    public void onRefreshData() {
        page = 0;
        mPresenter.requestGoodsList(this, cat_id, searchKey, searchGoodsId, page, pageSize, true);
    }

    @Override
    protected GoodsPresenter createPresenter() {
        return new GoodsPresenter();
    }

    /**
     * Switching category restarts paging at 0; the new cat_id also changes which cart entries
     * onRefreshCartNum applies.
     */
    public void setCatId(int catId) {
        this.cat_id = catId;
        page = 0;
        mPresenter.requestGoodsList(this, catId, searchKey, searchGoodsId, page, pageSize, true);
    }

    /**
     * A new keyword drops any goods-id filter and restarts from page 0.
     */
    public void searchByKey(String key) {
        searchKey = key;
        searchGoodsId = 0;
        page = 0;
        mPresenter.requestGoodsList(this, cat_id, searchKey, searchGoodsId, page, pageSize, true);
    }

    @Override
    public void setGoodsList(List<GoodsInfo> result) {
        if (listData != null)
            listData.clear();
        else
            listData = new ArrayList<>();
        if (result != null)
            listData.addAll(result);

        mAdapter = new JhbXtxContentAdapter(listData,getContext());
        // An external handler, if set, takes over every item action; otherwise the fragment sends
        // cart changes to the presenter itself.
        if (goodsItemClick != null) {
            mAdapter.setOnItemClickListener(goodsItemClick);
        } else {
            mAdapter.setOnItemClickListener(new JhbXtxContentAdapter.OnGoodsItemClick() {

                @Override
                public void onClickAdd(View v, GoodsInfo info, int position, int[] startLocation) {
                    mPresenter.requestShoppingAdd(GoodsFragment2.this, info, position, startLocation);
                }

                @Override
                public void onClickMinus(GoodsInfo info, int position) {
                    // More than one unit decrements, exactly one deletes the cart entry, and zero
                    // does nothing.
                    if (info.getGoods_num() > 1) {
                        mPresenter.requestShoppingMinus(GoodsFragment2.this, info, position);
                    } else if (info.getGoods_num() == 1) {
                        mPresenter.requestShoppingDel(GoodsFragment2.this, info, position);
                    }
                }

                @Override
                public void onClickNumEdit(GoodsInfo goodsInfo, int position) {
                    showEditCoundDialog(goodsInfo.getGoods_num(), goodsInfo.getStore_count(), new MyGoodsCoundDialog.OnEditGoodsCountCallback() {
                        @Override
                        public void onChengeGoodsCount(int count) {
                            // A dialog count of 0 or less deletes the entry instead of editing it.
                            if (count > 0) {
                                mPresenter.requestShoppingEdit(GoodsFragment2.this, goodsInfo, position, count);
                            } else {
                                mPresenter.requestShoppingDel(GoodsFragment2.this, goodsInfo, position);
                            }
                        }
                    });
                }

                @Override
                public void onGoodsImageClick(View v,GoodsInfo goodsInfo) {
                    if (imageDialog != null&&goodsInfo!=null&&goodsInfo.getOriginal_img()!=null){
                        imageDialog.show(goodsInfo.getOriginal_img());
                    }
                }
            });
        }

        mRecyclerView.setAdapter(mAdapter);
        // Stops the refresh spinner for both pull-to-refresh and first loads.
        mRecyclerView.refreshComplete();
    }

    @Override
    public void addGoodsList(List<GoodsInfo> result, int requestPage) {
        if (listData == null) listData = new ArrayList<>();
        if (result != null) listData.addAll(result);
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        mRecyclerView.loadMoreComplete();

        // A null or short page marks the end: with pageSize 20, a page of 13 goods sets no-more
        // and the footer stops loading.
        if (result == null || result.size() < pageSize) {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void noticeNoMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshInitialize() {
        if (mRecyclerView != null) mRecyclerView.refreshComplete();
    }

    @Override
    public void addCartSucceed(GoodsInfo info, int position, int[] startLocation) {
        //更新数量
        int goods_num = info.getGoods_num() + 1;
        info.setGoods_num(goods_num);
        // List positions are one past the data position because the refresh header sits at 0,
        // matching the offset in getPreloadItems.
        mAdapter.notifyItemChanged(position + 1, info);

        // A count of 1 means the goods has just entered the cart. The app-wide count of distinct
        // goods rises by one and the dot animation plays; the listener's +1 is sent only when that
        // animation ends.
        if (goods_num == 1) {
            MyApplication.getInstant().cartGoodsCount++;
            addGoodToCarAnimation(startLocation[0], startLocation[1]);
        }

        //刷新购物车fragment
        ((JhbMainInterface) (getActivity())).setFragmentOnShowRefresh(1);
    }

    @Override
    public void minusCartSucceed(GoodsInfo info, int position) {
        //更新数量
        int goods_num = info.getGoods_num() - 1;
        // Clamps at zero, so a decrement from 0 shows 0 rather than -1.
        info.setGoods_num(goods_num < 0 ? 0 : goods_num);
        mAdapter.notifyItemChanged(position + 1, info);
        //刷新购物车fragment
        ((JhbMainInterface) (getActivity())).setFragmentOnShowRefresh(1);
    }

    @Override
    public void editCartSucceed(GoodsInfo info, int position, int count) {
        //更新数量
        if (info.getGoods_num() == 0) {
            // Checked before the new count is stored: an edit up from 0 adds a new distinct goods,
            // counted and reported at once without the animation.
            MyApplication.getInstant().cartGoodsCount++;
            if (onAddCartNum != null) onAddCartNum.onAddCart(1);
        }
        info.setGoods_num(count);
        mAdapter.notifyItemChanged(position + 1, info);
        //刷新购物车fragment
        ((JhbMainInterface) (getActivity())).setFragmentOnShowRefresh(1);
    }

    @Override
    public void delCartSucceed(GoodsInfo info, int position) {
        //更新数量
        info.setGoods_num(0);
        mAdapter.notifyItemChanged(position + 1, info);
        // Lowers the app-wide count by one, floored at 0 so 0 stays 0, and reports -1; both steps
        // run only when a listener is set.
        if (onAddCartNum != null) {
            int count = MyApplication.getInstant().cartGoodsCount - 1;
            if (count < 0) MyApplication.getInstant().cartGoodsCount = 0;
            else MyApplication.getInstant().cartGoodsCount = count;
            onAddCartNum.onAddCart(-1);
        }
        //刷新购物车fragment
        ((JhbMainInterface) (getActivity())).setFragmentOnShowRefresh(1);
    }

    /**
     * One dialog is created and reused for all goods; each show passes the current count, the
     * stock and a new callback.
     */
    private void showEditCoundDialog(int goodsNum, int storeCount, MyGoodsCoundDialog.OnEditGoodsCountCallback onEditGoodsCountCallback) {
        if (myGoodsCoundDialog == null) {
            myGoodsCoundDialog = new MyGoodsCoundDialog(getActivity());
        }
        myGoodsCoundDialog.show(goodsNum, storeCount, onEditGoodsCountCallback);
    }

    @BindView(R.id.rlRoot)
    RelativeLayout rlRoot;
    MyGoodsImageDialog imageDialog;

    //添加购物车动画
    private void addGoodToCarAnimation(int startLocationX, int startLocationY) {
        // A 30x30 red dot is added to rlRoot for the flight and removed again when the animation
        // ends.
        final ImageView goods = new ImageView(getContext());
        goods.setImageResource(R.drawable.ic_red);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(30, 30);
        rlRoot.addView(goods, params);

        //开始动画
        int[] parentLocation = new int[2];
        rlRoot.getLocationInWindow(parentLocation);
        // Converts window coordinates into rlRoot's, shifted by 40px. For example, rlRoot at
        // window (0,200) and a start at (100,500) put the dot at (140,340).
        float startX = startLocationX - parentLocation[0] + 40;
        float startY = startLocationY - parentLocation[1] + 40;
        // 终点坐标：屏幕底部中间，减去父布局起点坐标
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // The end point is the screen's bottom centre, 50px up, in rlRoot coordinates. A 1080x1920
        // screen with rlRoot at (0,200) gives (540,1670), so the control point (340,340) keeps the
        // curve level before it drops.
        float endX = screenWidth / 2 - parentLocation[0] ;
        float endY = screenHeight - parentLocation[1] - 50;
        // 初始化贝塞尔曲线
        Path path = new Path();
        //移动到起始点（贝塞尔曲线的起点）
        path.moveTo(startX, startY);
        //使用二次贝塞尔曲线
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        // mPathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
        // 如果是true，path会形成一个闭环
        mPathMeasure = new PathMeasure(path, false);

        // 为了让小球沿着贝塞尔曲线的长度走，这里我们用到了贝塞尔曲线的长度
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // Covers the whole curve length in 800 ms at constant speed.
        valueAnimator.setDuration(800);
        //匀速运动
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 根据当前的位置，取得曲线上的点，放到mCurrentPosition
                float value = (float) animation.getAnimatedValue();
                // Translations take the path's coordinates directly because the dot was added at
                // rlRoot's top-left with no margins.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                // 设置为动画的移动的X，Y坐标--贝塞尔曲线
                goods.setTranslationX(mCurrentPosition[0]);
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        // 动画结束时，把商品移除
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlRoot.removeView(goods);
                // Only a first add through the add button reaches here, so the listener gets +1
                // once for each distinct goods added this way.
                if (onAddCartNum != null) onAddCartNum.onAddCart(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        valueAnimator.start();
    }

    /**
     * The listener gets +1 when goods enter the cart through add or edit, and -1 when goods are
     * deleted.
     */
    public void setOnAddCartNum(OnAddCartNum onAddCartNum) {
        this.onAddCartNum = onAddCartNum;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        // Releases the list view and the count dialog and nulls them, so refreshInitialize's null
        // check skips the destroyed list.
        if (mRecyclerView != null) {
            mRecyclerView.release();
            mRecyclerView = null;
        }
        if (myGoodsCoundDialog != null) {
            myGoodsCoundDialog.release();
            myGoodsCoundDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Receives the change in the number of distinct goods in the cart, +1 or -1.
     */
    public interface OnAddCartNum {
        void onAddCart(int num);
    }
}
