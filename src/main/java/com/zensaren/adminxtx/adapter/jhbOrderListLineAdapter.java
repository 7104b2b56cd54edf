/*
 * Lists the goods of one order, one row per GoodsInfo entry, filling image, name, remark, price
 * and quantity from the entry at the bound position. A tap on a row passes that position to the
 * OnItemClickListener set through setOnItemClickListener, and with no listener set, taps do
 * nothing. getItemCount and onBindViewHolder both read the list given to the constructor, so
 * changes to that list appear once RecyclerView is notified.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageUtil;
import com.zensaren.adminxtx.util.Utils;

import java.util.List;

public class jhbOrderListLineAdapter extends RecyclerView.Adapter<jhbOrderListLineAdapter.ItemHolder> {

    List<GoodsInfo> orderGoods;

    private Context mContext;
    private LayoutInflater mInflater;

    ImageUtil imageUtil;

    public jhbOrderListLineAdapter(Context context, List<GoodsInfo> orderGoods) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.orderGoods = orderGoods;
        imageUtil = new ImageUtil();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_jhb_order_list_line, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // The listener field is read when the tap happens, but the position is the one captured at
        // this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClickListener(position);
                }
            }
        });
        GoodsInfo goodsInfo = orderGoods.get(position);
        // A null entry skips all filling and leaves the row's views unchanged.
        if (goodsInfo != null) {
            imageUtil.setGoodsListImageView(mContext, holder.riv, goodsInfo.getOriginal_img());
            Utils.setViewText(holder.tvGoodsName, goodsInfo.getGoods_name());
            Utils.setViewText(holder.tvGoodsSize, goodsInfo.getGoods_remark());
            // The price comes from shop_price through DoubleUtil.format. The quantity is prefixed
            // with "x", so a quantity of 3 shows as "x3".
            Utils.setViewText(holder.tvgoodsPrice, DoubleUtil.format(goodsInfo.getShop_price()));
            Utils.setViewText(holder.tvGoodsCount, "x" + goodsInfo.getGoods_num());
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called and never dereferences
        // it.
        return orderGoods == null ? 0 : orderGoods.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        RoundedImageView riv;//商品图片
        TextView tvGoodsName;//商品名称
        TextView tvGoodsSize;//商品规格
        TextView tvgoodsPrice;//商品价格
        TextView tvGoodsCount;

        public ItemHolder(View view) {
            super(view);
            riv = (RoundedImageView) Utils.findView(view, R.id.riv);
            tvGoodsName = (TextView) Utils.findView(view, R.id.tvGoodsName);
            tvGoodsSize = (TextView) Utils.findView(view, R.id.tvGoodsSize);
            tvgoodsPrice = (TextView) Utils.findView(view, R.id.tvgoodsPrice);
            tvGoodsCount = (TextView) Utils.findView(view, R.id.tvGoodsCount);
        }
    }


    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;//声明监听对象


    //创建监听器接口
    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }
    //提供设置监听器的方法
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
