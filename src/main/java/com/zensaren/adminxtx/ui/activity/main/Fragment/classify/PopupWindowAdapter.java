/*
 * Lists a product's spec groups in a RecyclerView, one row per name in list, and each row shows
 * the group name and its options in a GoodsViewGroup. getItems takes the options from spec, keyed
 * by that name, and turns them into GoodsViewGroupItem objects. A tap on an option goes to the
 * OnClickListener set through setOnItemClick, together with the row position, so that listener
 * must be set before options are tapped.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.classify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.$filter_spec;
import com.zensaren.adminxtx.entity.GoodsViewGroupItem;
import com.zensaren.adminxtx.entity.spec_goods_price;
import com.zensaren.adminxtx.util.GoodsViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopupWindowAdapter extends RecyclerView.Adapter<PopupWindowAdapter.ViewHolder> {
    Context context;
    /**
     * Maps a group name from list to its option entries; every name in list is looked up here.
     */
    Map<String, List<$filter_spec>> spec;
    Map<String, spec_goods_price> price;
    /**
     * Holds the group names in display order; its size is the row count.
     */
    List<String> list;
    private OnClickListener onClickListener;

    public PopupWindowAdapter(Context context, Map<String, List<$filter_spec>> spec, Map<String, spec_goods_price> price, List<String> list) {
        this.context = context;
        this.spec = spec;
        this.price = price;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Options are added on each bind. The row position is captured so the callback can report
        // which group the tapped option belongs to.
        holder.mGoodsViewGroup.addItemViews(getItems(position));
        holder.Specification_One.setText(list.get(position));
        holder.mGoodsViewGroup.setGroupClickListener(new GoodsViewGroup.OnGroupItemClickListener() {
            @Override
            public void onGroupItemClick(int itemId, String name, String intro) {
                onClickListener.onItem(itemId, name, intro, position);
            }
        });
    }

    public void setOnItemClick(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private List<GoodsViewGroupItem> getItems(int position) {
        List<GoodsViewGroupItem> list = new ArrayList<>();
        // Looks up the group name at this position, then copies each option's item_id and item
        // text. For example, an option with item_id 7 becomes an item with id "7" through string
        // concatenation.
        List<$filter_spec> $filter_spec = spec.get(this.list.get(position));

        for (int i = 0; i < $filter_spec.size(); i++) {
            list.add(new GoodsViewGroupItem("" + $filter_spec.get(i).getItem_id(), $filter_spec.get(i).getItem()));
        }
        return list;
    }

    public interface OnClickListener {
        void onItem(int itemId, String name, String intro, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView Specification_One;
        GoodsViewGroup mGoodsViewGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            mGoodsViewGroup = itemView.findViewById(R.id.goods_viewgroup);
            Specification_One = itemView.findViewById(R.id.Specification_One);
        }
    }
}
