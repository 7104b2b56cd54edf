/*
 * Binds a product SKU panel inside a given view. It finds the panel's image, text, list and button
 * views, sets the root's height to a fraction of the display height, and forwards close, add and
 * buy taps to a JhbSkuActionListener. create builds and initialises a fresh instance, and the
 * goods model and listener are set on that returned instance afterwards. Click handlers read the
 * model and listener when tapped, so either can be set or replaced after create.
 */
package com.zensaren.adminxtx.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.constant.Constants;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.modle.GoodsModel;
import com.zensaren.adminxtx.util.Utils;

public class JhbCommoditySkuLayout {

    public Context mContext;
    public FrameLayout mSkuRootLayout;
    public ImageView mSkuImg;
    public TextView mSkuName;
    public TextView mSkuPrice;
    public TextView mSkuNum;
    public TextView mSkuSpec;
    public ImageButton mSkuClose;
    public RecyclerView mSkuList;
    public LinearLayout mBotomLayout;
    public TextView mAddShopCar;
    public TextView mBuy;
    /**
     * Read at click time by the add and buy handlers.
     */
    private GoodsModel goodsModel;
    private JhbSkuActionListener mActionListener;

    public void setGoodsModel(GoodsModel goodsModel) {
        this.goodsModel = goodsModel;
    }

    /**
     * Plain constructor; views are bound only through create, which calls init on a new instance.
     */
    public JhbCommoditySkuLayout() {
        super();
    }

    /**
     * Returns a new instance, not this one, or null when the root panel lookup yields null.
     * Setters must target the returned object.
     */
    public JhbCommoditySkuLayout create(Context context, View view, float ratio, GoodsInfo goodsInfo
    ) {
        JhbCommoditySkuLayout instance = new JhbCommoditySkuLayout();

        if (!instance.init(context, view, ratio,goodsInfo)) {
            return null;
        }
        return instance;
    }

    private boolean init(Context context, View view, float ratio, GoodsInfo
            goodsInfo) {
        mContext = context;
        mSkuRootLayout = (FrameLayout) Utils.findView(view, R.id.jhb_commodity_sku_root);
        if (mSkuRootLayout == null) {
            return false;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayHeight = wm.getDefaultDisplay().getHeight();
        // The cast truncates: a 1920-pixel display with ratio 0.75 gives 1440.
        int realHeight = (int) (displayHeight * ratio);//产品需要的高度
        //设置页面高度  
        ViewGroup.LayoutParams layoutParams = mSkuRootLayout.getLayoutParams();
        // The existing params are edited and set back so the root lays out at the new height.
        layoutParams.height = realHeight;
        mSkuRootLayout.setLayoutParams(layoutParams);
        //初始化里面的值
        mSkuImg = (ImageView) Utils.findView(view, R.id.jhb_commodity_sku_img);
        mSkuName = (TextView) Utils.findView(view, R.id.jhb_commodity_sku_title);
        mSkuPrice = (TextView) Utils.findView(view, R.id.jhb_commodity_sku_price);
        mSkuNum = (TextView) Utils.findView(view, R.id.jhb_commodity_sku_num);
        mSkuSpec = (TextView) Utils.findView(view, R.id.jhb_commodity_sku_spec_info);
        mSkuClose = (ImageButton) Utils.findView(view, R.id.jhb_commodity_sku_close);

        mSkuList = (RecyclerView) Utils.findView(view, R.id.jhb_commodity_sku_list);

        mBotomLayout = (LinearLayout) Utils.findView(view, R.id.jhb_commodity_sku_bottom_layout);
        mAddShopCar = (TextView) Utils.findView(view, R.id.jhb_commodity_sku_add_shop);
        mBuy = (TextView) Utils.findView(view, R.id.jhb_commodity_sku_buy);

        initListener();

        return true;
    }

    /**
     * Must run after the views are found, since it configures the list and attaches listeners to
     * them.
     */
    private void initListener() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The vertical LinearLayoutManager stacks the list items top to bottom.
        mSkuList.setLayoutManager(layoutManager);

        mSkuClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onClose();
                }
            }
        });
        mAddShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    // Passes the current model, which is null if setGoodsModel was never called,
                    // and the count from Constants.addNum.
                    mActionListener.onAdd(goodsModel, Constants.addNum);
                }
            }
        });
        mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onBuy(goodsModel, Constants.addNum);
                }
            }
        });
    }


    public void setActionListener(JhbSkuActionListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    /**
     * No-op adapter so callers override only the callbacks they need.
     */
    public static abstract class SimpleJhbSkuActionListener implements JhbSkuActionListener {
        @Override
        public void onAdd(GoodsModel gm, int count) {}

        @Override
        public void onBuy(GoodsModel gm, int count) {
        }

        @Override
        public void onClose() {
        }
    }

    /**
     * onAdd and onBuy receive the goods model and a count; onClose takes nothing.
     */
    public interface JhbSkuActionListener {
        void onAdd(GoodsModel gm, int count);

        void onBuy(GoodsModel gm, int count);

        void onClose();
    }
}
