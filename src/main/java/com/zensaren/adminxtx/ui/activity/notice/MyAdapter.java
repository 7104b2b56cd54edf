/*
 * Binds News items to rows showing a title and a formatted publish time, and forwards taps and
 * long presses on a row to listeners set by the owner. The listeners are read when a row is bound,
 * so they must be set before the adapter is attached or its data changes; a row bound while a
 * listener is null gets no handler for that gesture.
 */
package com.zensaren.adminxtx.ui.activity.notice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.News;
import com.zensaren.adminxtx.ui.Interface.OnItemClickListener;
import com.zensaren.adminxtx.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, which is kept by reference,
     * so items the owner adds to that list show up after notifyDataSetChanged.
     */
    private List<News> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;

    public MyAdapter(List<News> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
        return new MyAdapter.HoldView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final News news = list.get(position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(position, news);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true marks the long press as consumed, so the row does not also
                    // report it as a normal click.
                    onItemLongClickListener.onLongClick(position, news);
                    return true;
                }
            });
        }
        // The cast holds because onCreateViewHolder returns a HoldView for every view type.
        HoldView view = (HoldView) holder;
        view.tvTitle.setText(news.getTitle());
        view.tvMinor.setText(DateUtils.formatDate2(news.getPublish_time()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class HoldView extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvMinor;

        public HoldView(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvMinor = itemView.findViewById(R.id.tvMinor);
        }

    }

    public interface OnItemLongClickListener {
        void onLongClick(int position, News news);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
