/*
 * Builds the home screen. onCreate fires two requests: one for the header content (banner slides,
 * category grid, notice titles and up to three hot-category tiles) and one for the first page of
 * commodities shown in a two-column grid below. initView binds the views that those responses
 * later fill on the main thread. Scrolling the NestedScrollView to its exact bottom advances the
 * shared page counter and requests the next page, which setBottomCommodity adds to the list behind
 * the grid adapter. The service icon fetches phone numbers and shows them in a bottom popup that
 * dims the window until dismissPop restores it.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Article;
import com.zensaren.adminxtx.entity.Category;
import com.zensaren.adminxtx.entity.HomeCommodity;
import com.zensaren.adminxtx.entity.HomePage;
import com.zensaren.adminxtx.entity.Hot;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.SowingMap;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.HomePageApi;
import com.zensaren.adminxtx.net.retrofit.api.NoticeApi;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.CommodityDetailsActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.ProductListActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.ArticleDetailsActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.NoticeActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.SearchActivity;
import com.zensaren.adminxtx.util.ImageUtil;
import com.zensaren.adminxtx.util.Mydialog;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.view.widget.SelectDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShouYeFragment extends RxFragment implements XRecyclerView.LoadingListener {

    /**
     * Minimum gap in milliseconds between two accepted taps on the service icon; a tap sooner than
     * 2000 ms after the last accepted one is ignored.
     */
    private static final int FAST_CLICK_DELAY_TIME = 2000;  // 快速点击间隔
    /**
     * Zero-based page index sent with the commodity request; the scroll listener advances it and
     * setBottomCommodity reads it to decide whether to clear the list first.
     */
    int page = 0;
    /**
     * Page size sent with every commodity request.
     */
    int size = 10;
    private ConvenientBanner convenientbanner;
    XRecyclerView mXRecyclerView;
    RecyclerView mRecyclerView;
    TextView tvTitle1, tvTitle2, tvHotLeftTile, tvRightMianTitle, tvRightSubtitle, tvRightMianTitle2, tvRightSubtitle2;
    ImageView ivHotLeftImage, tvRightImage, tvRightImage2,ivService;
    LinearLayout llLeft, llTop, llBottom, llNotice;
    HomeClassifyAdapter homeClassifyAdapter;
    ImageUtil imageUtil;
    GridViewAdapter adapter;
    /**
     * One progress dialog helper shared by all three requests; each shows it before subscribing
     * and dismisses it in its onFinish callback.
     */
    Mydialog mydialog = new Mydialog();

    NestedScrollView nestedScrollView;
    /**
     * Time of the last accepted service-icon tap in epoch milliseconds; it starts at 0, so the
     * first tap always passes the throttle.
     */
    private long lastClickTime = 0;
    TextView tvSearch;
    SelectDialog dialog;
    /**
     * Non-null only while the service popup is open, because dismissPop sets it back to null; the
     * icon's click handler checks it so a second popup is not opened.
     */
    private PopupWindow mPopupWindow;

    /**
     * Backing list handed to the GridViewAdapter; later pages are added to this same instance, so
     * the adapter sees every page loaded so far.
     */
    List<HomeCommodity> data = new ArrayList<HomeCommodity>();

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.layout_shouye, null);
        initView(view);
        return view;
    }


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests start here, before onCreateView has bound any views; their callbacks write
        // into the views that initView binds.
        getData(this);
        // The first request uses page 0, the field's initial value.
        getHomeCommodity(this, page, size);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState( Bundle outState) {

    }


    private void initView( View view) {
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens search with the extra "id" set to 1.
                Intent intent = new Intent(getContext(), SearchActivity.class).putExtra("id", 1);
                startActivity(intent);
            }
        });
        ivService = (ImageView) view.findViewById(R.id.ivService);
        convenientbanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        mXRecyclerView = view.findViewById(R.id.mXRecyclerView);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        tvTitle1 = (TextView) view.findViewById(R.id.tvTitle1);
        tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);
        tvHotLeftTile = (TextView) view.findViewById(R.id.tvHotLeftTile);
        tvRightMianTitle = (TextView) view.findViewById(R.id.tvRightMianTitle);
        tvRightSubtitle = (TextView) view.findViewById(R.id.tvRightSubtitle);
        tvRightMianTitle2 = (TextView) view.findViewById(R.id.tvRightMianTitle2);
        tvRightSubtitle2 = (TextView) view.findViewById(R.id.tvRightSubtitle2);
        ivHotLeftImage = (ImageView) view.findViewById(R.id.ivHotLeftImage);
        tvRightImage = (ImageView) view.findViewById(R.id.tvRightImage);
        tvRightImage2 = (ImageView) view.findViewById(R.id.tvRightImage2);
        llLeft = (LinearLayout) view.findViewById(R.id.llLeft);
        llTop = (LinearLayout) view.findViewById(R.id.llTop);
        llBottom = (LinearLayout) view.findViewById(R.id.llBottom);
        llNotice = (LinearLayout) view.findViewById(R.id.llNotice);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange( NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Matches only when scrollY equals the child's height minus the viewport height,
                // meaning the view sits at its very bottom. For example, 3000 px of content in a
                // 1200 px viewport matches at scrollY 1800. Each arrival at the bottom requests
                // one more page.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {

                    //加载更多功能的代码
                    page = page + 1;
                    getHomeCommodity(ShouYeFragment.this, page, size);
                }
            }
        });

        ivService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TreeList", String.valueOf(System.currentTimeMillis()));
                // Throttle example: with lastClickTime 10000, a tap at 11500 gives 1500 < 2000 and
                // is dropped; a tap at 12100 passes and becomes the new lastClickTime.
                long curTime = Calendar.getInstance().getTimeInMillis() ;
                System.out.print(curTime);
                if (curTime - lastClickTime < FAST_CLICK_DELAY_TIME){
                    return;
                }
                lastClickTime = curTime;
                // While a popup is already open the tap does nothing; otherwise the numbers are
                // fetched, and showPhones opens the popup only when the request succeeds.
                if (mPopupWindow != null) {

                } else {
                    requestPhone(ShouYeFragment.this);
                }
            }
        });
    }

    /**
     * Fills the banner with the sowing-map entries, turning pages automatically every 3000 ms with
     * a two-drawable indicator, and routes taps by ad type. An empty list leaves the banner and
     * its click listener untouched.
     */
    private void setUpByImage( List<SowingMap> list) {
        if (list.size() == 0) {

        } else {
            convenientbanner.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, list)
                    .startTurning(3000)
                    //设置两个点图片作为翻页指示器
                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            convenientbanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The tapped slide is looked up by position in the same list given to the
                    // banner, and the whole entry travels as the "sowingMap" extra. Ad type "0"
                    // opens article details, "1" opens the product list with id 1, "2" opens
                    // commodity details, and any other value opens nothing.
                    SowingMap value = list.get(position);
                    if (list.get(position).getAd_type().equals("0")) {
                        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
                        intent.putExtra("sowingMap", value);
                        startActivity(intent);
                    } else if (list.get(position).getAd_type().equals("1")) {
                        Intent intent = new Intent(getActivity(), ProductListActivity.class);
                        intent.putExtra("sowingMap", value);
                        intent.putExtra("id", 1);
                        startActivity(intent);
                    } else if (list.get(position).getAd_type().equals("2")) {
                        Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                        intent.putExtra("sowingMap", value);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Banner page holder: createView makes one ImageView stretched with FIT_XY, and the banner
     * then calls UpdateUI to fill it with that slide's image.
     */
    public class NetworkImageHolderView implements Holder<SowingMap> {
        ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, SowingMap entity) {
            // ad_code carries the banner image URL; ad_link is the page it opens.
            if (entity != null && URLUtil.isNetworkUrl(entity.getAd_code())) {
                Glide.with(context).load(entity.getAd_code()).into(imageView);
            }
        }
    }

    /**
     * Puts the categories in a five-column grid; each call replaces both the layout manager and
     * the adapter.
     */
    public void setHomeClassifyAdapter( List<Category> list) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5);
        mRecyclerView.setLayoutManager(layoutManager);

        homeClassifyAdapter = new HomeClassifyAdapter(getActivity(), list);
        mRecyclerView.setAdapter(homeClassifyAdapter);
    }

    /**
     * Shows the titles of the first two articles. With only one article, only the first line is
     * set and the second keeps its previous text. The row opens the notice list, but its click
     * listener is attached only when the list is non-empty.
     */
    public void setNotice( List<Article> list) {
        if (list.size() == 0) {
        } else {
            tvTitle1.setText(list.get(0).getTitle());
            if (list.size() > 1) {
                tvTitle2.setText(list.get(1).getTitle());
            }
            llNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), NoticeActivity.class));
                }
            });
        }
    }

    /**
     * Maps hot entries onto fixed tiles: index 0 goes to the left tile, index 1 to the top-right
     * tile and index 2 to the bottom-right tile. A list of one fills the left tile, two adds the
     * top-right tile and three fills all three.
     */
    public void setHotClassify( List<Hot> list) {
        if (list.size() == 0) {

        } else {

            if (list.size() == 1) {
                tvHotLeftTile.setText(list.get(0).getName());
                Glide.with(getContext()).load(list.get(0).getImage()).into(ivHotLeftImage);
                // Each tile opens the product list with its entry under "hot" and the extra "id"
                // set to 3.
                llLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Hot value = list.get(0);

                        startActivity(new Intent(getActivity(), ProductListActivity.class).putExtra("hot", value).putExtra("id", 3));
                    }
                });
            }
            // This starts a new if rather than an else-if, but the tested sizes are exclusive, so
            // at most one branch runs per call.
            if (list.size() == 2) {
                tvHotLeftTile.setText(list.get(0).getName());
                Glide.with(getContext()).load(list.get(0).getImage()).into(ivHotLeftImage);
                llLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Hot value = list.get(0);

                        startActivity(new Intent(getActivity(), ProductListActivity.class).putExtra("hot", value).putExtra("id", 3));
                    }
                });
                tvRightMianTitle.setText(list.get(1).getName());
                Glide.with(getContext()).load(list.get(1).getImage()).into(tvRightImage);
                llTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Hot value = list.get(1);

                        startActivity(new Intent(getActivity(), ProductListActivity.class).putExtra("hot", value).putExtra("id", 3));
                    }
                });
            } else if (list.size() == 3) {
                tvHotLeftTile.setText(list.get(0).getName());
                Glide.with(getContext()).load(list.get(0).getImage()).into(ivHotLeftImage);
                llLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Hot value = list.get(0);

                        startActivity(new Intent(getActivity(), ProductListActivity.class).putExtra("hot", value).putExtra("id", 3));
                    }
                });
                tvRightMianTitle.setText(list.get(1).getName());
                Glide.with(getContext()).load(list.get(1).getImage()).into(tvRightImage);
                llTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Hot value = list.get(1);

                        startActivity(new Intent(getActivity(), ProductListActivity.class).putExtra("hot", value).putExtra("id", 3));
                    }
                });
                tvRightMianTitle2.setText(list.get(2).getName());
                Glide.with(getContext()).load(list.get(2).getImage()).into(tvRightImage2);
                llBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Hot value = list.get(2);

                        startActivity(new Intent(getActivity(), ProductListActivity.class).putExtra("hot", value).putExtra("id", 3));
                    }
                });
            }
        }
    }

    /**
     * Item spacing for grids: every cell gets itemSpace below it, and every cell except the first
     * in each row also gets itemSpace to its left. With itemNum 5 and itemSpace 10, positions 0, 5
     * and 10 get left 0 and every other position gets left 10.
     */
    public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

        private int itemSpace, itemNum;

        public RecyclerItemDecoration( int itemSpace, int itemNum) {
            this.itemSpace = itemSpace;
            this.itemNum = itemNum;
        }

        @Override
        public void getItemOffsets( Rect outRect,  View view,
                                    RecyclerView parent,  RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            //每个格子都设底部间距，不是每行第一个的格子再设左边间距
            outRect.bottom = itemSpace;
            // Uses the adapter layout position, so the column test stays correct for recycled
            // views that are off screen.
            if (parent.getChildLayoutPosition(view) % itemNum == 0) {//每行第一个的格子左边没有间距
                outRect.left = 0;
            } else {
                outRect.left = itemSpace;
            }
        }
    }

    /**
     * Pull-to-refresh callback registered in setBottomCommodity; it does nothing here.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Load-more callback; it does nothing here, because paging goes through the NestedScrollView
     * listener in initView instead.
     */
    @Override
    public void onLoadMore() {

    }


    /**
     * Sets up the commodity grid as two vertical columns and reapplies the XRecyclerView settings
     * on every call. Nested scrolling is turned off so the list scrolls as part of the outer
     * NestedScrollView, whose bottom check drives paging.
     */
    public void setBottomCommodity( List<HomeCommodity> list) {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mXRecyclerView.setNestedScrollingEnabled(false);
        int transparent = Color.parseColor("#000000");
        mXRecyclerView.setRefreshProgressStyle(9);
        mXRecyclerView.setLoadingMoreProgressStyle(9);
        mXRecyclerView.setLayoutManager(manager);
        mXRecyclerView.setLoadingListener(this);
        // The first load, when there is no adapter yet or the list is empty, creates the adapter
        // over data; later loads reuse that adapter.
        if (adapter == null || data == null ||data.size() == 0) {
            this.data.addAll(list);
            adapter = new GridViewAdapter(getActivity(), this.data);
            mXRecyclerView.setAdapter(adapter);
        } else {
            // A page-0 result after the adapter exists replaces the list instead of duplicating
            // it. Other pages are appended, and notifyDataSetChanged redraws the grid. For
            // example, page 0 gives 10 items and page 1 brings the total to 20.
            if (page == 0) {
                data.clear();
            }
            if (data != null){
                data.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the header content only when NetUtils reports a connection; otherwise nothing runs and
     * no dialog appears. The token is sent as the only parameter. The call runs on the io
     * scheduler, its result is delivered on the main thread, and bindToLifecycle ties the
     * subscription to the fragment's lifecycle.
     */
    public void getData( RxFragment fragment) {
        if (NetUtils.isConnectedMes(getActivity())) {
            mydialog.showProgressDialog(false, "数据加载中...", getContext());
            Map<String, String> map = new HashMap<>();
            map.put("token", MyApplication.getInstant().getToken());
            MyRetrofit.get(fragment.getActivity())
                    .create(HomePageApi.class)
                    .getHomePage(map)
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<HomePage>() {
                        @Override
                        public void onSucceed( ResultModel<HomePage> stringResultModel) {
                            // Skips all view updates once the fragment is detached from its
                            // activity.
                            if (!fragment.isDetached()) {
                                // Status 1 is the success case and feeds the four header sections
                                // in turn; any other status shows the server's message as a toast.
                                if (stringResultModel.getStatus() == 1) {
                                    setUpByImage(stringResultModel.getObject().getSowingMap());
                                    setHomeClassifyAdapter(stringResultModel.getObject().getCategory());
                                    setNotice(stringResultModel.getObject().getArticle());
                                    setHotClassify(stringResultModel.getObject().getHot());

                                } else {
                                    Toast.makeText(fragment.getActivity(), stringResultModel.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        @Override
                        public void onFailure( String e) {
                            Toast.makeText(fragment.getActivity(), e, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            // Closes the progress dialog opened before the request.
                            mydialog.dismissProgressDialog();
                        }

                    });
        }
    }

    /**
     * The page and size parameters shadow the fields of the same name and are sent to the server
     * as strings.
     */
    public void getHomeCommodity( RxFragment fragment, int page, int size) {
        if (NetUtils.isConnectedMes(getActivity())) {
            Map<String, String> map = new HashMap<>();
            mydialog.showProgressDialog(true, "数据加载中...", getContext());
            map.put("token", MyApplication.getInstant().getCureentUser().getToken());
            map.put("page", String.valueOf(page));
            map.put("size", String.valueOf(size));
            MyRetrofit.get(fragment.getActivity())
                    .create(HomePageApi.class)
                    .getBottomCommodity(map)
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<HomeCommodity>() {
                        @Override
                        public void onSucceed( ResultModel<HomeCommodity> stringResultModel) {
                            if (!fragment.isDetached()) {
                                if (stringResultModel.getStatus() == 1) {
                                    // A status-1 response with a null list is treated as the end
                                    // of the data: a toast appears and the grid is left unchanged.
                                    if (stringResultModel.getList() == null) {
                                        Toast.makeText(fragment.getActivity(), "已经到底部了！",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        setBottomCommodity(stringResultModel.getList());
                                    }
                                } else {
                                    Toast.makeText(fragment.getActivity(), stringResultModel.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                        @Override
                        public void onFailure( String e) {
                            Toast.makeText(fragment.getActivity(), e, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            mydialog.dismissProgressDialog();
                        }

                    });
        }
    }

    /**
     * Fetches the service numbers with pageSize "1". The popup opens only for status 1 with a
     * non-empty list. In any other case mPopupWindow stays null, so the next accepted tap tries
     * again.
     */
    public void requestPhone( RxFragment fragment) {
        if (NetUtils.isConnectedMes(getContext())) {
            mydialog.showProgressDialog(false, "数据加载中...", getContext());
            Map<String, String> param = new HashMap<String, String>();
            param.put("pageSize","1");
            MyRetrofit.get(getContext())
                    .create(NoticeApi.class)
                    .getKeFu(param)
                    .compose(fragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<String>() {
                        @Override
                        public void onSucceed(ResultModel<String> noticeBeanResultModel) {
                            if (!fragment.isDetached()) {
                                if (noticeBeanResultModel.getStatus() == 1){
                                    if (noticeBeanResultModel.getList() != null && noticeBeanResultModel.getList().size() > 0){
                                        showPhones(noticeBeanResultModel.getList());
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(String e) {
                            // Shows the failure text as a toast.
                            Toast.makeText(getContext(),e,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            mydialog.dismissProgressDialog();
                            if (!fragment.isDetached()){
                            }
                        }

                    });
        }
    }
    /**
     * Builds a full-width, wrap-height, focusable popup from the service_tel layout and shows it
     * at the bottom centre of the activity_home view, then dims the activity window to alpha 0.3.
     * lp is the window's attribute object read once here and shared by every dismiss path, each of
     * which sets alpha back to 1.0.
     */
    private void showPhones(List<String> list){
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        View contentView = View.inflate(getActivity(), R.layout.service_tel, null);
        contentView.setFocusable(true);
        // Focus in touch mode lets the content view receive the back key handled below.
        contentView.setFocusableInTouchMode(true);

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Covers the cases where the popup closes on its own, so the window's brightness is still
        // restored.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop(lp);
            }
        });

        mPopupWindow.showAtLocation((View) getView().findViewById(R.id.activity_home),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
        // A touch that reaches the content view itself, not one a child consumes, closes the
        // popup; returning false leaves the event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPop(lp);
                return false;
            }
        });

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed so it closes the popup instead of reaching the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPop(lp);
                    return true;
                }
                return false;
            }
        });

        // Lists one row per returned number through ServiceAdapter.
        RecyclerView mMapList = (RecyclerView) contentView.findViewById(R.id.rvService);
        mMapList.setLayoutManager(new LinearLayoutManager(getContext()));
        ServiceAdapter adapter = new ServiceAdapter(getContext(),list);
        mMapList.setAdapter(adapter);

        // The cancel button closes the popup the same way.
        contentView.findViewById(R.id.pop_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop(lp);
            }
        });
    }

    /**
     * Adapter over plain phone-number strings. Tapping a row's button or the row itself sends a
     * tel: URI to whichever app handles ACTION_VIEW for it.
     */
    public static class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ItemHolder> {

        Context context;
        List<String> list;

        public ServiceAdapter( Context context,  List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ItemHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            // Inflated without a parent, like the fragment's own root.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_service, null);

            ItemHolder holder = new ItemHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder( ItemHolder holder, final int position) {
            // Every row but the last shows the divider.
            holder.viewCutOffRule.setVisibility(position != list.size() - 1 ? View.VISIBLE : View.INVISIBLE);
            holder.btnTel.setText(list.get(position));
            holder.btnTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is read back from the button text that was just set from
                    // list.get(position), so both listeners use the same number.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + holder.btnTel.getText().toString()));
                    context.startActivity(intent);
                }
            });
            holder.linService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + holder.btnTel.getText().toString()));
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {

            Button btnTel;
            View viewCutOffRule;
            LinearLayout linService;

            public ItemHolder( View itemView) {
                super(itemView);
                btnTel = (Button) itemView.findViewById(R.id.btnTel);
                viewCutOffRule = itemView.findViewById(R.id.viewCutOffRule);
                linService = itemView.findViewById(R.id.linService);
            }
        }
    }

    /**
     * Acts only while a popup exists: it closes the popup, puts the window alpha back to 1.0 and
     * clears the field so the service icon can open a new popup.
     */
    public void dismissPop(WindowManager.LayoutParams lp){
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            lp.alpha = 1.0f;
            getActivity().getWindow().setAttributes(lp);
            mPopupWindow = null;
        }

    }

}
