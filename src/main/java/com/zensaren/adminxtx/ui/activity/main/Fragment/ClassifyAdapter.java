/*
 * Shows a list of Classify items as RecyclerView rows, each with an image loaded through ImageUtil
 * and a name. The list passed to the constructor is read directly on every bind and count, so
 * changes to it appear only after the caller notifies the adapter. Tapping a row opens
 * ProductListActivity carrying that Classify and an id extra of 2.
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

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Classify;
import com.zensaren.adminxtx.ui.activity.main.Fragment.classify.ProductListActivity;
import com.zensaren.adminxtx.util.ImageUtil;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {

    Context context;
    List<Classify> list;
    /**
     * One ImageUtil is created per adapter and used by every bind.
     */
    ImageUtil imageUtil;//加载图片工具

    public ClassifyAdapter(Context context, List<Classify> list) {
        this.context = context;
        this.list = list;
        imageUtil=new ImageUtil();
    }
    @Override
    public ClassifyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate;
        // Inflating with a null root means the layout_ attributes on the item layout's root are
        // not applied at inflate time.
        inflate = LayoutInflater.from(context).inflate(R.layout.layout_fenlei_item, null);
        return new ClassifyAdapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ClassifyAdapter.ViewHolder holder, int position) {
        // Captured in a final local so the anonymous listener can use it; each bind replaces the
        // listener, so a recycled holder opens the item it currently shows.
        final Classify classify = list.get(position);
        imageUtil.setFenLeiListImageView(context,holder.imageView,list.get(position).getImage());
        holder.textView.setText(list.get(position).getName());
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ProductListActivity.class).putExtra("classify",classify).putExtra("id", 2));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llItem;
        ImageView imageView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.llItem);
            imageView = itemView.findViewById(R.id.image1);
            textView = itemView.findViewById(R.id.tvName1);
        }
    }
}
