/*
 * Loads one product by goods id, shows it, and lets the user choose a spec and quantity in a popup
 * before adding it to the cart or going on to the order screen. onCreate takes the id from the
 * first of three intent extras that is present, then requests the details (text, banner or
 * fallback image, embedded web page) and the cart count. An add or buy tap fetches the spec groups
 * and the price map into spec and price and opens the popup. Each option tap records the pick per
 * group in map; after a short delay matchSelectedSpec narrows the price keys to one combination
 * and sets Specification, the shown price and stock, and goods_num. The quantity buttons and the
 * confirm button read those shared fields, so the spec request must finish before the popup is
 * built and a match must happen before spec-dependent checks pass.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.classify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.$filter_spec;
import com.zensaren.adminxtx.entity.Carousel;
import com.zensaren.adminxtx.entity.Cart_num;
import com.zensaren.adminxtx.entity.Details;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.entity.HomeCommodity;
import com.zensaren.adminxtx.entity.HomePage;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.SowingMap;
import com.zensaren.adminxtx.entity.spec_goods_price;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
import com.zensaren.adminxtx.util.Mydialog;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;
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
 * <p>描述：商品详情</p>
 */
public class CommodityDetailsActivity extends RxAppCompatActivity implements View.OnClickListener {
    private static final String TAG = CommodityDetailsActivity.class.getName();
    /**
     * Minimum gap in milliseconds between accepted add or buy taps, measured against lastClickTime
     * in onClick.
     */
    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击间隔
    ImageView ivBack;
    ImageView ivImage;
    ConvenientBanner image;
    TextView tvDetails;
    TextView tvGoodsRemark;
    TextView tvPrice;
    TextView tvIntroduce;
    TextView tvDate;
    TextView tvAmount;
    Button btnAdd;  //加入购物车
    Button btnBuy;  //立即购买
    LinearLayout llItem;
    LinearLayout line1;
    /**
     * Set only when a details response carries goods_info; while it is null, add and buy taps
     * return without a request.
     */
    Details details;
    List<Details> list = new ArrayList<>();
    int page = 0;
    int pageSize = 10;
    public String key1 = "";
    HomeCommodity commodity;
    GoodsInfo goodsInfo;
    SowingMap sowingMap;
    PopupWindowAdapter popupWindowAdapter;
    ImageView ivAdd;  //增加按钮
    ImageView ivSub;   //减少按钮
    EditText etGoodsNum;
    ImageView ivGoodsImage;
    TextView tvGoodsIntro;
    TextView tvGoodsPrice;
    TextView tvInventory;
    TextView tvSpecification;
    /**
     * Option keys gathered from map for one match attempt; cleared on every option tap and after a
     * full match.
     */
    List<String> values = new ArrayList<>();
    /**
     * Spec group position to the option key last picked in that group, so a new pick in the same
     * group replaces the old one; entries stay for the life of the activity.
     */
    Map<Integer, String> map = new HashMap<>();
    List<Carousel> data;
    /**
     * Original image URL saved when the popup opens with spec groups, used by setImage when an
     * option has no picture.
     */
    String images = null;
    Mydialog mydialog = new Mydialog();
    private long lastClickTime = 0;
    /**
     * Key into price for the matched combination, filled only by a full match; it is sent as
     * goodsSpec and passed to the order screen.
     */
    String Specification = "";    //规格参数
    /**
     * Quantity kept across popup openings; it starts at 1, the plus and minus buttons change it,
     * and confirm re-reads it from the text field.
     */
    private int amount = 1;
    /**
     * 333 marks that no option has been tapped yet; setImage loads nothing while it holds that
     * value.
     */
    int imageID = 333;
    /**
     * Options of one spec group; setImage indexes it with imageID.
     */
    List<$filter_spec> filter_specs = new ArrayList<>();
    /**
     * Id taken from the intent in onCreate; the web page URL is built from it rather than from
     * details.
     */
    int goodsId;
    private PopupWindow mPopWindow;
    String keys;
    /**
     * Keys are option ids joined with "_", as matched in matchSelectedSpec; each entry gives
     * price, stock and a display name.
     */
    Map<String, spec_goods_price> price;
    /**
     * Spec group name to that group's options; its size is the number of picks a full match needs.
     */
    Map<String, List<$filter_spec>> spec;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Stock cap for quantity checks: the product stock when there are no spec groups, the matched
     * combination's stock otherwise; it stays 0 until one of these is set.
     */
    int goods_num = 0;  //库存


    /**
     * Binds all views and click listeners before any request starts, since the response callbacks
     * write into these views.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        image = (ConvenientBanner) findViewById(R.id.image);
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        tvGoodsRemark = (TextView) findViewById(R.id.tvGoodsRemark);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnBuy = (Button) findViewById(R.id.btnBuy);
        btnAdd.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        llItem = (LinearLayout) findViewById(R.id.llItem);


        line1 = (LinearLayout) findViewById(R.id.line1);
        // The three extras are alternative entry points; only one is expected to supply the goods
        // id.
        commodity = getIntent().getParcelableExtra("commodity");
        goodsInfo = getIntent().getParcelableExtra("goodsInfo");
        sowingMap = getIntent().getParcelableExtra("sowingMap");
        ivBack.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // The extras are tried in order and the first non-null one supplies the id; with none
        // present no details load, details stays null and the add and buy buttons do nothing.
        if (commodity != null) {
            goodsId = Integer.valueOf(commodity.getGoods_id());
            getGoodsDetails(this, Integer.valueOf(commodity.getGoods_id()), true);
        } else if (goodsInfo != null) {
            goodsId = Integer.valueOf(goodsInfo.getGoods_id());
            getGoodsDetails(this, Integer.valueOf(goodsInfo.getGoods_id()), true);
        } else if (sowingMap != null) {
            // A carousel entry carries the goods id in its type_id field.
            goodsId = Integer.valueOf(sowingMap.getType_id());
            getGoodsDetails(this, Integer.valueOf(sowingMap.getType_id()), true);
        }
        // The cart count request runs independently of the details request; both share the same
        // progress dialog object.
        getShoppingNumber(this);

    }

    //获得购物车商品数量
    private void getShoppingNumber(final RxAppCompatActivity activity) {

        // 判断网络
        if (!NetUtils.isConnectedMes(activity)) {
            return;
        }
        // The dialog is dismissed both in onSucceed and in onFinish, so it closes whichever
        // callback runs.
        mydialog.showProgressDialog(true, "数据加载中...", this);
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApplication.getInstant().getToken());
        MyRetrofit.get(activity).create(GoodsApi.class).getGoodsNum(map)
                .compose(activity.<Result<ResultModel<Cart_num>>>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<Cart_num>() {

                    @Override
                    public void onSucceed(ResultModel<Cart_num> resultModel) {
                        mydialog.dismissProgressDialog();
                        if (resultModel.getStatus() == 1) {
                            // A null count shows the plain cart label, otherwise the count in
                            // brackets, for example 3 gives "购物车(3)".
                            if(resultModel.getObject().getCart_num()==null){
                                tvAmount.setText("购物车");
                            }else {
                                tvAmount.setText("购物车(" + resultModel.getObject().getCart_num() + ")");
                            }

                        } else {
                            // Any status other than 1 shows the server's message and leaves the
                            // label unchanged.
                            Toast.makeText(activity, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        mydialog.dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }

    /**
     * 显示商品详情
     */
    private void getGoodsDetails(final RxAppCompatActivity activity, final int gid, boolean isShow) {

        // 判断网络
        if (!NetUtils.isConnectedMes(activity)) {
            // With no connection nothing is requested and the screen keeps its empty layout.
            return;
        }
        mydialog.showProgressDialog(true, "数据加载中...", this);
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApplication.getInstant().getToken());
        // The id goes as a decimal string under "gid"; the isShow argument is not read here.
        map.put("gid", Integer.toString(gid));
        MyRetrofit.get(activity).create(GoodsApi.class).getGoodsDetails(map)
                .compose(activity.<Result<ResultModel<HomePage>>>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<HomePage>() {

                    @Override
                    public void onSucceed(ResultModel<HomePage> resultModel) {
                        mydialog.dismissProgressDialog();
                        if (resultModel.getStatus() == 1) {

                            // When goods_info is missing, details keeps its earlier value, which
                            // is null on first load.
                            if (resultModel.getObject().getGoods_info() != null) {
                                details = resultModel.getObject().getGoods_info();
                                setGoodsDetails(details);  //商品详情
                            }
                            if (resultModel.getObject().getGoods_images() != null) {
                                // The image list is stored in data and handed to the banner; a
                                // present but empty list still takes this branch rather than the
                                // fallback.
                                data = resultModel.getObject().getGoods_images();
                                setUpByImage(data);
                            } else {  //没有轮播图片时只显示原图
                                image.setVisibility(View.GONE);
                                ivImage.setVisibility(View.VISIBLE);
                                // The fallback image is read from details, which is only filled
                                // when goods_info came back in this response; without it none loads.
                                if (details != null)
                                    Glide.with(activity).load(details.getOriginal_img()).into(ivImage);

                            }
                        } else {
                            // Non-1 status shows the server message and leaves all views as laid
                            // out.
                            Toast.makeText(activity, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        mydialog.dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }


    /**
     * 填充商品详情
     *
     * @param details
     */
    private void setGoodsDetails(Details details) {

        // The delivery line is set only when the flag equals 1; otherwise tvDate keeps its layout
        // text. A value of 3 days gives "3天后发货".
        if (details.getSpecify_delivery_date() == 1) {    //指定发货日期
            switch (details.getGoods_delivery_date()) {
                case 0:  //当天发货
                    tvDate.setText("当天发货");
                    break;
                case 1:  //一天之后
                    tvDate.setText("明天发货");
                    break;
                default: //其他时间
                    tvDate.setText(details.getGoods_delivery_date() + "天后发货");
                    break;
            }
        }
        // The remark row is hidden for an empty remark so it takes no space.
        if (!StringUtils.isEmpty(details.getGoods_remark())) {
            tvGoodsRemark.setText(details.getGoods_remark());
            tvGoodsRemark.setVisibility(View.VISIBLE);
        } else {
            tvGoodsRemark.setVisibility(View.GONE);
        }

        tvDetails.setText(details.getGoods_name());
        tvPrice.setText("￥" + details.getShop_price());
        // Swaps the placeholder row for the filled detail row once data has arrived.
        llItem.setVisibility(View.GONE);
        line1.setVisibility(View.VISIBLE);

        // The rich description comes from the server as a web page rather than from the details
        // fields.
        String url = MyRetrofit.GANK_URL + "mobile/goods/goodsDetail/goodsId/" + goodsId;
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient());


    }

    /**
     * 绑定商品图片
     *
     * @param data
     */
    private void setUpByImage(List<Carousel> data) {

        // Pages rotate every 3000 ms with a two-drawable indicator; each page's view comes from
        // NetworkImageHolderView2, and taps on a page are received but not acted on.
        image.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView2();
                    }
                }, data).startTurning(3000)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });
    }

    /**
     * 轮播图
     */
    public class NetworkImageHolderView2 implements Holder<Carousel> {
        /**
         * The view created by createView and reused by UpdateUI for each page this holder shows.
         */
        ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches each picture to fill the banner page regardless of its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Carousel entity) {

            // Only http or https URLs are passed to Glide; a null entry or any other URL leaves
            // the view as it is.
            if (entity != null && URLUtil.isNetworkUrl(entity.getImage_url())) {
                String image_url = entity.getImage_url();
                Glide.with(context).load(image_url).into(imageView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back, add and buy ids are handled; other views registered here fall through
        // with no action.
        switch (view.getId()) {
            case R.id.ivBack:     //返回
                finish();
                break;
            case R.id.btnAdd://加入购物车
                // The add and buy buttons share one timestamp, so a buy tap within 500 ms of an
                // accepted add tap is ignored as well.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (details == null) {
                    return;
                }
                // The last argument selects the popup mode: 0 for add to cart, 1 for buy now.
                getGoodsSpec(this, details.getGoods_id(), true, 0);
                break;
            case R.id.btnBuy: //立即购买
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (details == null) {
                    return;
                }
                getGoodsSpec(this, details.getGoods_id(), true, 1);
                break;
        }
    }


    /**
     * 商品规格
     *
     * @param activity
     * @param isShow
     */

    private void getGoodsSpec(final RxAppCompatActivity activity, final int gid, boolean isShow, final int type) {

        // 判断网络
        if (!NetUtils.isConnectedMes(activity)) {
            return;
        }
        // Opening the dialog before the request shows progress while the spec data loads; onFinish
        // closes it on every outcome.
        mydialog.showProgressDialog(true, "数据加载中...", this);
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApplication.getInstant().getToken());
        map.put("gid", Integer.toString(gid));
        MyRetrofit.get(activity).create(GoodsApi.class).getGoodsSpec(map)
                .compose(activity.<Result<ResultModel<HomePage>>>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<HomePage>() {

                    @Override
                    public void onSucceed(ResultModel<HomePage> resultModel) {
                        if (resultModel.getStatus() == 1) {
                            mydialog.dismissProgressDialog();
                            // Both maps are replaced on every add or buy tap, so the popup always
                            // reflects the latest spec response.
                            spec = resultModel.getObject().get$filter_spec();
                            price = resultModel.getObject().getSpec_goods_price();
                            // The popup is built only after both maps are set, since
                            // showPopupWindow reads spec immediately.
                            showPopupWindow(activity, details, type);
                        } else {
                            // On a non-1 status no popup opens and the server message is shown.
                            Toast.makeText(activity, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFinish() {
                        mydialog.dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
    }


    //弹出立即购买，加入购物车 PopupWindow
    public void showPopupWindow(final RxAppCompatActivity activity, final Details details, final int type) {

        // The same attributes object is dimmed here and restored by dismissPop, so all dismiss
        // paths reset the window alpha.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_buy_dialog, null);
        // A full-screen focusable popup; its root view covers the activity so touches outside the
        // inner panel reach the root's touch listener.
        mPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        // 设置可触摸、可获取焦点
        mPopWindow.setAnimationStyle(R.style.anim_popup_dir);
        LayoutInflater.from(this).inflate(R.layout.activity_commodity_details, null);
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop(lp);
            }
        });

        // The popup is shown over the activity's root view, anchored at the bottom centre.
        mPopWindow.showAtLocation((View) findViewById(R.id.activity_home),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Dims the activity behind the popup; dismissPop sets alpha back to 1.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // PopupWindow消失时，恢复原来的透明度
                dismissPop(lp);
            }
        });
        // A touch that reaches the popup's root view closes it; returning false lets the touch go
        // on to normal handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPop(lp);
                return false;
            }
        });
        // Group names in the order spec yields them; the adapter and the option callback both use
        // this order, so a position indexes the same group in each.
        final List<String> lists = new ArrayList<>();
        Button btnBuy = (Button) view.findViewById(R.id.btnBuy); //确认按钮
        ImageView ivShut = (ImageView) view.findViewById(R.id.ivShut);  //关闭按钮
        tvGoodsIntro = (TextView) view.findViewById(R.id.tvGoodsIntro);
        tvGoodsPrice = (TextView) view.findViewById(R.id.tvGoodsPrice);
        tvInventory = (TextView) view.findViewById(R.id.tvInventory);
        tvSpecification = (TextView) view.findViewById(R.id.tvSpecification);
        ivShut.setOnClickListener(new View.OnClickListener() {//关闭按钮
            @Override
            public void onClick(View view) {
                dismissPop(lp);
                // Clearing the names on close keeps a later popup from reusing this list.
                lists.clear();
            }
        });

        ivGoodsImage = (ImageView) view.findViewById(R.id.ivGoodsImage);     //产品图片
        ivSub = (ImageView) view.findViewById(R.id.iv_sub);                   //减号
        ivAdd = (ImageView) view.findViewById(R.id.iv_add);                   //加号
        etGoodsNum = (EditText) view.findViewById(R.id.et_good_num);          //商品个数
        tvGoodsIntro = (TextView) view.findViewById(R.id.tvGoodsIntro);
        tvGoodsIntro.setText(details.getGoods_name());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);   //商品规格信息
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(this);
        mLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager3);


        // With no spec groups the popup shows the product's own image, price and stock, hides the
        // spec line, and caps quantity by the product stock.
        if (spec.size() == 0) {  //没有规格参数数据

            Glide.with(this).load(details.getOriginal_img()).into(ivGoodsImage);
            tvGoodsPrice.setText("￥ " + details.getShop_price());
            tvInventory.setText("库存" + String.valueOf(details.getStore_count()) + "件");
            tvSpecification.setVisibility(View.GONE);
            goods_num = details.getStore_count();

        } else {  //有规格参数数据
            // Saved so setImage can fall back to the original picture when a chosen option has no
            // image.
            images = details.getOriginal_img();
            Glide.with(this).load(details.getOriginal_img()).into(ivGoodsImage);
            // Key order depends on the map type returned by the response, and that order fixes
            // each group's position.
            for (String key : spec.keySet()) {  //得到规格数据的名称
                Log.e(TAG, key);
                Log.e(TAG, String.valueOf(spec.get(key)));
                lists.add(key);
            }
            popupWindowAdapter = new PopupWindowAdapter(this, spec, price, lists);
            popupWindowAdapter.setOnItemClick(new PopupWindowAdapter.OnClickListener() {
                @Override
                public void onItem(int id, String key, String optionName, int position) {
                    Log.e(TAG, String.valueOf(id));
                    Log.e(TAG, key);
                    Log.e(TAG, optionName);
                    //切换图片
                    keys = key;
                    // Switches filter_specs to the tapped group so imageID indexes the right
                    // option list.
                    filter_specs = spec.get(lists.get(position));
                    imageID = id;
                    setImage();
                    // Clearing values before each match means each attempt is rebuilt only from
                    // map.
                    values.clear();
                    // Starts the delayed match on a worker thread; results reach the views through
                    // the UI thread.
                    setAttribute(keys,position);
                }
            });
            recyclerView.setAdapter(popupWindowAdapter);
        }


        // The tags let one listener class tell the plus and minus buttons apart.
        ivAdd.setTag("+");
        ivSub.setTag("-");
        etGoodsNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Shows the quantity kept from any earlier popup on this screen rather than resetting it
        // to 1.
        etGoodsNum.setText(String.valueOf(amount));
        SetViewListener();
        // The confirm button's colour follows the mode chosen by the add or buy tap.
        if (type == 0) {
            btnBuy.setBackgroundColor(Color.parseColor("#FF7139"));
        } else {
            btnBuy.setBackgroundColor(Color.parseColor("#FF4902"));
        }
        btnBuy.setOnClickListener(new View.OnClickListener() {//确认按钮
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    try {
                        if (spec != null && spec.size() != 0) {
                            // An empty Specification means spec groups exist but no full match has
                            // been made yet. Only a successful match in matchSelectedSpec fills it.
                            if (Specification.equals("")) {
                                Toast.makeText(activity, "请选择商品规格！", Toast.LENGTH_SHORT).show();
                            } else {
                                // Empty or non-numeric text makes Integer.valueOf throw; the catch
                                // below swallows it and the tap does nothing.
                                amount = Integer.valueOf(etGoodsNum.getText().toString());
                                if (amount == 0) {
                                    Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The two tests together mean amount greater than goods_num: with
                                // stock 5, a quantity of 5 passes and 6 is rejected.
                                if (amount != goods_num && amount >= goods_num) {
                                    Toast.makeText(activity, "库存不足！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Mode 0 uses status 0, so on success the cart count is refreshed
                                // and a toast is shown.
                                requestGoodsAdd(activity, details, amount, Specification, 0);
                                dismissPop(lp);

                            }
                        } else {
                            // Without spec groups no spec pick is needed; the quantity is checked
                            // against the product stock from details.
                            amount = Integer.valueOf(etGoodsNum.getText().toString());
                            if (amount == 0) {
                                Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (amount != goods_num && amount >= goods_num) {
                                Toast.makeText(activity, "库存不足！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Specification is passed as it stands, since no match sets it when
                            // the product has no spec groups.
                            requestGoodsAdd(activity, details, amount, Specification, 0);
                            dismissPop(lp);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (type == 1) {
                    try {
                        if (spec != null && spec.size() != 0) {
                            if (Specification.equals("")) {
                                Toast.makeText(activity, "请选择商品规格！", Toast.LENGTH_SHORT).show();
                            } else {
                                amount = Integer.valueOf(etGoodsNum.getText().toString());
                                if (amount == 0) {
                                    Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (amount != goods_num && amount >= goods_num) {
                                    Toast.makeText(activity, "库存不足！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The shown price text, including its currency prefix, the matched
                                // key and the quantity travel to the order screen inside Details.
                                details.setJiage(tvGoodsPrice.getText().toString());
                                details.setGuige(Specification);
                                details.setNum(amount);
                                // The visible selection line goes along as a separate "value"
                                // extra for display.
                                String value = tvSpecification.getText().toString();
                                startActivity(new Intent(activity, OrderDetailsActivity.class).putExtra("Details", details).putExtra("value", value));
                                dismissPop(lp);
                            }
                        } else {
                            amount = Integer.valueOf(etGoodsNum.getText().toString());
                            if (amount == 0) {
                                Toast.makeText(activity, "商品数量不能为0", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (amount != goods_num && amount >= goods_num) {
                                Toast.makeText(activity, "库存不足！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            details.setJiage(tvGoodsPrice.getText().toString());
                            // A fixed label stands in for the spec name when the product has none.
                            details.setGuige("未选择规格");
                            details.setNum(amount);
                            // No "value" extra is sent in this branch, since there is no selection
                            // line to show.
                            startActivity(new Intent(activity, OrderDetailsActivity.class).putExtra("Details", details));
                            dismissPop(lp);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        });
        // 保存最后一个规格分组的数据；点选时换成所点分组的数据，用于切换图片
        for (int i = 0; i < spec.size(); i++) {
            // After this loop filter_specs holds the options of the last group in lists.
            filter_specs = spec.get(lists.get(i));
        }
    }

    /**
     * 消失PopupWindow
     *
     * @param lp
     */
    public void dismissPop(WindowManager.LayoutParams lp) {
        // Nulling the field after restoring alpha makes later calls return at once; the popup's
        // dismiss listener also routes here.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            mPopWindow = null;
        }
    }

    public void setImage() {
        // Until an option is tapped, the image loaded when the popup opened stays in place.
        if (imageID != 333) {
            // imageID comes from the adapter callback and indexes the tapped group's filter_specs.
            // A null src falls back to the original image saved when the popup opened.
            if (filter_specs.get(imageID).getSrc() != null) {
                // For example, imageID 2 loads the third option's picture from the tapped group.
                Glide.with(this).load(filter_specs.get(imageID).getSrc()).into(ivGoodsImage);
            } else {
                Glide.with(this).load(images).into(ivGoodsImage);
            }
        }
    }

    /**
     * 注册监听事件
     */
    private void SetViewListener() {
        // Each button gets its own listener instance; behaviour is picked by the button's tag.
        ivAdd.setOnClickListener(new OnButtonClickListener());
        ivSub.setOnClickListener(new OnButtonClickListener());
    }

    /**
     * Description：按钮操作
     */
    class OnButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Empty text resets the quantity to 1 in both the field and amount.
            String account = etGoodsNum.getText().toString();
            if (account != null && !account.equals("")) { // 购买数量不为空
                if (v.getTag().equals("+")) {  // 点击增加按钮
                    // The step starts from the amount field, not from the text, so a typed value
                    // is replaced: text 7 with amount 3 becomes 4 after a plus tap.
                    amount++;

                    // Stepping past Integer.MAX_VALUE wraps negative; the step is undone and
                    // nothing is shown.
                    if (amount < 0) {
                        amount--;
                        return;
                    }
                    // Without spec groups the cap is the product stock; with stock 3 and amount 3,
                    // a plus tap gives 4, shows the stock message and sets amount back to 3 with
                    // the text unchanged.
                    if (spec.size() == 0) {  //判断是否有规格
                        if (goods_num != 0) {
                            if (amount != goods_num && amount >= goods_num) {
                                Toast.makeText(CommodityDetailsActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                                amount = goods_num;
                                return;
                            } else {
                                etGoodsNum.setText(String.valueOf(amount));
                                amount = Integer.valueOf(etGoodsNum.getText().toString());
                            }
                        } else {
                            // Zero stock blocks any increase and sets amount to 0 while the text
                            // keeps its old value.
                            Toast.makeText(CommodityDetailsActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                            amount = goods_num;
                            return;
                        }
                    } else {  //判断是否选择了规格
                        // With spec groups but no full match yet, the step is refused and amount
                        // goes back to 1.
                        if (Specification.equals("")) {
                            Toast.makeText(CommodityDetailsActivity.this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                            amount = 1;
                            return;
                        } else {  //有规格
                            // After a match the cap is the matched combination's stock in
                            // goods_num.
                            if (goods_num != 0) {  //库存不为0
                                if (amount != goods_num && amount >= goods_num) {
                                    Toast.makeText(CommodityDetailsActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                                    amount = goods_num;
                                    return;
                                } else {
                                    etGoodsNum.setText(String.valueOf(amount));
                                    amount = Integer.valueOf(etGoodsNum.getText().toString());
                                }
                            } else {
                                Toast.makeText(CommodityDetailsActivity.this, "库存不足！", Toast.LENGTH_SHORT).show();
                                amount = goods_num;
                                return;
                            }
                        }
                    }
                } else if (v.getTag().equals("-")) { // 点击减少按钮
                    // The minus path mirrors the plus path; going below zero is undone.
                    amount--;
                    if (amount < 0) {
                        amount++;
                        return;
                    }

                    if (spec.size() == 0) {  //判断是否有规格参数
                        // Reaching 0 is refused: from 1, a minus tap yields 0, shows the message
                        // and sets amount back to 1.
                        if (amount == 0) {
                            Toast.makeText(CommodityDetailsActivity.this, "商品不能为0", Toast.LENGTH_SHORT).show();
                            amount = 1;
                            return;
                        }
                        etGoodsNum.setText(String.valueOf(amount));
                        amount = Integer.valueOf(etGoodsNum.getText().toString());
                    } else {  //有规格参数
                        if (Specification.equals("")) { //未选规格
                            Toast.makeText(CommodityDetailsActivity.this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (amount == 0) {
                            Toast.makeText(CommodityDetailsActivity.this, "商品不能为0", Toast.LENGTH_SHORT).show();
                            amount = 1;
                            return;
                        }
                        // Writing the text and reading it back keeps amount and the field in step.
                        etGoodsNum.setText(String.valueOf(amount));
                        amount = Integer.valueOf(etGoodsNum.getText().toString());
                    }

                }
            } else {
                // An empty field is treated as a request for the default quantity of 1.
                amount = 1;
                etGoodsNum.setText("1");
            }

        }
    }

    /**
     * 添加商品到购物车
     *
     * @param activity
     * @param amount
     * @param Specification
     */
    private void requestGoodsAdd(final RxAppCompatActivity activity, final Details details, final int amount, String Specification, final int status) {

        // 判断网络
        if (!NetUtils.isConnectedMes(activity)) {
            return;
        }
        // The dialog opens before the request is built, so its text shows while the add request
        // runs.
        mydialog.showProgressDialog(false, "商品添加中...", this);
        Map<String, String> map = new HashMap<>();
        if (details == null) {
            return;
        }
        map.put("goodsId", Integer.toString(details.getGoods_id()));
        // Zero or negative quantities are sent as 1.
        if (amount > 0) {
            map.put("goodsNum", String.valueOf(amount));
        } else {
            map.put("goodsNum", "1");
        }
        // The point value is always sent as "0" from this screen.
        map.put("point", "0");
        // A null spec key stops the request before it is sent; an empty key is still sent.
        if (Specification == null)
            return;
        map.put("goodsSpec", Specification);
        map.put("token", MyApplication.getInstant().getToken());
        MyRetrofit.get(activity).create(GoodsApi.class).addCart(map)
                .compose(activity.<Result<ResultModel<Other>>>bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<Other>() {

                    @Override

                    public void onSucceed(ResultModel<Other> resultModel) {
                        if (resultModel.getStatus() == 1) {
                            // status 0 is the add-to-cart mode and only refreshes the cart count;
                            // any other value continues to the order screen with the new cart id.
                            if (status == 0) {
                                getShoppingNumber(activity);
                                Toast.makeText(activity, "商品添加成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // The shown price and selection text are copied into Details so
                                // the order screen shows what was on the popup.
                                details.setJiage(tvGoodsPrice.getText().toString());
                                details.setGuige(tvSpecification.getText().toString());
                                details.setNum(amount);
                                details.setCartId(resultModel.getObject().getCartId());
                                startActivity(new Intent(activity, OrderDetailsActivity.class).putExtra("Details", details));
                            }
                        } else {
                            Toast.makeText(activity, resultModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Unlike the other requests on this screen, a failure here is reported to
                        // the user.
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        mydialog.dismissProgressDialog();
                    }
                });
    }

    private void matchSelectedSpec(final String key,final int position) {

        // Posting to the UI thread lets this run touch views and the shared fields after the
        // worker thread's delay.
        runOnUiThread(new Runnable() {

            String key2;

            @Override
            public void run() {

                // Records this group's pick, replacing any earlier pick for the same position,
                // then rebuilds values from every group's latest pick.
                map.put(position,key);
                for (String value : map.values()) {
                    values.add(value);
                }
                // Duplicates are removed only once there are more than two values, and the HashSet
                // copy does not keep the order.
                if (values.size() > 2) {
                    Set hs = new HashSet(values);
                    values = new ArrayList<String>(hs);
                }
                List<String> list = new ArrayList<String>();
                // A match is attempted only when the pick count equals the number of groups, for
                // example two picks for two groups.
                if (values.size() == spec.size()) {
                    List<String> list1 = new ArrayList<>(); // 保存每次循环的匹配结果
                    for (String value : price.keySet()) {  //循环价格属性，得到一个筛选的数组
                        list.add(value);
                    }
                    // Each pass keeps only the price keys that hold the next picked value as one of
                    // their "_"-joined ids. For example, keys "12_15", "12_16" and "13_15" with picks
                    // "12" then "15" narrow to "12_15", "12_16" and then to "12_15".
                    for (String value : values) {  //循环已选择的规格键值
                        for (int x = 0; x < list.size(); x++) {
                            // Wrapping both sides in "_" matches whole ids only: pick "1" does not
                            // match key "12_15", since "_12_15_" has no "_1_".
                            if (("_" + list.get(x) + "_").contains("_" + value + "_")) {
                                list1.add(list.get(x));
                            }
                            // Once one candidate remains, scanning stops; each remaining pick is
                            // still checked against that one key.
                            if (list.size() == 1) {
                                break;
                            }
                        }
                        list.clear();
                        list.addAll(list1);
                        list1.clear();
                    }
                    // 遍历结束，list中只剩下一个数据，这个数据就是选中规格的key
                    if (list.size() == 1) {
                        tvGoodsPrice.setText("￥ " + price.get(list.get(0)).getPrice());
                        tvInventory.setText("库存" + String.valueOf(price.get(list.get(0)).getStore_count()) + "件");
                        tvSpecification.setText("已选择" + price.get(list.get(0)).getKey_name());
                        // Setting Specification here is what lets the quantity buttons and confirm
                        // proceed.
                        Specification = list.get(0);
                        // From now on the quantity cap is this combination's stock rather than the
                        // product stock.
                        goods_num = price.get(list.get(0)).getStore_count();
                        key1 = "";
                        list.clear();
                        // values is emptied, but map keeps the picks so a later tap in one group
                        // re-matches with the others unchanged.
                        values.clear();
                    }
                }
            }
        });
    }

    /**
     * Counts each character of str: "aab" gives a=2 and b=1, and an empty string gives an empty
     * map.
     */
    public static Map<Character, Integer> getCharMaps(String str) {
        Map<Character, Integer> map = new HashMap<Character, Integer>();
        for (int i = 0; i < str.length(); i++) {
            Character key = str.charAt(i);
            Integer value = map.get(key);
            int n = 1;
            // The first time a character appears there is no entry, so its count starts at 1.
            if (null != value) {
                n += value.intValue();
            }
            map.put(key, n);
        }
        return map;
    }
    private void setAttribute(final String key, final int position ) {
        // The match runs about 100 ms after the tap on a background thread and is then posted back
        // to the UI thread, because matchSelectedSpec updates views and the shared fields.
        new Thread() {
            public void run() {
                try {
                    // An interrupt during the wait skips the match and only prints the stack
                    // trace.
                    Thread.sleep(100);
                    matchSelectedSpec(key,position);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
