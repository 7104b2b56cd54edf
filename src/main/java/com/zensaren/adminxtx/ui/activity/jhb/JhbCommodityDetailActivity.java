/*
 * Product detail screen: it shows one GoodsModel's banner image, name, prices, a fixed row of sale
 * notes, an HTML description page, and a spec-selection panel. BaseActivity's hooks set up the
 * header, views and panel (initView), wire listeners (initListener), and fill the views from
 * goodsModel (initData). Taps are dispatched by view id in handleOnClick. For Add and Buy, the
 * first tap opens the spec panel and a second tap while it is shown acts. Buying adds the item to
 * the cart, stores a one-item list in Constants.checkedGoods, and opens JhbConfirmOrderActivity.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.JhbBannerAdapter;
import com.zensaren.adminxtx.adapter.JhbSkuAdapter;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.base.JhbCommoditySkuLayout;
import com.zensaren.adminxtx.constant.Constants;
import com.zensaren.adminxtx.manage.CartManage;
import com.zensaren.adminxtx.modle.CartModel;
import com.zensaren.adminxtx.modle.GoodsModel;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.util.ImageFillUtils;
import com.zensaren.adminxtx.util.SystemBarHelper;
import com.zensaren.adminxtx.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JhbCommodityDetailActivity extends BaseActivity {

    //title;price;num;spec_info;img

    ImageView jhb_commodity_sku_img;
    TextView jhb_commodity_sku_title;
    TextView jhb_commodity_sku_price;
    TextView jhb_commodity_sku_num;
    TextView jhb_commodity_sku_spec_info;



    private ConvenientBanner mBanner;

    /** 商品名*/
    private TextView mName;
    /** 商品价格*/
    private TextView mPrice;
    /** 商品原始价格*/
    private TextView mOriginalPrice;
    /** 选择sku按钮*/
    private RelativeLayout mSelectSkuBtn;
    /** 信息区*/
    private LinearLayout mInfoLayout;
    /** 加入购物车*/
    private TextView mAddBtn;
    /** 立即购买*/
    private TextView mBuyBtn;
    /** 规格选择区*/
    private RelativeLayout mSkuLayout;
    /** 商品详情区*/
    private WebView mDescWeb;


    /**
     * Source of every value displayed in initData and of the cart entry built in handleOnClick;
     * both dereference it without a null check.
     */
    private GoodsModel goodsModel;

    private JhbCommoditySkuLayout mSkuView;
    @Override
    protected void initView() {

        // Restyles the shared header with a white background, grey back icon and dark status-bar
        // icons so they stay visible on the light bar.
        mHeader.mHeaderLayout.setBackgroundResource(R.color.white_top_nav_bkg);
        mHeader.mTitleLabel.setTextColor(getResources().getColor(R.color.white_top_nav_title_text_color));
        mHeader.mLeftBtn.setImageResource(R.drawable.ic_back_gray);
        SystemBarHelper.setStatusBarDarkMode(this);
        mHeader.mTitleLabel.setText("商品详情");

        mBanner= Utils.findView(this,R.id.jhb_commodity_banner);
        mName=Utils.findView(this,R.id.jhb_commodity_name);
        mPrice=Utils.findView(this,R.id.jhb_commodity_price);
        mOriginalPrice=Utils.findView(this,R.id.jhb_commodity_price_original);

        mInfoLayout=Utils.findView(this, R.id.jhb_commodity_info);
        mSelectSkuBtn=Utils.findView(this,R.id.jhb_commodity_select_sku);

        mDescWeb=Utils.findView(this,R.id.jhb_commodity_desc_web);

        mAddBtn=Utils.findView(this,R.id.jhb_commodity_add);
        mBuyBtn=Utils.findView(this,R.id.jhb_commodity_buy);

        mSkuLayout=Utils.findView(this,R.id.jhb_commodity_sku_layout);
        // Builds the spec-selection panel inside mSkuLayout; its list gets the spec adapter at the
        // end of initData.
        mSkuView=new JhbCommoditySkuLayout().create(this,mSkuLayout,0.6f,null);

        // sku

        jhb_commodity_sku_title = (TextView)Utils.findView(this,R.id.jhb_commodity_sku_title);
        jhb_commodity_sku_price = (TextView)Utils.findView(this,R.id.jhb_commodity_sku_price);
        jhb_commodity_sku_num = (TextView)Utils.findView(this,R.id.jhb_commodity_sku_num);
        jhb_commodity_sku_spec_info = (TextView)Utils.findView(this,R.id.jhb_commodity_sku_spec_info);
        jhb_commodity_sku_img = (ImageView)Utils.findView(this,R.id.jhb_commodity_sku_img);


    }

    @Override
    protected void initListener() {
        // Panel callbacks only hide the panel, and onBuy first toasts the goods name; the cart and
        // order steps live in handleOnClick.
        mSkuView.setActionListener(new JhbCommoditySkuLayout.SimpleJhbSkuActionListener() {
            @Override
            public void onClose() {
                mSkuLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdd(GoodsModel skuModel, int num) {
                mSkuLayout.setVisibility(View.GONE);
            }

            @Override
            public void onBuy(GoodsModel skuModel, int num) {
                Toast.makeText(JhbCommodityDetailActivity.this,"立即购买"+skuModel.getGoodsName(),Toast.LENGTH_SHORT).show();
                mSkuLayout.setVisibility(View.GONE);
            }
        });

        // Taps on these three views are handled by id in handleOnClick.
        mAddBtn.setOnClickListener(this);
        mBuyBtn.setOnClickListener(this);
        mSelectSkuBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        List<Integer> img = new ArrayList<>();
        // The banner gets a one-page list holding the picture value converted to an Integer, which
        // JhbBannerAdapter renders.
        img.add(Integer.valueOf(goodsModel.getGoodsPicture()));

        mBanner.setPages(new CBViewHolderCreator<JhbBannerAdapter>() {
            @Override
            public JhbBannerAdapter createHolder() {
                return new JhbBannerAdapter();
            }
        },img)
                .setPageIndicator(new int[]{R.drawable.ic_default_indicator, R.drawable.ic_default_focus_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        Utils.setViewText(mName, goodsModel.getGoodsName());
        Utils.setViewText(mPrice, goodsModel.getGoodsPrice());
        Utils.setViewText(mOriginalPrice, "建议零售价:"+goodsModel.getGoodsPrice());

        Utils.setViewText(jhb_commodity_sku_title,goodsModel.getGoodsName());
        Utils.setViewText(jhb_commodity_sku_price,goodsModel.getGoodsPrice());
        Utils.setViewText(jhb_commodity_sku_num,goodsModel.getGoodsNum());
        Utils.setViewText(jhb_commodity_sku_spec_info,goodsModel.getGoodsIntro());

        ImageFillUtils.goodsHeadImageFill(jhb_commodity_sku_img, goodsModel.getGoodsPicture());

        // The description page loads only if the asset template opens and reads without an
        // exception; any exception in this block is swallowed and the WebView stays empty.
        try {
            getStringFromAssets("item_desc_template.html");
            // The URL is MyRetrofit.GANK_URL plus "mobile/goods/goodsDetail/goodsId/" plus the
            // goods id, so the base must end with a slash.
            mDescWeb.loadUrl(MyRetrofit.GANK_URL + "mobile/goods/goodsDetail/goodsId/" + goodsModel.getGoodsId());
        } catch (Exception e) {
        }
        String[] infos={"1件起批","快递：免运费","库存：500"};

        // Clearing first keeps a repeat call of initData from stacking a second row of labels.
        mInfoLayout.removeAllViews();
        for(int i=0;i<infos.length;i++){
            TextView mTextView=new TextView(this);
            mTextView.setSingleLine(true);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            // The view must be added before getLayoutParams: LinearLayout.addView supplies
            // LinearLayout.LayoutParams, which the cast needs, and an unattached view returns
            // null.
            mInfoLayout.addView(mTextView);
            LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) mTextView.getLayoutParams();
            params.weight=0;
            params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
            // The final weight is 1 for every label, so the three labels share the row width
            // equally.
            params.weight=1;
            mTextView.setLayoutParams(params);
            // Gravity follows the position: with three labels the first is left-aligned, the
            // middle centred and the last right-aligned.
            if(i==0){
                mTextView.setGravity(Gravity.LEFT);
            }else if(i==infos.length-1){
                mTextView.setGravity(Gravity.RIGHT);
            }else{
                mTextView.setGravity(Gravity.CENTER);
            }
            // COMPLEX_UNIT_PX is needed because getDimensionPixelSize already returns pixels; the
            // default sp unit would scale the size a second time.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.jhb_commodity_small_text_size));
            mTextView.setTextColor(getResources().getColor(R.color.jhb_commodity_hint_text_color));
            mTextView.setText(infos[i]);
        }

        JhbSkuAdapter mAdapter=new JhbSkuAdapter(this);
        mAdapter.setSkuModels(goodsModel.getSkus());
        mSkuView.mSkuList.setAdapter(mAdapter);
    }

    @Override
    protected void handleOnClick(View v) {
        // The Add and Buy cases act only while mSkuLayout.isShown(), which needs the panel and all
        // its ancestors visible; otherwise the tap just opens the panel.
        switch (v.getId()){
            case R.id.jhb_commodity_select_sku:{
                mSkuLayout.setVisibility(View.VISIBLE);
            }break;
            case R.id.jhb_commodity_add:{
                if(mSkuLayout.isShown()){
                    // Adds one unit of goodsModel itself, not a spec chosen in the panel.
                    CartManage.addCart(this, goodsModel,1);
                    mSkuLayout.setVisibility(View.GONE);
                }else{
                    mSkuLayout.setVisibility(View.VISIBLE);
                }
            }break;
            case R.id.jhb_commodity_buy:{
                if(mSkuLayout.isShown()){
                    mSkuLayout.setVisibility(View.GONE);
                    CartManage.addCart(this, goodsModel,1);

                    CartModel model=new CartModel();
                    Random random=new Random();
                    // nextInt(99999) returns 0 to 99998, so the cart id falls between 1 and 99999.
                    int cid=random.nextInt(99999)+1;
                    model.setCid(cid);
                    model.setGoodsModel(goodsModel);
                    model.setGoodsId(goodsModel.getGoodsId());
                    model.setAddCount(1);
                    List<CartModel> goods=new ArrayList<>();
                    goods.add(model);
                    // The order screen reads the checked items from this static field, so it must
                    // be set before startActivity.
                    Constants.checkedGoods=goods;
                    startActivity(JhbConfirmOrderActivity.class);
                }else{
                    mSkuLayout.setVisibility(View.VISIBLE);
                }
            }break;
        }

    }


    String getStringFromAssets(String fileName) throws IOException{
        InputStream inputStream=getAssets().open(fileName);
        return inputStream2String(inputStream);
    }

    /**
     * Reads 4096-byte chunks until read returns -1 and decodes each chunk on its own with the
     * platform default charset; an empty stream yields "".
     */
    public static String inputStream2String(InputStream inputStream) throws IOException{
        StringBuffer stringBuffer=new StringBuffer();
        byte[] buffer=new byte[1024*4];
        int len=0;
        while((len=inputStream.read(buffer))!=-1){
            stringBuffer.append(new String(buffer,0,len));
        }
        return stringBuffer.toString();
    }
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_jhb_commodity_detail;
    }
}
