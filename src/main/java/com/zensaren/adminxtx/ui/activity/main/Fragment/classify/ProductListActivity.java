/*
 * Shows a paged list of goods for one source picked by the "id" extra, and lets the user choose
 * specs and a quantity in a bottom popup before adding to the cart or going to order details.
 * initView reads the source, and getGoodsList fetches pages into setDataAdapter, while
 * getShoppingNumber fills the cart label. The adapter's onItem callback calls getGoodsSpec, which
 * stores the spec and price maps and only then opens showPopupWindow, which reads them at once. In
 * the popup, spec picks flow through setAttribute into matchSelectedSpec, which sets Specification
 * and goods_num. The add, buy and plus/minus handlers validate amount against those fields.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.classify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.$filter_spec;
import com.zensaren.adminxtx.entity.Cart_num;
import com.zensaren.adminxtx.entity.Category;
import com.zensaren.adminxtx.entity.Classify;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.entity.HomePage;
import com.zensaren.adminxtx.entity.Hot;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.SowingMap;
import com.zensaren.adminxtx.entity.spec_goods_price;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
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
 * Serves as the click listener for the back button and as XRecyclerView's loading listener, so
 * pull-to-refresh and load-more come back to onRefresh and onLoadMore here.
 */
public class ProductListActivity extends RxAppCompatActivity implements View.OnClickListener, XRecyclerView.LoadingListener {


    ImageView ivBack;
    TextView tvTitle;
    TextView tvAmount;
    XRecyclerView mXRecyclerView;
    LinearLayout llEmpty;
    private PopupWindow mPopWindow;

    int cat_id = 0;
    /**
     * Zero-based page index sent to the server; onRefresh sets it back to 0 and onLoadMore
     * increments it, and setDataAdapter uses page 0 to decide whether to replace or append.
     */
    int page = 0;
    int pageSize = 10;
    boolean isShowProgressDialog = true;
    ProductListAdapter adapter;
    /**
     * Selects which parcelable extra supplies the category id: 0 category, 1 sowingMap, 2
     * classify, 3 hot. getIntExtra falls back to the current value 0 when the extra is absent, so
     * a missing extra behaves like a category.
     */
    int id = 0;
    Category category;
    SowingMap sowingMap;
    Classify classify;
    Hot hot;


    public String key1 = "";

    /**
     * Spec row name to the values offered in that row, filled by getGoodsSpec; an empty map means
     * the goods has no specs and the popup takes the plain-price path.
     */
    Map<String, List<$filter_spec>> spec;
    /**
     * Price entries keyed by "_"-joined value ids; matchSelectedSpec narrows these keys to one
     * entry to find the price and stock of the chosen combination.
     */
    Map<String, spec_goods_price> price;
    /**
     * Picked values collected by matchSelectedSpec for matching; cleared after a successful match
     * and when the popup's close button is used.
     */
    List<String> list = new ArrayList<>();
    /**
     * Spec row position to the value picked in that row, so picking again in the same row replaces
     * the earlier pick. getGoodsSpec clears it before each popup.
     */
    Map<Integer, String> map = new HashMap<>();
    /**
     * Backing list shared with the adapter; stays null until the first non-null page arrives, and
     * getGoodsList checks it to decide whether to show the empty view.
     */
    List<GoodsInfo> data = null;

    PopupWindowAdapter popupWindowAdapter;
    ImageView ivGoodsImage, ivAdd, ivSub;
    TextView tvGoodsIntro, tvGoodsPrice, tvInventory, tvSpecification;
    EditText etGoodsNum;
    /**
     * The matched price key for the current choice; empty means no complete choice yet, and it is
     * sent as goodsSpec when adding to the cart.
     */
    String Specification = "";
    String SpecificationValue = "";
    /**
     * The last value id reported by the spec adapter, handed to setAttribute.
     */
    String keys;
    /**
     * Quantity shown in the popup; starts at 1, is changed by the plus and minus buttons, and is
     * re-read from the text field when add or buy is pressed.
     */
    private int amount = 1;
    /**
     * The goods' original image, kept so setImage can fall back to it when a picked value has no
     * picture of its own.
     */
    String image = null;

    private static final String TAG = CommodityDetailsActivity.class.getName();
    List<$filter_spec> filter_specs = new ArrayList<>();


    /**
     * Optional list filters; getGoodsList sends goodsId only when searchGoodsId is above 0 and
     * searchKey only when it is non-null.
     */
    String searchKey;
    int searchGoodsId;
    Mydialog mydialog = new Mydialog();
    TextView Specification_Two, Specification_One;
    /**
     * Stock limit for the current choice. It is taken from the goods when there are no specs, and
     * from the matched price entry otherwise.
     */
    int goods_num = 0;
    /**
     * 333 acts as the "no value image picked yet" marker; setImage does nothing while imageID
     * still holds it.
     */
    int imageID = 333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "id" extra must be read before initView, because initView branches on it to choose
        // which extra to unpack.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        id = getIntent().getIntExtra("id", id);
        initView();

    }

    private void initView() {

        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvAmount.setOnClickListener(this);

        mXRecyclerView = findViewById(R.id.recyclerview);
        ivBack.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mXRecyclerView.setLayoutManager(mLayoutManager);
        mXRecyclerView.setLoadingListener(this);

        // Each branch reads its own parcelable and asks for page 0. The id 1 branch parses a
        // string type id with Integer.valueOf and leaves the title as it is. An id outside 0 to 3
        // loads no list.
        if (id == 0) {
            category = getIntent().getParcelableExtra("category");
            getGoodsList(this, category.getId(), page, pageSize, isShowProgressDialog);
            tvTitle.setText(category.getName());
        } else if (id == 1) {
            sowingMap = getIntent().getParcelableExtra("sowingMap");
            getGoodsList(this, Integer.valueOf(sowingMap.getType_id()), page, pageSize, isShowProgressDialog);

        } else if (id == 2) {
            classify = getIntent().getParcelableExtra("classify");
            getGoodsList(this, classify.getId(), page, pageSize, isShowProgressDialog);
            tvTitle.setText(classify.getName());

        } else if (id == 3) {
            hot = getIntent().getParcelableExtra("hot");
            getGoodsList(this, hot.getId(), page, pageSize, isShowProgressDialog);
            tvTitle.setText(hot.getName());

        }

        // The cart count is fetched independently of the goods list, so the label updates whether
        // or not the list loads.
        getShoppingNumber(this);

    }

    /**
     * Fetches the cart count with the user's token and shows it on tvAmount. A null count shows
     * the plain label, and a status other than 1 shows the server message. Nothing is requested
     * when NetUtils reports no connection.
     */
    private void getShoppingNumber(RxAppCompatActivity activity) {
        //判断网络
        if (NetUtils.isConnectedMes(activity)) {
            mydialog.showProgressDialog(true, "数据加载中...", this);
            Map<String, String> map = new HashMap<>();
            map.put("token", MyApplication.getInstant().getToken());

            MyRetrofit
                    .get(activity)
                    .create(GoodsApi.class)
                    .getGoodsNum(map)
                    .compose(activity.<Result<ResultModel<Cart_num>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Cart_num>() {
                        @Override
                        public void onSucceed(ResultModel<Cart_num> result) {
                            // Dismissed here and again in onFinish; the second call covers
                            // responses that end without reaching onSucceed.
                            mydialog.dismissProgressDialog();
                            if (result.getStatus() == 1) {
                                if (result.getObject().getCart_num() == null) {
                                    tvAmount.setText("购物车");
                                } else {
                                    tvAmount.setText("购物车(" + result.getObject().getCart_num() + ")");
                                }

                            } else {
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                        }

                        @Override
                        public void onFinish() {
                            mydialog.dismissProgressDialog();
                        }
                    });
        }

    }

    /**
     * Requests one page of goods for catId and renders it. Status 1 with a non-null list goes to
     * setDataAdapter, while a null list on an empty screen shows llEmpty instead. refreshComplete
     * runs after success and failure, so the pull-to-refresh header always stops.
     */
    private void getGoodsList(RxAppCompatActivity activity, int catId, int page, int pageSize, boolean isShowProgressDialog) {
        //判断网络
        if (NetUtils.isConnectedMes(activity)) {
            mydialog.showProgressDialog(true, "数据加载中...", this);
            Map<String, String> map = new HashMap<>();
            map.put("token", MyApplication.getInstant().getToken());
            map.put("catId", Integer.toString(catId));
            if (searchGoodsId > 0)
                map.put("goodsId", Integer.toString(searchGoodsId));
            if (searchKey != null)
                map.put("searchKey", searchKey);
            map.put("page", Integer.toString(page));
            map.put("pageSize", Integer.toString(pageSize));
            MyRetrofit
                    .get(activity)
                    .create(GoodsApi.class)
                    .getGoodsList(map)
                    .compose(activity.<Result<ResultModel<GoodsInfo>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<GoodsInfo>() {
                        @Override
                        public void onSucceed(ResultModel<GoodsInfo> result) {
                            if (result.getStatus() == 1) {
                                mydialog.dismissProgressDialog();
                                if (result.getList() != null) {
                                    // Only needed after an earlier empty result hid the list; the
                                    // normal path leaves visibility untouched.
                                    if (mXRecyclerView.getVisibility() == View.GONE) {
                                        mXRecyclerView.setVisibility(View.VISIBLE);
                                        llEmpty.setVisibility(View.GONE);
                                    }

                                    setDataAdapter(result.getList());
                                } else {
                                    // A null list after items are already shown, for example past
                                    // the last page, keeps the current items instead of switching
                                    // to the empty view.
                                    if (data == null || data.size() == 0) {

                                        llEmpty.setVisibility(View.VISIBLE);
                                        mXRecyclerView.setVisibility(View.GONE);

                                    }
                                }

                            } else {
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            mXRecyclerView.refreshComplete();
                        }

                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            mXRecyclerView.refreshComplete();
                        }

                        @Override
                        public void onFinish() {
                            mydialog.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * First call creates data and the adapter and wires item clicks. Later calls clear data when
     * page is 0 and then append, so with 10 items per page a load-more on page 1 gives 20 rows and
     * a refresh back to page 0 gives 10 again.
     */
    private void setDataAdapter(List<GoodsInfo> goodsInfoList) {

        if (adapter == null && data == null) {
            data = new ArrayList<>();

            data.addAll(goodsInfoList);
            adapter = new ProductListAdapter(this, data);
            // onItem opens the spec popup by first fetching the goods' specs; onItemClick opens
            // the goods detail screen with the tapped GoodsInfo.
            adapter.setOnItemClick(new ProductListAdapter.OnClickListener() {
                @Override
                public void onItem(Activity mContext, GoodsInfo goodsInfo, int position) {
                    getGoodsSpec((RxAppCompatActivity) mContext, goodsInfo, true);
                }

                @Override
                public void onItemClick(GoodsInfo goodsInfo) {
                    startActivity(new Intent(ProductListActivity.this, CommodityDetailsActivity.class)
                            .putExtra("goodsInfo", goodsInfo));

                }


            });

            mXRecyclerView.setAdapter(adapter);
        } else {
            if (page == 0)
                data.clear();

            if (goodsInfoList != null) {
                data.addAll(goodsInfoList);
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Fetches spec rows and price entries for one goods by its id. On status 1 it stores them in
     * spec and price, clears map and Specification so picks from a previous goods do not carry
     * over, and then opens the popup.
     */
    private void getGoodsSpec(RxAppCompatActivity activity, GoodsInfo goodsInfo, boolean isShowProgressDialog) {
        //判断网络
        if (NetUtils.isConnectedMes(activity)) {
            mydialog.showProgressDialog(true, "数据加载中...", this);
            Map<String, String> map = new HashMap<>();
            map.put("token", MyApplication.getInstant().getToken());
            map.put("gid", String.valueOf(goodsInfo.getGoods_id()));

            MyRetrofit
                    .get(activity)
                    .create(GoodsApi.class)
                    .getGoodsSpec(map)
                    .compose(activity.<Result<ResultModel<HomePage>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<HomePage>() {
                        @Override
                        public void onSucceed(ResultModel<HomePage> result) {
                            if (result.getStatus() == 1) {
                                mydialog.dismissProgressDialog();
                                spec = result.getObject().get$filter_spec();
                                price = result.getObject().getSpec_goods_price();
                                ProductListActivity.this.map.clear();
                                Specification = "";
                                showPopupWindow(activity, goodsInfo);

                            } else {
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                        }

                        @Override
                        public void onFinish() {
                            mydialog.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Builds a full-screen popup from layout_selection_sort, dims the activity window to alpha 0.8
     * while it is shown, and wires close, quantity, spec, add and buy handlers. spec must already
     * be set, since its size is read to choose the layout path.
     */
    public void showPopupWindow(RxAppCompatActivity activity, final GoodsInfo goodsInfo) {

        // The same LayoutParams object is dimmed here and restored by dismissPop, so every close
        // path must go through dismissPop to bring alpha back to 1.0.
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        final View contentView = LayoutInflater.from(this).inflate(R.layout.layout_selection_sort, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        LayoutInflater.from(this).inflate(R.layout.activity_product_list, null);

        mPopWindow.setAnimationStyle(R.style.anim_popup_dir);

        mPopWindow.setTouchable(true);

        mPopWindow.setFocusable(true);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override

            public void onDismiss() {

                dismissPop(layoutParams);

            }

        });

        // Anchored at the bottom centre of the view with id activity_home, and the popup's
        // anim_popup_dir style is applied.
        mPopWindow.showAtLocation((View) findViewById(R.id.activity_home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        layoutParams.alpha = 0.80f;

        getWindow().setAttributes(layoutParams);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override

            public void onDismiss() {

                dismissPop(layoutParams);


            }

        });

        // A touch that reaches the content view itself closes the popup; returning false lets the
        // event carry on to normal handling.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {

                dismissPop(layoutParams);

                return false;

            }

        });

        Button btnAdd = contentView.findViewById(R.id.btnAdd);
        Button btnBuy = contentView.findViewById(R.id.btnBuy);

        ivSub = contentView.findViewById(R.id.iv_sub);
        ivAdd = contentView.findViewById(R.id.iv_add);
        etGoodsNum = contentView.findViewById(R.id.et_good_num);

        // Spec row names in the map's iteration order; the row position reported by the spec
        // adapter indexes into this list.
        final List keys = new ArrayList<>();//取出接收到的Key值
        ImageView ivShut = contentView.findViewById(R.id.ivShut);
        // Closing resets the quantity to 1 and drops the current choice and pending picks, so the
        // next popup starts fresh.
        ivShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = 1;
                Specification = "";
                dismissPop(layoutParams);

                keys.clear();

                list.clear();
            }
        });


        ivGoodsImage = contentView.findViewById(R.id.ivGoodsImage);
        tvGoodsIntro = contentView.findViewById(R.id.tvGoodsIntro);
        tvGoodsPrice = contentView.findViewById(R.id.tvGoodsPrice);
        tvInventory = contentView.findViewById(R.id.tvInventory);
        tvSpecification = contentView.findViewById(R.id.tvSpecification);

        RecyclerView mRecyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Without specs the goods' own price and stock are shown and goods_num comes from
        // store_count. With specs, price and stock wait for matchSelectedSpec, and the adapter
        // renders one row per key.
        if (spec.size() == 0) {
            Glide.with(this).load(goodsInfo.getOriginal_img()).into(ivGoodsImage);
            tvGoodsPrice.setText("￥ " + String.valueOf(goodsInfo.getShop_price()));
            tvInventory.setText("库存" + String.valueOf(goodsInfo.getStore_count()) + "件");
            goods_num = goodsInfo.getStore_count();
            tvSpecification.setVisibility(View.GONE);
        } else {
            image = goodsInfo.getOriginal_img();
            Glide.with(this).load(goodsInfo.getOriginal_img()).into(ivGoodsImage);

            for (Map.Entry<String, List<$filter_spec>> entry : spec.entrySet()) {
                Log.e(TAG, entry.getKey());
                Log.e(TAG, String.valueOf(entry.getValue()));
                keys.add(entry.getKey());
            }

            popupWindowAdapter = new PopupWindowAdapter(this, spec, price, keys);
            popupWindowAdapter.setOnItemClick(new PopupWindowAdapter.OnClickListener() {

                @Override
                public void onItem(int imageId, String key, String secondKeyValue, int position) {
                    Log.e(TAG, key);
                    Log.e(TAG, key);
                    Log.e(TAG, secondKeyValue);
                    list.clear();
                    ProductListActivity.this.keys = key;

                    // filter_specs must point at the picked row before setImage, because setImage
                    // looks up imageID inside it.
                    filter_specs = spec.get(keys.get(position));
                    imageID = imageId;
                    setImage();
                    setAttribute(ProductListActivity.this.keys, position);
                }

            });

            mRecyclerView.setAdapter(popupWindowAdapter);
        }


        tvGoodsIntro.setText(goodsInfo.getGoods_name());

        // The tags are the only way the shared OnButtonClickListener tells plus from minus.
        ivAdd.setTag("+");

        ivSub.setTag("-");

        etGoodsNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        etGoodsNum.setText(String.valueOf(amount));


        SetViewListener();


        // Checks the typed quantity against stock before adding. An empty field counts as 0 and is
        // refused. With goods_num 5, an amount of 5 or less is added and the popup closes, while 6
        // shows the out-of-stock toast.
        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // With no specs, Specification is still the empty string here, so goodsSpec is
                // sent empty.
                if (spec == null || spec.size() == 0) {
                    amount = TextUtils.isEmpty(etGoodsNum.getText()) ? 0 : Integer.valueOf(etGoodsNum.getText().toString());
                    if (amount == 0) {
                        Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();

                    } else if (amount == goods_num) {
                        requestGoodsAdd(activity, goodsInfo, amount, Specification, 0);
                        dismissPop(layoutParams);
                    } else if (amount >= goods_num) {
                        Toast.makeText(activity, "库存不足！", Toast.LENGTH_SHORT).show();

                    } else {
                        requestGoodsAdd(activity, goodsInfo, amount, Specification, 0);
                        dismissPop(layoutParams);
                    }
                } else {
                    // Goods with specs need a complete choice first; Specification stays empty
                    // until matchSelectedSpec finds a single price key.
                    if (Specification.equals("")) {
                        Toast.makeText(activity, "请选择商品规格！", Toast.LENGTH_SHORT).show();
                    } else {
                        amount = TextUtils.isEmpty(etGoodsNum.getText()) ? 0 : Integer.valueOf(etGoodsNum.getText().toString());
                        if (amount == 0) {
                            Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();

                        } else if (amount == goods_num) {
                            requestGoodsAdd(activity, goodsInfo, amount, Specification, 0);
                            dismissPop(layoutParams);
                        } else if (amount >= goods_num) {
                            Toast.makeText(activity, "库存不足！", Toast.LENGTH_SHORT).show();

                        } else {
                            requestGoodsAdd(activity, goodsInfo, amount, Specification, 0);
                            dismissPop(layoutParams);
                        }
                    }
                }
            }

        });
        for (int i = 0; i < spec.size(); i++) {
            filter_specs = spec.get(keys.get(i));
        }

        // Uses the same quantity and spec checks as add, but instead of calling the cart API it
        // fills price, spec and amount on the GoodsInfo and opens OrderDetailsActivity with it.
        btnBuy.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (spec == null || spec.size() == 0) {
                    amount = TextUtils.isEmpty(etGoodsNum.getText()) ? 0 : Integer.valueOf(etGoodsNum.getText().toString());
                    if (amount == 0) {
                        Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();

                    } else if (amount == goods_num) {
                        // The price is passed as the displayed text, including its currency
                        // prefix, not as a number.
                        goodsInfo.setJiage(tvGoodsPrice.getText().toString());
                        // Goods without specs get a fixed label in place of a spec, and no "value"
                        // extra is sent.
                        goodsInfo.setGuige("未选择规格");
                        goodsInfo.setNum(amount);
                        startActivity(new Intent(activity, OrderDetailsActivity.class)
                                .putExtra("GoodsInfo", goodsInfo)
                        );
                        dismissPop(layoutParams);
                    } else if (amount >= goods_num) {
                        Toast.makeText(activity, "库存不足！", Toast.LENGTH_SHORT).show();

                    } else {
                        goodsInfo.setJiage(tvGoodsPrice.getText().toString());
                        goodsInfo.setGuige("未选择规格");
                        goodsInfo.setNum(amount);
                        startActivity(new Intent(activity, OrderDetailsActivity.class)
                                .putExtra("GoodsInfo", goodsInfo));

                        dismissPop(layoutParams);
                    }
                } else {
                    if (Specification.equals("")) {
                        Toast.makeText(activity, "请选择商品规格！", Toast.LENGTH_SHORT).show();
                    } else {

                        amount = TextUtils.isEmpty(etGoodsNum.getText()) ? 0 : Integer.valueOf(etGoodsNum.getText().toString());
                        if (amount == 0) {
                            Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();

                        } else if (amount == goods_num) {
                            goodsInfo.setJiage(tvGoodsPrice.getText().toString());
                            goodsInfo.setGuige(Specification);
                            goodsInfo.setNum(amount);
                            // The selected-spec label text that matchSelectedSpec set, passed
                            // along as "value".
                            String value = tvSpecification.getText().toString();
                            startActivity(new Intent(activity, OrderDetailsActivity.class)
                                    .putExtra("GoodsInfo", goodsInfo)
                                    .putExtra("value", value));
                            dismissPop(layoutParams);
                        } else if (amount >= goods_num) {
                            Toast.makeText(activity, "库存不足！", Toast.LENGTH_SHORT).show();

                        } else {
                            goodsInfo.setJiage(tvGoodsPrice.getText().toString());
                            goodsInfo.setGuige(Specification);
                            goodsInfo.setNum(amount);
                            String value = tvSpecification.getText().toString();
                            startActivity(new Intent(activity, OrderDetailsActivity.class)
                                    .putExtra("GoodsInfo", goodsInfo)
                                    .putExtra("value", value));
                            dismissPop(layoutParams);
                        }
                    }
                }
            }

        });
    }

    /**
     * Closes the popup and restores full window alpha. Clearing mPopWindow makes any later call do
     * nothing until a new popup is built.
     */
    public void dismissPop(final WindowManager.LayoutParams layoutParams) {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            layoutParams.alpha = 1.0f;
            getWindow().setAttributes(layoutParams);
            mPopWindow = null;
        }
    }


    /**
     * Shows the picked value's own picture when it has a src, otherwise the goods' original image.
     * Nothing changes until a value with an image index has been picked.
     */
    public void setImage() {
        if (imageID != 333) {
            if (filter_specs.get(imageID).getSrc() != null)
                Glide.with(this).load(filter_specs.get(imageID).getSrc()).into(ivGoodsImage);
            else
                Glide.with(this).load(image).into(ivGoodsImage);
        }
    }

    /**
     * Each button gets its own listener instance; the shared behaviour is chosen by the view's
     * tag.
     */
    private void SetViewListener() {

        ivAdd.setOnClickListener(new OnButtonClickListener());

        ivSub.setOnClickListener(new OnButtonClickListener());

    }

    /**
     * 点击 加减 号按钮时触发的点击事件。
     */
    class OnButtonClickListener implements View.OnClickListener {

        @Override

        public void onClick(View view) {
            // An empty field resets the quantity to 1 without applying the button, so the next
            // press starts from 1.
            String etText = etGoodsNum.getText().toString();
            if (etText == null || etText.equals("")) {
                amount = 1;
                etGoodsNum.setText("1");
                return;
            }

            // Plus raises amount by one; the amount < 0 check undoes the step if the int wraps.
            if (view.getTag().equals("+")) {
                amount++;
                if (amount < 0) {
                    amount--;
                } else {
                    // With goods_num 3 and amount 2, plus shows 3. Pressing again makes 4, which
                    // fails the limit, so a toast shows and amount is clamped back to 3 while the
                    // field keeps showing 3. Zero stock refuses any increase.
                    if (spec.size() == 0) {
                        if (goods_num != 0) {
                            if (amount == goods_num) {
                                // Writes the new count and reads it back so amount and the visible
                                // text stay equal.
                                etGoodsNum.setText(String.valueOf(amount));
                                amount = Integer.valueOf(etGoodsNum.getText().toString());
                            } else if (amount >= goods_num) {
                                Toast.makeText(ProductListActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                                amount = goods_num;

                            } else {
                                etGoodsNum.setText(String.valueOf(amount));
                                amount = Integer.valueOf(etGoodsNum.getText().toString());
                            }

                        } else {
                            Toast.makeText(ProductListActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                            amount = goods_num;
                        }

                    } else {
                        // With specs but no complete choice, increases are refused and amount goes
                        // back to 1, since goods_num is not known yet.
                        if (Specification.equals("")) {
                            Toast.makeText(ProductListActivity.this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                            amount = 1;
                        } else {
                            if (goods_num != 0) {
                                if (amount == goods_num) {
                                    etGoodsNum.setText(String.valueOf(amount));
                                    amount = Integer.valueOf(etGoodsNum.getText().toString());

                                } else if (amount >= goods_num) {
                                    Toast.makeText(ProductListActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                                    amount = goods_num;

                                } else {
                                    etGoodsNum.setText(String.valueOf(amount));
                                    amount = Integer.valueOf(etGoodsNum.getText().toString());
                                }

                            } else {
                                Toast.makeText(ProductListActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                                amount = goods_num;
                            }

                        }
                    }
                }

            } else if (view.getTag().equals("-")) {

                // Minus lowers amount by one; the amount < 0 check restores it if it was already
                // 0.
                amount--;
                if (amount < 0) {
                    amount++;
                } else {
                    if (spec.size() == 0) {
                        // Going from 1 to 0 is refused with a toast, and amount is put back to 1.
                        if (amount == 0) {
                            Toast.makeText(ProductListActivity.this, "商品不能为0", Toast.LENGTH_SHORT).show();
                            amount = 1;
                        } else {
                            etGoodsNum.setText(String.valueOf(amount));
                            amount = Integer.valueOf(etGoodsNum.getText().toString());
                        }

                    } else {
                        if (Specification.equals("")) {
                            Toast.makeText(ProductListActivity.this, "请选择商品规格", Toast.LENGTH_SHORT).show();

                        } else {
                            if (amount == 0) {
                                Toast.makeText(ProductListActivity.this, "商品不能为0", Toast.LENGTH_SHORT).show();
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

    /**
     * Records the value picked at position. Once every spec row has a pick, it narrows the price
     * keys to those holding each picked value as one of their "_"-joined ids. Example: picks "12"
     * and "15" against keys "12_15", "12_16", "13_15" leave "12_15" and "12_16" after "12" and then
     * only "12_15" after "15". A short value does not match inside a longer id.
     */
    private void matchSelectedSpec(final String keys, final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Runs on the UI thread because it writes the popup's text views and fields that
                // the click handlers also read.
                final String key2 = "";
                map.put(position, keys);
                // Every call appends all current picks again, so list can hold repeats. With two
                // rows, picking "12" gives ["12"], which is one short, and no match is tried.
                // Picking "15" next gives ["12","12","15"], which dedupes to two values and
                // triggers matching.
                for (String value : map.values()) {
                    list.add(value);
                }
                if (list.size() > 2) {
                    Set<String> hs = new HashSet<>(list);
                    list = new ArrayList<>(hs);
                }

                List<String> candidateKeys = new ArrayList<>();
                // Matching starts only when the number of distinct picked values equals the number
                // of spec rows; every key in price starts as a candidate.
                if (list.size() == spec.size()) {
                    List<String> matchedKeys = new ArrayList<>();
                    for (String key : price.keySet()) {
                        candidateKeys.add(key);
                    }
                    for (String value : list) {
                        for (int j = 0; j < candidateKeys.size(); j++) {
                            String key = candidateKeys.get(j);
                            if (("_" + key + "_").contains("_" + value + "_")) {
                                matchedKeys.add(key);
                            }
                            // With a single candidate left, scanning stops; each remaining value is
                            // still checked against that one key.
                            if (candidateKeys.size() == 1) {
                                break;
                            }
                        }

                        candidateKeys.clear();
                        candidateKeys.addAll(matchedKeys);
                        matchedKeys.clear();

                    }
                    // Exactly one surviving key fixes the choice: price, stock and label come from
                    // its entry, Specification and goods_num are updated, and list is cleared.
                    // Zero or several survivors change nothing, so Specification keeps its
                    // previous value.
                    if (candidateKeys.size() == 1) {
                        tvGoodsPrice.setText("￥ " + price.get(candidateKeys.get(0)).getPrice());
                        tvInventory.setText("库存" + String.valueOf(price.get(candidateKeys.get(0)).getStore_count()) + "件");
                        tvSpecification.setText("已选择" + price.get(candidateKeys.get(0)).getKey_name());
                        SpecificationValue = price.get(candidateKeys.get(0)).getKey();
                        Specification = candidateKeys.get(0);
                        goods_num = price.get(candidateKeys.get(0)).getStore_count();
                        key1 = "";
                        candidateKeys.clear();
                        list.clear();
                    }


                }
            }
        });
    }

    /**
     * Counts how often each character occurs by incrementing a per-character total, starting at 1
     * on first sight. For "aab" it returns {a=2, b=1}, and an empty string gives an empty map.
     */
    public static Map<Character, Integer> getCharMaps(String s) {
        Map<Character, Integer> maps = new HashMap<Character, Integer>();
        for (int i = 0; i < s.length(); i++) {
            char temp = s.charAt(i);

            Integer count = maps.get(temp);
            int value = (count == null ? 1 : count + 1);
            maps.put(temp, value);
        }
        return maps;
    }

    /**
     * matchSelectedSpec runs on a new thread after a 100 ms pause and posts its work to the UI
     * thread, so map, list and the views are touched only on the main thread. If the sleep is
     * interrupted, the pick is not applied.
     */
    private void setAttribute(final String keys, final int position) {//不固定二级属性

        // The pause happens on a background thread, so the UI thread is not blocked while the pick
        // waits to be applied.
        Thread thread = new Thread() {

            public void run() {
                try {
                    sleep(100);
                    matchSelectedSpec(keys, position);

                } catch (InterruptedException e) {

                    e.printStackTrace();

                }

            }

        };

        thread.start();
    }

    /**
     * Adds goods to the cart with a quantity, the matched spec key and the token. A non-positive
     * amount is sent as 1, and point is always "0". Each call in this class passes couponType 0,
     * which refreshes the cart count and shows a toast on success.
     */
    private void requestGoodsAdd(RxAppCompatActivity activity, final GoodsInfo goodsInfo, int amount, String Specification, final int couponType) {
        //判断网络
        if (NetUtils.isConnectedMes(activity)) {
            mydialog.showProgressDialog(false, "商品添加中...", this);
            Map<String, String> map = new HashMap<>();
            map.put("goodsId", Integer.toString(goodsInfo.getGoods_id()));
            // A non-positive amount is sent as a quantity of 1.
            if (amount > 0) {
                map.put("goodsNum", String.valueOf(amount));
            } else {
                map.put("goodsNum", "1");
            }
            map.put("point","0");
            map.put("goodsSpec", Specification);
            map.put("token", MyApplication.getInstant().getToken());


            MyRetrofit
                    .get(activity)
                    .create(GoodsApi.class)
                    .addCart(map)
                    .compose(activity.<Result<ResultModel<Other>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Other>() {
                        @Override
                        public void onSucceed(ResultModel<Other> result) {
                            if (result.getStatus() == 1) {
                                if (couponType == 0) {
                                    // Re-fetching the count keeps the cart label in step with the
                                    // item just added.
                                    getShoppingNumber(activity);
                                    Toast.makeText(activity, "商品添加成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    // For other coupon types, the GoodsInfo is filled from the
                                    // popup's current price and spec text plus the cartId returned
                                    // by the server, and then the order screen opens.
                                    goodsInfo.setJiage(tvGoodsPrice.getText().toString());
                                    goodsInfo.setGuige(tvSpecification.getText().toString());
                                    goodsInfo.setNum(amount);
                                    goodsInfo.setCartId(result.getObject().getCartId());
                                    startActivity(new Intent(activity, OrderDetailsActivity.class).putExtra("GoodsInfo", goodsInfo));
                                }
                            } else {
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                        }

                        @Override
                        public void onFinish() {
                            mydialog.dismissProgressDialog();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled. tvAmount is also registered with this listener, but its
        // clicks reach default and do nothing.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the same source from page 0; setDataAdapter sees page 0 and replaces the current
        // rows instead of appending.
        page = 0;
        isShowProgressDialog = false;
        if (id == 0) {
            getGoodsList(this, category.getId(), page, pageSize, isShowProgressDialog);
        } else if (id == 1) {
            getGoodsList(this, Integer.valueOf(sowingMap.getType_id()), page, pageSize, isShowProgressDialog);
        } else if (id == 2) {
            getGoodsList(this, classify.getId(), page, pageSize, isShowProgressDialog);
        } else if (id == 3) {
            getGoodsList(this, hot.getId(), page, pageSize, isShowProgressDialog);
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // The page number is advanced before the request is sent, so the request asks for the next
        // page.
        page++;
        isShowProgressDialog = false;
        if (id == 0) {
            getGoodsList(this, category.getId(), page, pageSize, isShowProgressDialog);
        } else if (id == 1) {
            getGoodsList(this, Integer.valueOf(sowingMap.getType_id()), page, pageSize, isShowProgressDialog);
        } else if (id == 2) {
            getGoodsList(this, classify.getId(), page, pageSize, isShowProgressDialog);
        } else if (id == 3) {
            getGoodsList(this, hot.getId(), page, pageSize, isShowProgressDialog);
        }


        // Called right after the request is sent, not when the response arrives, so the footer
        // stops as soon as loading begins.
        mXRecyclerView.loadMoreComplete();
    }


}
