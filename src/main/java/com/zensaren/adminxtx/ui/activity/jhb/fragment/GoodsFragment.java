/*
 * Shows a paged, pull-to-refresh list of goods for one category, search key or goods id, and lets
 * the user change each item's cart quantity. Requests go through GoodsPresenter, and results come
 * back through setGoodsList for a first page and addGoodsList for later pages. Both fill the
 * shared listData, which the adapter, the image preloader and onRefreshCartNum all read. Cart taps
 * go to the presenter, and its success callbacks update the item's goods_num, the app-wide
 * cartGoodsCount, the host activity and the OnAddCartNum listener. The host must supply arguments
 * and must implement JhbMainInterface.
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

public class GoodsFragment extends MVPBaseFragment<GoodsInterface, GoodsPresenter> implements GoodsInterface, View.OnClickListener {
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    private JhbXtxContentAdapter mAdapter;
    private int cat_id;//分类编号
    private String searchKey;//搜索条件
    /**
     * Zero-based page index; it is reset to 0 by every full reload and raised by one before each
     * load-more request.
     */
    private int page = 0;//页码
    private int pageSize = 20;//页容量
    private List<GoodsInfo> listData;
    private ViewPreloadSizeProvider<GoodsInfo> preloadSizeProvider;//预加载
    /**
     * Told +1 or -1 when a distinct goods item enters or leaves the cart; after an add it is told
     * only once the fly-to-cart animation ends.
     */
    private OnAddCartNum onAddCartNum;
    private PathMeasure mPathMeasure;
    /**
     * Scratch buffer that getPosTan fills with the current x and y on each animation frame.
     */
    private float[] mCurrentPosition = new float[2];
    @BindView(R.id.rlRoot)
    RelativeLayout rlRoot;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    private MyGoodsCoundDialog myGoodsCoundDialog;
    MyGoodsImageDialog imageDialog;

    /**
     * When set before the list loads, this handler replaces the fragment's own cart handlers, so
     * taps no longer reach this fragment's presenter.
     */
    private JhbXtxContentAdapter.OnGoodsItemClick goodsItemClick;

    /**
     * A non-zero id is sent with every request until searchByKey clears it to 0.
     */
    int searchGoodsId = 0;

    /**
     * Must be called before setGoodsList runs, because the listener is only attached when an
     * adapter is built.
     */
    public void setGoodsItemClick(JhbXtxContentAdapter.OnGoodsItemClick goodsItemClick) {
        this.goodsItemClick = goodsItemClick;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set; missing int keys read as 0 and a missing searchKey as null.
        Bundle bundle = getArguments();
        cat_id = bundle.getInt("cat_id");
        searchKey = bundle.getString("searchKey");
        searchGoodsId = bundle.getInt("searchGoodsId");
        // One image dialog is made per fragment and reused for every image tap.
        imageDialog = new MyGoodsImageDialog(getActivity());
        imageDialog.init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivEmpty.setImageResource(R.drawable.ic_def_goods);
        tvEmpty.setText("还没有这些商品，去看看其它商品吧~");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // 22 is passed to the library as a refresh progress style id.
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // When offline, the refresh is completed at once so the header spinner stops
                // without a request.
                if (!NetUtils.isConnectedMes(getContext())) {
                    mRecyclerView.refreshComplete();
                    return;
                }
                // A refresh always restarts at the first page. Its last argument is false, while
                // the first load and the other reload paths pass true.
                page = 0;
                mPresenter.requestGoodsList(GoodsFragment.this, cat_id, searchKey, searchGoodsId, page, pageSize, false);
            }

            @Override
            public void onLoadMore() {
                if (!NetUtils.isConnectedMes(getContext())) {
                    mRecyclerView.loadMoreComplete();
                    return;
                }
                // The page is raised before the request, so the second load-more asks for page 2.
                page++;
                mPresenter.requestAddGoodsList(GoodsFragment.this, cat_id, searchKey, searchGoodsId, page, pageSize);
            }
        });
        mRecyclerView.setEmptyView(llEmpty);

        MyPreloadModelProvider modelProvider = new MyPreloadModelProvider();
        preloadSizeProvider = new ViewPreloadSizeProvider<>();
        RecyclerViewPreloader<GoodsInfo> preloader = new RecyclerViewPreloader<>(
                Glide.with(this), modelProvider, preloadSizeProvider, 10);
        mRecyclerView.addOnScrollListener(preloader);
        mPresenter.requestGoodsList(this, cat_id, searchKey, searchGoodsId, page, pageSize, true);
    }

    //刷新购物车数量
    public void onRefreshCartNum(List<CartInfo> cartList) {
        // Every count is zeroed first, so goods no longer in the cart show 0. Then only cart
        // entries of this category are copied back. For example, a cart line for goods 7 with
        // quantity 3 in this cat_id sets goods 7 to 3, and all other items stay 0.
        if (listData != null) {
            for (GoodsInfo info : listData) {
                info.setGoods_num(0);
            }
        }
        if (cartList != null && listData != null) {
            for (CartInfo ci : cartList) {
                if (ci.getCat_id() == cat_id) {//如果分类相同
                    for (GoodsInfo gi : listData) {
                        if (gi.getGoods_id() == ci.getGoods_id()) {//如果商品相同 刷新数量
                            gi.setGoods_num(ci.getGoods_num());
                        }
                    }
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reloads the first page of the current filter and replaces the whole list.
     */
    public void onRefreshData() {
        page = 0;
        mPresenter.requestGoodsList(this, cat_id, searchKey, searchGoodsId, page, pageSize, true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected GoodsPresenter createPresenter() {
        return new GoodsPresenter();
    }


    /**
     * Switching category keeps the search key and goods id and reloads from page 0.
     */
    public void setCatId(int catId) {
        this.cat_id = catId;
        page = 0;
        mPresenter.requestGoodsList(this, cat_id, searchKey, searchGoodsId, page, pageSize, true);
    }

    /**
     * The goods id is cleared so that only the new key and the category filter the list.
     */
    public void searchByKey(String key) {
        this.searchKey = key;
        searchGoodsId = 0;
        page = 0;
        mPresenter.requestGoodsList(this, cat_id, searchKey, searchGoodsId, page, pageSize, true);
    }

    @Override
    public void setGoodsList(List<GoodsInfo> goodsInfos) {
        // The same list instance is kept and refilled, so the preloader, which reads listData
        // directly, sees the new page.
        if (listData != null) {
            listData.clear();
        } else {
            listData = new ArrayList<>();
        }
        if (goodsInfos != null) {
            listData.addAll(goodsInfos);
        }

        // A new adapter is built on every full load, and it wraps listData, so later appends only
        // need a notify.
        mAdapter = new JhbXtxContentAdapter(listData, getContext());


        if (goodsItemClick != null) {
            mAdapter.setOnItemClickListener(goodsItemClick);
        } else {
            mAdapter.setOnItemClickListener(new JhbXtxContentAdapter.OnGoodsItemClick() {
                @Override
                public void onClickAdd(View v, GoodsInfo goodsInfo, int position, int[] location) {
                    mPresenter.requestShoppingAdd(GoodsFragment.this, goodsInfo, position, location);
                }

                @Override
                public void onClickMinus(GoodsInfo info, int pos) {
                    // A count above 1 is lowered by one, a count of exactly 1 removes the line
                    // from the cart, and 0 does nothing.
                    if (info.getGoods_num() > 1) {
                        mPresenter.requestShoppingMinus(GoodsFragment.this, info, pos);
                    } else if (info.getGoods_num() == 1) {
                        mPresenter.requestShoppingDel(GoodsFragment.this, info, pos);
                    }

                }

                @Override
                public void onClickNumEdit(final GoodsInfo info, final int pos) {
                    showEditCoundDialog(info.getGoods_num(), info.getStore_count(), new MyGoodsCoundDialog.OnEditGoodsCountCallback() {
                        @Override
                        public void onChengeGoodsCount(int number) {
                            // The dialog gives the new count, from 0 up to the stock passed as
                            // cMax; 0 or less deletes the cart line instead of editing it.
                            if (number > 0) {
                                mPresenter.requestShoppingEdit(GoodsFragment.this, info, pos, number);
                            } else {
                                mPresenter.requestShoppingDel(GoodsFragment.this, info, pos);
                            }
                        }
                    });
                }

                @Override
                public void onGoodsImageClick(View v, GoodsInfo goodsInfo) {
                    if (imageDialog != null && goodsInfo != null && goodsInfo.getOriginal_img() != null) {
                        imageDialog.show(goodsInfo.getOriginal_img());
                    }
                }
            });

        }
        mRecyclerView.setAdapter(mAdapter);
        // Stops the pull-to-refresh header whether the load came from a refresh or not.
        mRecyclerView.refreshComplete();
    }

    @Override
    public void addGoodsList(List<GoodsInfo> goodsInfos, int page) {
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (goodsInfos != null) {
            listData.addAll(goodsInfos);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mRecyclerView.loadMoreComplete();
        // A short page ends paging. With pageSize 20, a reply of 13 goods or a null reply sets
        // no-more, while exactly 20 keeps load-more on.
        if (goodsInfos == null || goodsInfos.size() < pageSize) {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void noticeNoMore() {
        mRecyclerView.setNoMore(true);
    }

    @Override
    public void refreshInitialize() {
        if (mRecyclerView != null) {
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    public void addCartSucceed(GoodsInfo info, int pos, int[] location) {
        // Count goes up by one. Only the 0 to 1 step counts as a new distinct item in the global
        // cart count and plays the animation.
        int gn = info.getGoods_num() + 1;
        info.setGoods_num(gn);
        // Positions are shifted by one because the refresh header takes position 0 of the recycler
        // list.
        mAdapter.notifyItemChanged(pos + 1, info);
        if (gn == 1) {
            MyApplication.getInstant().cartGoodsCount += 1;
            // The host is then told to refresh page 1 on show; the host must implement
            // JhbMainInterface or this cast fails.
            addGoodToCarAnimation(location[0], location[1]);
        }

        ((JhbMainInterface) getActivity()).setFragmentOnShowRefresh(1);

    }

    @Override
    public void minusCartSucceed(GoodsInfo info, int pos) {
        int gn = info.getGoods_num() - 1;
        // Clamped so the count shown never goes below 0.
        info.setGoods_num(gn < 0 ? 0 : gn);
        mAdapter.notifyItemChanged(pos + 1, info);
        ((JhbMainInterface) getActivity()).setFragmentOnShowRefresh(1);
    }

    @Override
    public void editCartSucceed(GoodsInfo info, int pos, int num) {
        // Editing from 0 adds a new distinct item, so the global count and the listener are raised
        // at once, with no animation.
        if (info.getGoods_num() == 0) {
            MyApplication.getInstant().cartGoodsCount += 1;
            if (onAddCartNum != null) {
                onAddCartNum.onAddCart(1);
            }
        }

        // The host refresh below needs the same JhbMainInterface host as the other cart callbacks.
        info.setGoods_num(num);
        mAdapter.notifyItemChanged(pos + 1, info);

        ((JhbMainInterface) getActivity()).setFragmentOnShowRefresh(1);
    }

    @Override
    public void delCartSucceed(GoodsInfo info, int pos) {
        // A deleted line always shows 0, whatever the count was before.
        info.setGoods_num(0);
        mAdapter.notifyItemChanged(pos + 1, info);
        if (onAddCartNum != null) {
            int num = MyApplication.getInstant().cartGoodsCount - 1;
            // The global count is kept at 0 or above: at 0, a delete leaves it at 0 instead of -1.
            if (num < 0) {
                MyApplication.getInstant().cartGoodsCount = 0;
            } else {
                MyApplication.getInstant().cartGoodsCount = num;
            }
            // The host refresh below needs the same JhbMainInterface host as the other cart
            // callbacks.
            onAddCartNum.onAddCart(-1);
        }

        ((JhbMainInterface) getActivity()).setFragmentOnShowRefresh(1);
    }

    private void showEditCoundDialog(int cNow, int cMax, MyGoodsCoundDialog.OnEditGoodsCountCallback callBack) {
        // The dialog is made once and reused, so each show passes the current count, the stock
        // limit and a new callback.
        if (myGoodsCoundDialog == null) {
            myGoodsCoundDialog = new MyGoodsCoundDialog(getActivity());
        }
        myGoodsCoundDialog.show(cNow, cMax, callBack);
    }


    //购物车动画
    private void addGoodToCarAnimation(int x, int y) {
        // A 30 by 30 px marker is added at rlRoot's top-left, so the translations below work as
        // rlRoot-local path coordinates.
        final ImageView ivGood = new ImageView(getContext());
        ivGood.setImageResource(R.drawable.ic_red);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(30, 30);
        rlRoot.addView(ivGood, params);

        int[] parentLocation = new int[2];
        rlRoot.getLocationInWindow(parentLocation);// 获取当前父容器距窗口的距离，因为如果父容器不是整个窗口(如有titleBar,非全屏显示时)则不是从(0,0)点开始的
        // Start 40 px right of and below the tapped location. End at the horizontal screen centre,
        // 50 px above the bottom. For example, a 1080-wide screen with parentLocation[0] = 0 gives
        // endX = 540.
        float startX = x - parentLocation[0] + 40;
        float startY = y - parentLocation[1] + 40;
        int halfScreenW = ScreenUtils.getScreenWidth(getContext()) / 2;
        int screenH = ScreenUtils.getScreenHeight(getContext());
        float endX = halfScreenW - parentLocation[0];
        float endY = screenH - parentLocation[1] - 50;
        //使用贝塞尔曲线动画
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits at the horizontal midpoint but at the start height, so the marker
        // first moves sideways and then curves down toward the end point.
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        mPathMeasure = new PathMeasure(path, false);
        // Animating the distance along the path over 800 ms with a linear interpolator gives a
        // constant speed along the curve.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(800);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                ivGood.setTranslationX(mCurrentPosition[0]);
                ivGood.setTranslationY(mCurrentPosition[1]);

            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The marker is removed when the flight ends, and only then is the listener told
                // that the cart gained an item.
                rlRoot.removeView(ivGood);
                if (onAddCartNum != null) {
                    onAddCartNum.onAddCart(1);
                }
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onClick(View v) {

    }

    private class MyPreloadModelProvider implements ListPreloader.PreloadModelProvider {

        @Override
        public
        @NonNull
        List getPreloadItems(int position) {
            // Positions are the list's: the refresh header is 0 and the footer follows the goods.
            if (position < 1 || position > listData.size()) {
                // Positions outside the goods, such as the header or the footer, preload nothing.
                return Collections.emptyList();
            }
            GoodsInfo info = listData.get(position - 1);
            String url = info.getOriginal_img();
            // The thumbnail query is appended so the preloaded request is sized by
            // Constants.GOODS_LIST_IMAGE_SIZE.
            url = url + String.format("?imageMogr2/auto-orient/thumbnail/%dx/blur/1x0/quality/75|imageslim", Constants.GOODS_LIST_IMAGE_SIZE);
            if (TextUtils.isEmpty(url)) {
                return Collections.emptyList();
            }
            return Collections.singletonList(url);
        }

        @Nullable
        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Object item) {
            // The item is the URL string returned by getPreloadItems.
            return Glide.with(GoodsFragment.this).load(((String) item));
        }
    }

    public void setOnAddCartNum(OnAddCartNum onAddCartNum) {
        this.onAddCartNum = onAddCartNum;
    }

    public interface OnAddCartNum {
        void onAddCart(int num);
    }

    @Override
    public void onDestroy() {
        // Both widgets are released and the fields nulled, so refreshInitialize, which checks
        // mRecyclerView for null, does nothing after destroy.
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
}
