/*
 * Shows a list of CartInfo items as rows with an image loaded through Glide, a name, a price and a
 * checkbox, and writes the checkbox state back into each CartInfo. The list is held by reference,
 * so the owner's changes appear only after the adapter is notified, and the selection flags set
 * here are visible to anyone holding the same list.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.shopping;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.CartInfo;

import java.util.List;

public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ViewHolder> {
    Context context;
    List<CartInfo> goodsList;

    public ShoppingAdapter(Context context, List<CartInfo> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The checkbox is first set from isSelected and then given a click listener; setChecked
        // does not fire an OnClickListener, so restoring state on a recycled row never changes the
        // model, and only a user tap does.
        final CartInfo cartInfo = goodsList.get(position);
        Glide.with(context).load(cartInfo.getOriginal_img()).into(holder.ivGoodsImage);
        holder.tvGoodsTitle.setText(cartInfo.getGoods_name());
        // The price is shown as String.valueOf of the raw value, with no currency sign or number
        // formatting.
        holder.tvGoodsPrice.setText(String.valueOf(cartInfo.getGoods_price()));
        holder.checkBox.setChecked(cartInfo.isSelected());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.checkBox.isChecked()) {
                    cartInfo.setSelected(true);
                } else {
                    cartInfo.setSelected(false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView ivGoodsImage;
        TextView tvGoodsTitle;
        TextView tvGoodsPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            ivGoodsImage = itemView.findViewById(R.id.ivGoodsImage);
            tvGoodsPrice = itemView.findViewById(R.id.tvGoodsPrice);
            tvGoodsTitle = itemView.findViewById(R.id.tvGoodsTitle);
        }
    }
}
