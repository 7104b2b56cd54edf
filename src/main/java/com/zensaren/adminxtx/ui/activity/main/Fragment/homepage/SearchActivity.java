/*
 * Runs a goods search screen: a keyword, and an optional goods id from the launching Intent, are
 * sent to the goods list API, and results are paged into an XRecyclerView with pull-to-refresh and
 * load-more. Tapping a result opens its details, while the adapter's other callback fetches the
 * goods' specs and opens a bottom popup for choosing options and a quantity, then adds to the cart
 * or opens order details. getGoodsSpec must store spec and price before showPopupWindow reads
 * them. Option taps go through setAttribute to matchSelectedSpec, which sets Specification and
 * goods_num. The quantity stepper and the add and buy buttons then check those values.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.$filter_spec;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.entity.HomePage;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.spec_goods_price;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.CommodityDetailsActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.OrderDetailsActivity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.PopupWindowAdapter;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.ProductListAdapter;
import com.zensaren.adminxtx.util.Mydialog;
import com.zensaren.adminxtx.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as its own XRecyclerView loading listener, so pull-to-refresh and scroll-to-end call
 * onRefresh and onLoadMore below.
 */
public class SearchActivity extends RxAppCompatActivity implements XRecyclerView.LoadingListener{
    private static final String TAG = SearchActivity.class.getName();
    ImageButton header_left_btn;
    EditText header_search_input;
    ImageView ivSouSuo;
    ImageView ivService;
    XRecyclerView mRecyclerView;
    RelativeLayout reBackground;

    TextView Specification_One;
    TextView Specification_Two;

    /**
     * Zero-based page index of the last requested page: a new search or refresh resets it to 0,
     * and load-more increments it before requesting.
     */
    int page = 0;
    int pageSize = 10;
    /**
     * Goods id read from the launching Intent's "goodsId" extra. When above 0 it is sent with
     * every list request and also triggers a search on open.
     */
    int searchGoodsId = 0;
    /**
     * Created on the first non-empty result, and again whenever data is empty when results arrive.
     */
    ProductListAdapter adapter;
    /**
     * The popup currently shown, or null once dismissPop has closed it.
     */
    private PopupWindow mPopWindow;
    ImageView ivSub;
    ImageView ivAdd;
    EditText etGoodsNum;
    ImageView ivGoodsImage;  //照片
    TextView tvGoodsIntro;   //名称
    TextView tvGoodsPrice;   //价格
    TextView tvInventory;    //库存
    TextView tvSpecification;//选择规格

    ImageView ivEmpty;
    TextView tvEmpty;
    LinearLayout llEmpty;

    /**
     * Trimmed text of the search field at the last submit. It stays null when the screen opens
     * with a goods id and nothing has been typed, so that first request carries no searchKey.
     */
    String searchKey;
    /**
     * Value of the option tapped most recently in the spec popup, handed on to setAttribute.
     */
    String keys;
    public String key1 = "";
    /**
     * Spec names in the order they were read from spec's key set. A tapped row's fatherIndex is
     * looked up in this list.
     */
    List<String> lists = new ArrayList<>();
    /**
     * Selected option values rebuilt from map on each tap. It is compared against spec's size to
     * decide whether every row has a choice.
     */
    List<String> list = new ArrayList<>();
    /**
     * Spec row index to the option value chosen in that row. A second tap in the same row
     * overwrites the entry.
     */
    Map<Integer, String> map = new HashMap<>();

    Map<String, List<$filter_spec>> spec;
    Map<String, spec_goods_price> price;

    /**
     * Backing list shared with the ProductListAdapter. It is cleared or appended in place, so
     * notifyDataSetChanged sees the same instance.
     */
    List<GoodsInfo> data = new ArrayList<>();
    PopupWindowAdapter popupWindowAdapter;
    /**
     * Options of one spec row, used by setImage to find the image of the tapped option by index.
     */
    List<$filter_spec> filter_specs = new ArrayList<>();

    /**
     * Goods' own image URL, used by setImage when the tapped option has no image of its own.
     */
    String image = null;
    /**
     * Read from the "id" Intent extra, keeping 0 when the extra is absent. A value of 1 swaps the
     * service icon for a search button.
     */
    int id = 0;

    Mydialog mydialog = new Mydialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        id = getIntent().getIntExtra("id", id);
        searchGoodsId = getIntent().getIntExtra("goodsId", 0);

        initView();

    }

    private void initView() {
        ivEmpty = (ImageView) findViewById(R.id.ivEmpty);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        ivEmpty.setImageResource(R.drawable.ic_def_order);
        tvEmpty.setText("亲~ 请尽情的搜索吧！");
        llEmpty.setVisibility(View.VISIBLE);

        header_left_btn = (ImageButton) findViewById(R.id.header_left_btn);
        ivSouSuo = (ImageView) findViewById(R.id.ivSouSuo);
        ivService = (ImageView) findViewById(R.id.ivService);
        reBackground = (RelativeLayout) findViewById(R.id.reBackground);
        header_search_input = (EditText) findViewById(R.id.header_search_input);
        mRecyclerView = (XRecyclerView) findViewById(R.id.mRecyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadingListener(this);

        // Submits a search when the Enter key reaches the field. The listener returns false, so
        // the field still handles the key itself.
        header_search_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//回车键
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            SearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A blank or whitespace-only entry is rejected with a toast and no request is
                    // sent.
                    searchKey = header_search_input.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKey)) {
                        Toast.makeText(SearchActivity.this, "输入框为空，请输入", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new keyword always starts again from the first page.
                        page = 0;
                        requestGoodsInfoList(SearchActivity.this, searchKey, page, pageSize, searchGoodsId, true);
                    }
                }
                return false;
            }
        });

        // For any other id the search icon keeps its layout default and has no click listener,
        // leaving Enter as the only way to submit.
        if (id == 1) {
            ivService.setVisibility(View.GONE);
            ivSouSuo.setVisibility(View.VISIBLE);
            ivSouSuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchKey = header_search_input.getText().toString().trim();
                    if (TextUtils.isEmpty(searchKey)) {
                        Toast.makeText(SearchActivity.this, "输入框为空，请输入", Toast.LENGTH_SHORT).show();
                    } else {
                        page = 0;
                        requestGoodsInfoList(SearchActivity.this, searchKey, page, pageSize, searchGoodsId, true);
                    }
                }
            });
        }

        // Opening with a goods id loads its list at once, with searchKey still null and page 0.
        if (searchGoodsId > 0)
            requestGoodsInfoList(this, searchKey, page, pageSize, searchGoodsId, true);

        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before finishing, so it does not stay up over the previous
                // screen.
                hideKeyboard();
                finish();
            }
        });

    }

    @Override
    protected void onPause() {
        Log.e(TAG, "我走了这个方法了：onPause()");
        // On pause the search field drops focus and any editor action listener.
        header_search_input.clearAnimation();
        header_search_input.clearFocus();
        header_search_input.setOnEditorActionListener(null);
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads page 0 with the current keyword. setGoodsList then clears data before
        // adding the new results.
        page = 0;
        requestGoodsInfoList(this, searchKey, page, pageSize, searchGoodsId, true);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. For example, after pages 0 and 1, load-more
        // asks for page 2, and setGoodsList appends its rows.
        page++;
        requestGoodsInfoList(this, searchKey, page, pageSize, searchGoodsId, true);
    }

    /**
     * Builds the query map and calls getGoodsList on an IO thread, observing on the main thread.
     * The stream is bound to the activity's lifecycle, so the subscription ends with the screen.
     * The page parameter shadows the page field.
     */
    private void requestGoodsInfoList(final RxAppCompatActivity activity, String key, final int page, final int pageSize, int goodsId, boolean isShouldHideKeyboard) {
        mydialog.showProgressDialog(true, "数据加载中...", this);
        // The empty prompt shown at startup is hidden as soon as any request starts.
        if (llEmpty.getVisibility() == View.VISIBLE) {
            llEmpty.setVisibility(View.GONE);
        }
        Map<String, String> params = new HashMap<>();
        // Every request carries the app's current token from MyApplication.
        params.put("token", MyApplication.getInstant().getToken());
        // searchKey is left out when the key is null, such as on a goods-id launch with nothing
        // typed.
        if (key != null)
            params.put("searchKey", key);
        params.put("page", Integer.toString(page));
        // A positive goods id adds goodsId together with a catId of 0. Otherwise neither parameter
        // is sent.
        if (goodsId > 0) {
            params.put("goodsId", Integer.toString(goodsId));
            params.put("catId", Integer.toString(0));
        }
        params.put("pageSize", Integer.toString(pageSize));

        MyRetrofit.get(activity).create(GoodsApi.class)
                .getGoodsList(params)
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<GoodsInfo>() {
                    @Override
                    public void onSucceed(ResultModel<GoodsInfo> resultModel) {
                        // Only status 1 is handled as data. Any other status shows the server's
                        // message and leaves the list as it is.
                        if (resultModel.getStatus() == 1) {
                            // A non-null list, even an empty one, is shown through setGoodsList,
                            // and the empty-state background is hidden.
                            if (resultModel.getList() != null) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                reBackground.setVisibility(View.GONE);
                                setGoodsList(resultModel.getList());
                            } else {
                                // A null list ends the load-more footer. On page 0 the list is
                                // hidden and reBackground is shown. On later pages the rows
                                // already loaded stay in place.
                                mRecyclerView.loadMoreComplete();
                                // page here is the request's own final parameter, not the field,
                                // so a load-more started later cannot change which branch runs.
                                if ((data == null || data.size() == 0) && page == 0) {
                                    mRecyclerView.setVisibility(View.GONE);
                                    reBackground.setVisibility(View.VISIBLE);
                                } else {
                                    // On page 0 with rows left from an earlier search, those rows
                                    // are dropped before the empty background is shown.
                                    if ((data != null || data.size() != 0) && page == 0) {
                                        data.clear();
                                        mRecyclerView.setVisibility(View.GONE);
                                        reBackground.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(SearchActivity.this, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        Toast.makeText(SearchActivity.this, e, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        mydialog.dismissProgressDialog();
                    }
                });
    }

    /**
     * Builds the adapter the first time rows arrive, and whenever data is empty. After that, it
     * refreshes the existing adapter in place.
     */
    private void setGoodsList(List<GoodsInfo> goodsList) {
        // In this branch the new rows are added and a fresh adapter is set on the RecyclerView.
        // The refresh and load-more indicators are not ended here.
        if (adapter == null || data == null || data.size() == 0) {
            data.addAll(goodsList);
            adapter = new ProductListAdapter(SearchActivity.this, data);
            adapter.setOnItemClick(new ProductListAdapter.OnClickListener() {
                @Override
                public void onItem(Activity context, GoodsInfo goodsInfo, int num) {
                    // The adapter's item callback passes an Activity, which is cast back to
                    // RxAppCompatActivity so the spec request can bind to its lifecycle.
                    getGoodsSpec((RxAppCompatActivity) context, goodsInfo, true);
                }

                @Override
                public void onItemClick(GoodsInfo goodsInfo) {
                    SearchActivity.this.startActivity(new Intent(SearchActivity.this, CommodityDetailsActivity.class)
                            .putExtra("goodsInfo", goodsInfo));
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            // The page field decides whether to replace or append. For example, page 0 after a
            // refresh clears the old rows, and page 2 adds to the rows of pages 0 and 1.
            if (page == 0)
                data.clear();
            if (data != null) {
                data.addAll(goodsList);
                // Both indicators are ended, because this path serves both refresh and load-more.
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs only when NetUtils.isConnectedMes passes. It stores spec and price for the popup and
     * matchSelectedSpec, then opens the popup only on status 1.
     */
    private void getGoodsSpec(final RxAppCompatActivity activity, final GoodsInfo goodsInfo, boolean shouldHide) {
        // With no connection nothing is requested and no popup opens.
        if (NetUtils.isConnectedMes(activity)) {
            mydialog.showProgressDialog(true, "数据加载中...", this);

            Map<String, String> params = new HashMap<>();
            params.put("token", MyApplication.getInstant().getToken());
            // The spec request identifies the goods by its goods_id, sent as "gid".
            params.put("gid", String.valueOf(goodsInfo.getGoods_id()));

            MyRetrofit.get(activity).create(GoodsApi.class)
                    .getGoodsSpec(params)
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<HomePage>() {
                        @Override
                        public void onSucceed(ResultModel<HomePage> resultModel) {
                            if (resultModel.getStatus() == 1) {
                                // spec maps each spec name to its options. price is keyed by
                                // combination keys, and matchSelectedSpec matches those keys
                                // against the selected option values.
                                spec = resultModel.getObject().get$filter_spec();
                                price = resultModel.getObject().getSpec_goods_price();
                                // Spec names, per-row choices and the chosen combination key from
                                // any earlier popup are cleared before this goods' popup is built.
                                lists.clear();
                                map.clear();
                                Specification = "";
                                showPopupWindow(activity, goodsInfo);
                            } else {
                                Toast.makeText(activity, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String e) {

                        }

                        @Override
                        public void onFinish() {
                            mydialog.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * The keyboard is hidden, and the search field's focus cleared, only while the input method
     * reports itself active and a view holds focus.
     */
    private void hideKeyboard() {
        // isActive is checked along with a focused view that has a window token. Without a focused
        // view there is no token to pass to hideSoftInputFromWindow.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //表示软键盘打开并且激活，目前就这个键盘被打开，但是光标并不一定要求输入框有
        if (inputMethodManager.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            header_search_input.clearFocus();
        }
    }

    /**
     * Expects spec and price to have been set by getGoodsSpec. It inflates the selection layout
     * into a full-screen, focusable popup, dims the activity window, and wires the option list,
     * quantity stepper, close, add-to-cart and buy buttons.
     */
    public void showPopupWindow(final RxAppCompatActivity activity, GoodsInfo goodsInfo) {
        // lp is the window's live attributes object. The same instance is dimmed here and restored
        // to full opacity by dismissPop.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();

        View view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.layout_selection_sort, null);
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_commodity_details, null);
        mPopWindow.setAnimationStyle(R.style.anim_popup_dir);
        //设置PopupWindow弹出窗体可点击
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        // A PopupWindow keeps a single dismiss listener, so the one set again below replaces this
        // one with the same behaviour.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop(lp);
            }
        });
        // The popup is anchored to the activity_home view of this activity's layout and sits at
        // the bottom, centered horizontally.
        mPopWindow.showAtLocation((View) findViewById(R.id.activity_home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The window is dimmed to 0.8 alpha only after the popup is shown. Every close path goes
        // through dismissPop to restore 1.0.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop(lp);
            }
        });
        // A touch that reaches the popup root's listener closes it. Returning false lets the event
        // carry on.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPop(lp);
                return false;
            }
        });

        Button btnAdd = (Button) view.findViewById(R.id.btnAdd);
        Button btnBuy = (Button) view.findViewById(R.id.btnBuy);
        ivSub = (ImageView) view.findViewById(R.id.iv_sub);
        ivAdd = (ImageView) view.findViewById(R.id.iv_add);
        etGoodsNum = (EditText) view.findViewById(R.id.et_good_num);
        ImageView ivShut = (ImageView) view.findViewById(R.id.ivShut);
        ivShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with the shut icon resets the quantity to 1 for the next popup and
                // clears the spec names and collected values.
                amount = 1;
                dismissPop(lp);
                lists.clear();
                list.clear();
            }
        });

        ivGoodsImage = (ImageView) view.findViewById(R.id.ivGoodsImage);
        tvGoodsIntro = (TextView) view.findViewById(R.id.tvGoodsIntro);
        tvGoodsPrice = (TextView) view.findViewById(R.id.tvGoodsPrice);
        tvInventory = (TextView) view.findViewById(R.id.tvInventory);
        tvSpecification = (TextView) view.findViewById(R.id.tvSpecification);

        // List of spec rows inside the popup. It gets an adapter only when the goods has specs.
        RecyclerView specRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        specRecyclerView.setLayoutManager(manager);

        // Goods without specs take price, stock and the stock cap straight from goodsInfo. Goods
        // with specs wait for a full selection before a price or stock is shown.
        if (spec.size() == 0) {
            Glide.with(this).load(goodsInfo.getOriginal_img()).into(ivGoodsImage);
            tvGoodsPrice.setText("￥ " + String.valueOf(goodsInfo.getShop_price()));
            tvInventory.setText("库存" + String.valueOf(goodsInfo.getStore_count()) + "件");
            goods_num = goodsInfo.getStore_count();
        } else {
            // The goods' own image is kept as the fallback for options that have no image.
            image = goodsInfo.getOriginal_img();
            Glide.with(this).load(goodsInfo.getOriginal_img()).into(ivGoodsImage);
            // lists follows spec's key iteration order. The adapter gets the same list, so a row's
            // fatherIndex maps back to its spec name.
            for (String key : spec.keySet()) {
                Log.e(TAG, key);
                Log.e(TAG, String.valueOf(spec.get(key)));
                lists.add(key);
            }
            popupWindowAdapter = new PopupWindowAdapter(this, spec, price, lists);
            popupWindowAdapter.setOnItemClick(new PopupWindowAdapter.OnClickListener() {
                @Override
                public void onItem(int num, String key, String value, int fatherIndex) {
                    Log.e(TAG, key);
                    Log.e(TAG, key);
                    Log.e(TAG, value);
                    keys = key;
                    // The tapped option's index picks its image from its own row's options.
                    filter_specs = spec.get(lists.get(fatherIndex));
                    // num is the tapped option's index within its row. setImage reads filter_specs
                    // at this index.
                    imageID = num;
                    // list is emptied so matchSelectedSpec rebuilds it from map alone.
                    list.clear();
                    //设置图片
                    setImage();
                    setAttribute(keys, fatherIndex);
                }
            });
            specRecyclerView.setAdapter(popupWindowAdapter);
        }
        tvGoodsIntro.setText(goodsInfo.getGoods_name());
        ivAdd.setTag("+");
        ivSub.setTag("-");
        etGoodsNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field shows the current amount, which carries over from an earlier popup unless the
        // shut icon reset it to 1.
        etGoodsNum.setText(String.valueOf(amount));
        // The plus and minus tags set just above are what OnButtonClickListener checks.
        SetViewListener();
        // Add-to-cart reads the quantity from the field, not from the stepper's count, so typed
        // numbers count too.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spec == null || spec.size() == 0) {
                    // An empty field counts as 0, which is refused with a toast.
                    amount = TextUtils.isEmpty(etGoodsNum.getText()) ? 0 : Integer.valueOf(etGoodsNum.getText().toString());
                    if (amount == 0) {
                        Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                    } else {
                        // This is the same as amount > goods_num. For example, with stock 5 an
                        // amount of 5 is accepted and 6 is refused.
                        if (amount != goods_num && amount >= goods_num) {
                            Toast.makeText(activity, "商品数量不能大于库存数量", Toast.LENGTH_SHORT).show();
                        } else {
                            //添加到購物車
                            requestGoodsAdd(activity, goodsInfo, amount, Specification, 0);
                            dismissPop(lp);
                        }
                    }
                } else {
                    // With specs, Specification stays empty until matchSelectedSpec narrows the
                    // price keys to exactly one. Until then add is refused.
                    if (Specification.equals("")) {
                        Toast.makeText(activity, "请选择商品规格！", Toast.LENGTH_SHORT).show();
                    } else {
                        amount = TextUtils.isEmpty(etGoodsNum.getText()) ? 0 : Integer.valueOf(etGoodsNum.getText().toString());
                        if (amount == 0) {
                            Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                        } else {
                            if (amount != goods_num && amount >= goods_num) {
                                Toast.makeText(activity, "商品数量不能大于库存数量", Toast.LENGTH_SHORT).show();
                            } else {
                                //添加到購物車
                                requestGoodsAdd(activity, goodsInfo, amount, Specification, 0);
                                dismissPop(lp);
                            }
                        }
                    }
                }

            }
        });

        // This leaves filter_specs holding the options of the last spec name in lists, until a
        // tap sets the tapped row's options.
        for (int i = 0; i < spec.size(); i++) {
            filter_specs = spec.get(lists.get(i));
        }

        // Buy runs the same checks as add, then opens OrderDetailsActivity directly with goodsInfo
        // filled in, without calling the cart API.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spec == null || spec.size() == 0) {
                    amount = TextUtils.isEmpty(etGoodsNum.getText()) ? 0 : Integer.valueOf(etGoodsNum.getText().toString());
                    if (amount == 0) {
                        Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                    } else {
                        if (amount != goods_num && amount >= goods_num) {
                            Toast.makeText(activity, "商品数量不能大于库存数量", Toast.LENGTH_SHORT).show();
                        } else {
                            // The price label's text, including its currency prefix, is what goes
                            // into goodsInfo.
                            goodsInfo.setJiage(tvGoodsPrice.getText().toString());
                            goodsInfo.setGuige("未选择规格");
                            goodsInfo.setNum(amount);
                            startActivity(new Intent(activity, OrderDetailsActivity.class).putExtra("GoodsInfo", goodsInfo));
                            dismissPop(lp);
                        }
                    }
                } else {
                    if (Specification.equals("")) {
                        Toast.makeText(activity, "请选择商品规格！", Toast.LENGTH_SHORT).show();
                    } else {
                        amount = TextUtils.isEmpty(etGoodsNum.getText()) ? 0 : Integer.valueOf(etGoodsNum.getText().toString());
                        if (amount == 0) {
                            Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                        } else {
                            if (amount != goods_num && amount >= goods_num) {
                                Toast.makeText(activity, "商品数量不能大于库存数量", Toast.LENGTH_SHORT).show();
                            } else {
                                goodsInfo.setJiage(tvGoodsPrice.getText().toString());
                                goodsInfo.setGuige(Specification);
                                goodsInfo.setNum(amount);
                                // value is the "selected" text that matchSelectedSpec wrote
                                // after resolving a combination.
                                String value = tvSpecification.getText().toString();
                                startActivity(new Intent(activity, OrderDetailsActivity.class).putExtra("GoodsInfo", goodsInfo).putExtra("value", value));
                                dismissPop(lp);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 关闭弹窗并恢复背景透明度
     */
    public void dismissPop(WindowManager.LayoutParams lp) {
        // Because mPopWindow is set to null here, later calls, including the one from the dismiss
        // listener, do nothing.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            // Restores full opacity on the same attributes object that showPopupWindow dimmed.
            lp.alpha = 1.0f;  //0.0-1.0
            getWindow().setAttributes(lp);
            mPopWindow = null;
        }
    }

    //设置图片
    int imageID = 333;

    public void setImage() {
        // imageID keeps its starting value of 333 until an option is tapped, and setImage does
        // nothing until then.
        if (imageID != 333) {
            // When the tapped option has no src, the goods' own image saved in image is shown
            // again.
            if (filter_specs.get(imageID).getSrc() != null) {
                Glide.with(this).load(filter_specs.get(imageID).getSrc()).into(ivGoodsImage);
            } else {
                Glide.with(this).load(image).into(ivGoodsImage);
            }
        }
    }

    /**
     * 给加减按钮添加监听
     */
    private void SetViewListener() {
        //加减按钮添加事件
        ivAdd.setOnClickListener(new OnButtonClickListener());
        // Both buttons share one listener type, which tells them apart by the tags set in
        // showPopupWindow.
        ivSub.setOnClickListener(new OnButtonClickListener());
    }

    /**
     * Key of the resolved spec combination, sent as goodsSpec. The empty string means no
     * combination is chosen, or the goods has no specs.
     */
    String Specification = "";
    /**
     * Quantity shared by the stepper and by add and buy. Add and buy overwrite it from the field's
     * text before using it.
     */
    private int amount = 1;
    /**
     * goods_num is the stock cap used by the stepper and by add and buy: goodsInfo's stock for
     * goods without specs, the chosen spec's stock otherwise.
     */
    int goods_num = 0;

    //添加商品
    private void requestGoodsAdd(final RxAppCompatActivity activity, final GoodsInfo goodsInfo, final int amount, String specificationKey, final int to) {
        // Posts an addCart request with the goods id, quantity, spec key and token when the
        // network is available. to picks the outcome on status 1: 0 shows a success toast, and any
        // other value fills goodsInfo, including the returned cart id, and opens order details.
        if (NetUtils.isConnectedMes(activity)) {
            mydialog.showProgressDialog(false, "商品添加中...", this);
            Map<String, String> params = new HashMap<>();
            params.put("goodsId", Integer.toString(goodsInfo.getGoods_id()));
            // A quantity of 0 or less is sent as "1".
            if (amount > 0)
                params.put("goodsNum", String.valueOf(amount));
            else
                params.put("goodsNum", "1");
            params.put("point", "0");
            // The empty string is sent as goodsSpec for goods without specs.
            params.put("goodsSpec", specificationKey);
            params.put("token", MyApplication.getInstant().getToken());

            MyRetrofit.get(activity).create(GoodsApi.class)
                    .addCart(params)
                    .compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Other>() {
                        @Override
                        public void onSucceed(ResultModel<Other> resultModel) {
                            if (resultModel.getStatus() == 1) {
                                if (to == 0) {
                                    Toast.makeText(activity, "商品添加成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Price, spec text and quantity are copied from the popup's
                                    // labels and this call's amount, not from the stepper field.
                                    goodsInfo.setJiage(tvGoodsPrice.getText().toString());
                                    goodsInfo.setGuige(tvSpecification.getText().toString());
                                    goodsInfo.setNum(amount);
                                    // The cart id comes from the response object, so
                                    // OrderDetailsActivity gets the new cart entry.
                                    goodsInfo.setCartId(resultModel.getObject().getCartId());
                                    startActivity(new Intent(activity, OrderDetailsActivity.class).putExtra("GoodsInfo", goodsInfo));
                                }
                            } else {
                                Toast.makeText(activity, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String e) {

                        }

                        @Override
                        public void onFinish() {
                            // The progress dialog shown before the request is dismissed once the
                            // request completes.
                            if (mydialog != null)
                                mydialog.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Records the tapped option per spec row in map (fatherIndex to value), so choosing again in
     * the same row replaces that row's value. Once list holds as many values as spec has rows, the
     * price keys are narrowed to those holding every selected value as one of their "_"-joined
     * ids. If exactly one key is left, its price, stock and name are shown, and its key becomes
     * Specification. For example, with price keys A_X, A_Y and B_X and selections A and X, the keys
     * narrow to A_X and A_Y, then to A_X only.
     */
    private void matchSelectedSpec(String keys, int fatherIndex) {
        // Called from the worker thread started in setAttribute, so all map, list and view updates
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            String key;

            @Override
            public void run() {
                // Keyed by row, so picking a new colour after an earlier colour replaces it
                // instead of adding a second colour.
                map.put(fatherIndex, keys);
                for (String value : map.values()) {
                    list.add(value);
                }
                // Duplicates are removed only when more than two values are present. The HashSet
                // copy may change their order, which the filtering below does not depend on.
                if (list.size() > 2) {
                    Set set = new HashSet(list);
                    list = new ArrayList(set);
                }
                // keys holds the candidate price keys still left. keys1 collects the ones that
                // survive the current value.
                List<String> keys = new ArrayList<>();
                List<String> keys1 = new ArrayList<>();
                // Nothing is resolved until every spec row has a value. For example, with two rows
                // and only one tapped, list has size 1 and the labels stay unchanged.
                if (list.size() == spec.size()) {
                    //获取商品的key
                    for (String key : price.keySet()) {
                        keys.add(key);
                    }
                    // Each selected value filters the candidates in turn, and the survivors become
                    // the candidates for the next value.
                    for (String value : list) {
                        for (int i = 0; i < keys.size(); i++) {
                            key = keys.get(i);
                            // Wrapping both sides in underscores matches whole ids only. For
                            // example, value 1 against key 12_3 tests whether "_12_3_" contains
                            // "_1_", which it does not, while key 1_3 matches.
                            if (("_" + key + "_").contains("_" + value + "_")) {
                                keys1.add(key);
                            }
                            // When only one candidate is left, the inner loop checks it and stops.
                            if (keys.size() == 1) {  //最后一个获取值
                                break;
                            }
                        }
                        keys.clear();
                        keys.addAll(keys1);
                        keys1.clear();
                    }

                    // If zero or several keys remain, the labels, Specification and goods_num keep
                    // their earlier values.
                    if (keys.size() == 1) {
                        tvGoodsPrice.setText("￥ " + price.get(keys.get(0)).getPrice());
                        tvInventory.setText("库存" + String.valueOf(price.get(keys.get(0)).getStore_count()) + "件");
                        tvSpecification.setText("已选择" + price.get(keys.get(0)).getKey_name());
                        // The resolved key becomes the goodsSpec sent by add-to-cart, and the spec
                        // value that buy passes on.
                        Specification = price.get(keys.get(0)).getKey();
                        // The stock cap switches to this combination's stock, so the stepper and
                        // the add and buy checks use it from now on.
                        goods_num = price.get(keys.get(0)).getStore_count();
                        key1 = "";  //重置
                        keys.clear();
                        list.clear();
                    }
                }
            }
        });
    }

    /**
     * Waits 100 ms on a worker thread, then matchSelectedSpec posts the update to the UI thread.
     * The price and stock text therefore changes at least 100 ms after the tap. If the sleep is
     * interrupted, matchSelectedSpec is not called for that tap.
     */
    private void setAttribute(final String keys, final int fatherIndex) {
        // A new thread is started for each option tap.
        new Thread() {
            @Override
            public void run() {
                try {
                    // The sleep runs off the UI thread, so the tap itself is not blocked.
                    Thread.sleep(100);
                    matchSelectedSpec(keys, fatherIndex);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     *  购物数量加减
     */
    class OnButtonClickListener implements View.OnClickListener {

        /**
         * Updates amount and the quantity field from the tapped button's tag. It caps increases at
         * goods_num and keeps decreases at 1 or more.
         */
        @Override
        public void onClick(View v) {
            String snum = etGoodsNum.getText().toString();
            // An empty field is reset to 1, whichever button was tapped.
            if (snum == null || snum.equals("")) {  //当商品数量为空，选择商品时，直接默认都为1
                amount = 1;
                etGoodsNum.setText("1");
            } else {
                String text = v.getTag().toString();
                if (text.equals("+")) {
                    amount = amount + 1;
                    // Guards against int overflow: if amount + 1 wraps negative, the increment is
                    // undone.
                    if (amount < 0) {
                        amount = amount - 1;
                    } else {
                        // Goods without specs check against the stock from goodsInfo. Goods with
                        // specs must first have a resolved Specification.
                        if (spec.size() == 0) {
                            if (goods_num != 0) {
                                // For example, with goods_num 3 and amount 3, tapping plus makes
                                // 4, which is above 3, so a stock toast shows and amount goes back
                                // to 3. With goods_num 0, every plus tap shows the stock toast.
                                if (amount != goods_num && amount >= goods_num) {
                                    Toast.makeText(SearchActivity.this, "库存不足!", Toast.LENGTH_SHORT).show();
                                    amount = goods_num;
                                } else {
                                    etGoodsNum.setText(String.valueOf(amount));
                                    // Reading the number back from the field keeps amount equal to
                                    // what is displayed.
                                    amount = Integer.valueOf(etGoodsNum.getText().toString());
                                }
                            } else {
                                Toast.makeText(SearchActivity.this, "库存不足!", Toast.LENGTH_SHORT).show();
                                amount = goods_num;
                            }
                        } else {
                            // With specs but no resolved combination, plus shows a toast asking
                            // for a spec and sets amount to 1.
                            if (Specification.equals("")) {
                                Toast.makeText(SearchActivity.this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                                amount = 1;
                            } else {
                                if (goods_num != 0) {
                                    if (amount != goods_num && amount >= goods_num) {
                                        Toast.makeText(SearchActivity.this, "库存不足!", Toast.LENGTH_SHORT).show();
                                        amount = goods_num;
                                    } else {
                                        etGoodsNum.setText(String.valueOf(amount));
                                        amount = Integer.valueOf(etGoodsNum.getText().toString());
                                    }
                                } else {
                                    Toast.makeText(SearchActivity.this, "库存不足!", Toast.LENGTH_SHORT).show();
                                    amount = goods_num;
                                }

                            }
                        }
                    }
                } else if (v.getTag().toString().equals("-")) {
                    // Minus never goes below 1. For example, amount 1 becomes 0, a toast shows,
                    // and amount is set back to 1.
                    amount = amount - 1;
                    if (amount < 0) {
                        amount = amount + 1;
                    } else {
                        if (spec.size() == 0) {
                            if (amount == 0) {
                                Toast.makeText(SearchActivity.this, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                                amount = 1;
                            } else {
                                etGoodsNum.setText(String.valueOf(amount));
                                amount = Integer.valueOf(etGoodsNum.getText().toString());
                            }
                        } else {
                            // With specs but no resolved combination, minus shows a toast and does
                            // not write the field.
                            if (Specification.equals("")) {
                                Toast.makeText(SearchActivity.this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                            } else {
                                if (amount == 0) {
                                    Toast.makeText(SearchActivity.this, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                                    amount = 1;
                                } else {
                                    etGoodsNum.setText(String.valueOf(amount));
                                    amount = Integer.valueOf(etGoodsNum.getText().toString());
                                }
                            }
                        }

                    }
                }
            }
        }
    }
}
