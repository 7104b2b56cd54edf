/*
 * Shows Category items as tiles with a rounded image loaded by Glide and a name. Tapping a tile
 * opens ProductListActivity with that Category under "category" and an id extra of 0.
 * ClassifyAdapter opens the same activity with the key "classify" and an id of 2.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Category;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.ProductListActivity;

import java.util.List;

public class HomeClassifyAdapter extends RecyclerView.Adapter<HomeClassifyAdapter.ViewHolder> {

    Context context;
    List<Category> data;

    public HomeClassifyAdapter(Context context, List<Category> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the tile's own layout_ attributes
        // apply, unlike ClassifyAdapter, which inflates with a null root.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_home_classify, parent, false);
        return new ViewHolder(inflate);
    }

    /**
     * 数据 根据不同的position对应
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final for the click listener; each bind sets a new listener, so a recycled
        // tile opens the category it now shows.
        final Category category=data.get(position);
        Glide.with(context).load(data.get(position).getImage()).into(holder.riv);
        holder.tvName.setText(data.get(position).getName());
        holder.llClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,ProductListActivity.class).putExtra("category",category).putExtra("id",0));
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

        RoundedImageView riv;
        TextView tvName;
        LinearLayout llClassify;

        public ViewHolder(View itemView) {
            super(itemView);
            riv = itemView.findViewById(R.id.riv);
            tvName = itemView.findViewById(R.id.tvClassifyName);
            llClassify = itemView.findViewById(R.id.llClassify);
        }
    }

}
