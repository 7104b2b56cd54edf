/*
 * Shows HomeCommodity items as product cards with a Glide-loaded image, name, price, sold count
 * and remark. The list passed to the constructor is read on every bind and count. Tapping a card
 * opens CommodityDetailsActivity with that commodity as the "commodity" extra.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.HomeCommodity;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.CommodityDetailsActivity;

import java.util.List;

public class GridViewAdapter extends RecyclerView.Adapter<GridViewAdapter.ViewHolder> {

    Context context; //上下文环境
    List<HomeCommodity> data; //数据

    public GridViewAdapter(Context context, List<HomeCommodity> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the card's layout_ attributes
        // and leaves attaching the view to RecyclerView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_goods2, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * 数据 根据不同的position对应
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeCommodity commodity = data.get(position);

        Glide.with(context).load(data.get(position).getOriginal_img()).into(holder.imageView);
        holder.tvParticulars.setText(data.get(position).getGoods_name());
        // The price is "￥" followed by the string form of getShop_price, so a shop price of 25.50
        // shows as ￥25.50; no formatting is applied here.
        holder.tvPrice.setText("￥" + data.get(position).getShop_price());
        // The sales count is turned into text before the suffix is added, so a count of 12 shows
        // as "12件已售".
        holder.tvCunHuo.setText(String.valueOf(data.get(position).getSales_sum()) + "件已售");
        holder.tvRemark.setText(data.get(position).getGoods_remark());

        holder.llGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the commodity captured at bind time; HomeCommodity must be Serializable or
                // Parcelable for this putExtra overload to compile.
                context.startActivity(new Intent(context, CommodityDetailsActivity.class).putExtra("commodity", commodity));
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 实例化ViewHolder 相当于 adpter中的 实例化View
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llGoods;
        ImageView imageView;
        TextView tvParticulars;//名称
        TextView tvPrice;//价格
        TextView tvCunHuo;//已售数量
        TextView tvRemark;//备注

        public ViewHolder(View itemView) {
            super(itemView);
            llGoods = itemView.findViewById(R.id.llGoods);
            imageView = itemView.findViewById(R.id.ivImage);
            tvParticulars = itemView.findViewById(R.id.tvParticulars);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvCunHuo = itemView.findViewById(R.id.tvCunHuo);
            tvRemark = itemView.findViewById(R.id.tvRemark);
        }
    }

}
