/*
 * Lists the goods of an order to confirm, with a fixed header row before them and a summary row
 * after them. getItemViewType maps position 0 to the header, the last position to the summary and
 * every other position to a CartModel, and onCreateViewHolder and onBindViewHolder pick the layout
 * and the filling from that type. The summary shows the item count and money total handed to the
 * constructor, and a tap on the header starts AddAddressActivity.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.modle.CartModel;
import com.zensaren.adminxtx.ui.activity.jhb.AddAddressActivity;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageFillUtils;
import com.zensaren.adminxtx.util.Utils;

import java.util.List;

/**
 * 确认订单adapter
 */
public class JhbConfirmOrderAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType and checked in both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_HEADER = 0;  // 头部
    private static final int TYPE_ITEM = 1;  // 商品项
    private static final int TYPE_BOTTOM = 2; // 底部
    private List<CartModel> cartModels;
    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * totalMoney and totalCount are set only in the constructor and are not worked out from
     * cartModels, so the summary row shows whatever the caller passed.
     */
    private double totalMoney;
    private int totalCount;

    public JhbConfirmOrderAdapter(Context context, List<CartModel> cartModels, double totalMoney, int totalCount) {
        mContext = context;
        this.cartModels = cartModels;
        mInflater = LayoutInflater.from(context);
        this.totalMoney = totalMoney;
        this.totalCount = totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 进行判断显示类型，来创建返回不同的View
        if(viewType == TYPE_HEADER){
            return new HeaderHolder(mInflater.inflate(R.layout.item_jhb_confirm_order_header, parent, false));
        }else if(viewType == TYPE_BOTTOM){
            return new BottomHolder(mInflater.inflate(R.layout.item_jhb_confirm_order_bottom, parent, false));
        }
        return  new ItemHolder(mInflater.inflate(R.layout.item_jhb_confirm_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //进行判断显示类型，来填充数据
        if(getItemViewType(position) == TYPE_ITEM){
            // The header takes position 0, so goods rows are shifted by one: with three models,
            // positions 1, 2 and 3 read indexes 0, 1 and 2. The price shown below is getPrice() as
            // is, not multiplied by getAddCount().
            CartModel cartModel = cartModels.get(position - 1);
            ItemHolder itemHolder = (ItemHolder) holder;
            Utils.setViewText(itemHolder.tvGoodsName,cartModel.getGoodsModel().getGoodsName());
            //商品图片
            ImageFillUtils.goodsHeadImageFill(itemHolder.item_jhb_confirm_order_commodity_img, cartModel.getGoodsModel().getGoodsPicture());
            //商品数量
            Utils.setViewText(itemHolder.tvGoodsCount,"x"+cartModel.getAddCount());
            //商品金额
            Utils.setViewText(itemHolder.tvGoodsAllPrice, DoubleUtil.format(cartModel.getGoodsModel().getPrice()));
            //商品规格
            Utils.setViewText(itemHolder.tvGoodsSize,cartModel.getGoodsModel().getGoodsNum());
        }
        if(getItemViewType(position) == TYPE_BOTTOM){
            // The same totalMoney is shown twice, once with a label as the subtotal and once alone
            // as the total amount.
            BottomHolder bottomHolder = (BottomHolder) holder;
            //一共
            Utils.setViewText(bottomHolder.jhb_confirm_order_commodity_num,"共"+totalCount+"件商品");
            //小计
            Utils.setViewText(bottomHolder.jhb_confirm_order_subtotal,"小计："+DoubleUtil.format( totalMoney));
            //总额
            Utils.setViewText(bottomHolder.jhb_confirm_order_amount,DoubleUtil.format( totalMoney));
        }

        if(getItemViewType(position) == TYPE_HEADER){
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // The listener is set on each bind of the header, so a tap starts AddAddressActivity
            // from the adapter's context.
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, AddAddressActivity.class));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Header and summary are always counted: three models give 5 rows, and a null or empty
        // list still gives 2, the header at 0 and the summary at 1.
        return (2 + (cartModels == null ? 0 : cartModels.size()));
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TYPE_HEADER;
        }
        // Checked after position 0, so with no goods position 1 is the summary row; with three
        // models the summary is position 4.
        if(position == getItemCount() - 1){
            return TYPE_BOTTOM;
        }
        return TYPE_ITEM;
    }

    //中间的商品内容
    static class ItemHolder extends RecyclerView.ViewHolder {
       RoundedImageView item_jhb_confirm_order_commodity_img;
       TextView tvGoodsCount;
       TextView tvGoodsAllPrice;
       TextView tvGoodsSize;
       TextView tvGoodsName;
        /**
         * Field names follow the view ids they are looked up by in item_jhb_confirm_order.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            item_jhb_confirm_order_commodity_img = Utils.findView(itemView,R.id.item_jhb_confirm_order_commodity_img);
            tvGoodsCount = Utils.findView(itemView,R.id.tvGoodsCount);
            tvGoodsAllPrice = Utils.findView(itemView,R.id.tvGoodsAllPrice);
            tvGoodsSize = Utils.findView(itemView, R.id.tvGoodsSize);
            tvGoodsName = Utils.findView(itemView, R.id.tvGoodsName);
        }
    }

    //头部说明
    static class HeaderHolder extends RecyclerView.ViewHolder {

        /**
         * The header row needs no view references; only its root view gets a click listener.
         */
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    //底部说明
    static class BottomHolder extends RecyclerView.ViewHolder {
        TextView jhb_confirm_order_commodity_num;
        TextView jhb_confirm_order_subtotal;
        TextView jhb_confirm_order_amount;

        /**
         * Holds the three text views of the summary row that onBindViewHolder fills from
         * totalCount and totalMoney.
         */
        public BottomHolder(View itemView) {
            super(itemView);
            jhb_confirm_order_commodity_num = Utils.findView(itemView, R.id.jhb_confirm_order_commodity_num);
            jhb_confirm_order_subtotal = Utils.findView(itemView, R.id.jhb_confirm_order_subtotal);
            jhb_confirm_order_amount = Utils.findView(itemView, R.id.jhb_confirm_order_amount);
        }
    }
}
