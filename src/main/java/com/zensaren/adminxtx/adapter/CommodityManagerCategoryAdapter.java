/*
 * RecyclerView adapter for a category list with single selection. The row at mCurSelectedIndex
 * shows its marker and the highlight text color. Tapping any row moves the selection there,
 * redraws the whole list, and then reports the position and category to an optional
 * OnItemClickListener. The list can be swapped with setGoodsCateries, which does not redraw by
 * itself.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.GoodsCatery;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

import java.util.List;

public class CommodityManagerCategoryAdapter extends RecyclerView.Adapter<CommodityManagerCategoryAdapter.ItemHolder> {

    List<GoodsCatery> goodsCateries;
    private LayoutInflater mInflater;
    /**
     * Replaces only the list reference. The caller must notify the adapter to redraw, and
     * mCurSelectedIndex stays unchanged even if the new list is shorter.
     */
    public void setGoodsCateries(List<GoodsCatery> goodsCateries) {
        this.goodsCateries = goodsCateries;
    }

    private Context mContext;

    /**
     * Index of the highlighted row; it starts at 0, so the first category is selected before any
     * tap.
     */
    private int mCurSelectedIndex;

    // 用来回调的接口
    public interface OnItemClickListener {
        public void onItemClick(int position, GoodsCatery goodsCatery);
    }

    private OnItemClickListener mListener;

    public CommodityManagerCategoryAdapter(Context context,  List<GoodsCatery> goodsCateries) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCurSelectedIndex = 0;
        this.goodsCateries = goodsCateries;
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_commodity_manager_category, parent, false));
    }


    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {

        final GoodsCatery goodsCatery = goodsCateries.get(position);

        // Example: with mCurSelectedIndex 2, row 2 shows its marker and gets the first ARGB color,
        // while every other row hides the marker and gets the second.
        holder.selected.setVisibility(position == mCurSelectedIndex ? View.VISIBLE : View.GONE);
        holder.name.setTextColor(position == mCurSelectedIndex ? 0xff60aa37 : 0xff333333);
        holder.name.setText(StringUtils.nullStrToEmpty(goodsCatery.getName()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCurSelectedIndex = position;

                // A full refresh is needed because the previously selected row must also be
                // redrawn without its highlight.
                notifyDataSetChanged();

                if (mListener != null) {
                    mListener.onItemClick(position, goodsCatery);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return goodsCateries == null ? 0 : goodsCateries.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView selected;

        public ItemHolder(View itemView) {
            super(itemView);
            name = (TextView) Utils.findView(itemView, R.id.item_commodity_manager_category_name);
            selected = (TextView) Utils.findView(itemView, R.id.item_commodity_manager_category_selected);
        }
    }

}
