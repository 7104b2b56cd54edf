/*
 * Shows goods as RecyclerView rows, each with the image, name, price, stock and remark of one
 * GoodsInfo in list. Each row has two tap targets: the add icon calls onItem with the activity,
 * the item and its position, and the row body calls onItemClick with the item. Add-icon taps are
 * throttled by one timestamp shared by all rows. The listener must be supplied through
 * setOnItemClick before rows are tapped.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.classify;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.GoodsInfo;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    /**
     * Minimum gap in milliseconds between two accepted add-icon taps.
     */
    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击间隔
    Activity context;
    List<GoodsInfo> list;
    private OnClickListener onClickListener;
    /**
     * Time of the last accepted add-icon tap. It starts at 0, so the first tap always passes.
     */
    private long lastClickTime = 0;

    public ProductListAdapter(Activity context, List<GoodsInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_list, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.e("position", String.valueOf(position));
        // goodsInfo and position are captured at bind time and passed to both callbacks.
        GoodsInfo goodsInfo = list.get(position);
        Glide.with(context)
                .load(list.get(position).getOriginal_img())
                .into(holder.ivGoodsImage);
        holder.tvGoodsIntro.setText(list.get(position).getGoods_name());
        holder.tvGoodsPrice.setText("￥" + String.valueOf(list.get(position).getShop_price()));
        holder.tvInventory.setText("库存：" + list.get(position).getStore_count());
        holder.tvRemark.setText(list.get(position).getGoods_remark());

        holder.ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timestamp is shared by the whole adapter, so a tap on any row within 500 ms
                // of the last accepted tap is dropped. For example, if a tap is accepted at 1000,
                // a tap at 1300 (gap 300) is ignored and does not move the timestamp, while one at
                // 1600 (gap 600) passes and sets it to 1600.
                if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                onClickListener.onItem(context, goodsInfo, position);
            }
        });

        holder.llGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the row body are not throttled.
                onClickListener.onItemClick(goodsInfo);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

    }

    public interface OnClickListener {
        void onItem(Activity context, GoodsInfo goodsInfo, int position);

        void onItemClick(GoodsInfo goodsInfo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llGoods;
        ImageView ivGoodsImage;
        ImageView ivGoodsAdd;
        TextView tvGoodsIntro;
        TextView tvGoodsPrice;
        TextView tvInventory;
        TextView tvRemark;

        public ViewHolder(View itemView) {
            super(itemView);
            llGoods = itemView.findViewById(R.id.llGoods);
            ivGoodsImage = itemView.findViewById(R.id.ivGoodsImage);
            ivGoodsAdd = itemView.findViewById(R.id.ivGoodsAdd);
            tvGoodsIntro = itemView.findViewById(R.id.tvGoodsIntro);
            tvGoodsPrice = itemView.findViewById(R.id.tvGoodsPrice);
            tvInventory = itemView.findViewById(R.id.tvInventory);
            tvRemark = itemView.findViewById(R.id.tvRemark);
        }
    }
}
