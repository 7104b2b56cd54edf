/*
 * Shows a column of goods categories with the row at mCurrSelectedPosition highlighted. That row
 * gets the focus colours and hides its right divider, while the other rows get the normal colours
 * and show the divider. A tap moves the selection, redraws the old and new rows, and reports the
 * new position and category to the OnItemClickListener. Colours are read from resources once in
 * the constructor, and the selection starts at row 0.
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

public class JhbXtxCategoryAdapter extends RecyclerView.Adapter<JhbXtxCategoryAdapter.ItemHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private int mCurrSelectedPosition;

    private int mNormalBkgColor;
    private int mFocusBkgColor;
    private int mNOrmalTextColor;
    private int mFocusTextColor;
    List<GoodsCatery> caterys;

    public JhbXtxCategoryAdapter(Context context,List<GoodsCatery> categories) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCurrSelectedPosition = 0;
        mNormalBkgColor = context.getResources().getColor(R.color.item_jhb_xtx_category_bkg_normal);
        mFocusBkgColor = context.getResources().getColor(R.color.item_jhb_xtx_category_bkg_focus);
        mNOrmalTextColor = context.getResources().getColor(R.color.item_jhb_xtx_category_title_color_normal);
        mFocusTextColor = context.getResources().getColor(R.color.item_jhb_xtx_category_title_color_focus);
        this.caterys=categories;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_jhb_xtx_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final GoodsCatery goodsCatery = caterys.get(position);
        // The title uses mobile_name when it is not blank; otherwise it uses name, with null
        // turned into an empty string.
        holder.mTitle.setText( StringUtils.isBlank(goodsCatery.getMobile_name())?StringUtils.nullStrToEmpty(goodsCatery.getName()):goodsCatery.getMobile_name());
        if (position == mCurrSelectedPosition) {
            holder.itemView.setBackgroundColor(mFocusBkgColor);
            holder.mTitle.setTextColor(mFocusTextColor);
            holder.mRightLine.setVisibility(View.GONE);
        }
        else {
            holder.itemView.setBackgroundColor(mNormalBkgColor);
            holder.mTitle.setTextColor(mNOrmalTextColor);
            holder.mRightLine.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifying the old position before changing it makes that row rebind with the
                // normal colours; the second call redraws the newly tapped row as focused.
                notifyItemChanged(mCurrSelectedPosition);
                // getLayoutPosition reads the holder's current place in the list, not a value
                // fixed when the row was bound.
                mCurrSelectedPosition = holder.getLayoutPosition();
                notifyItemChanged(mCurrSelectedPosition);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(mCurrSelectedPosition, goodsCatery);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return caterys==null?0:caterys.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private View mRightLine;
        public ItemHolder(View itemView) {
            super(itemView);
            this.mTitle = (TextView) Utils.findView(itemView,R.id.item_jhb_xtx_category_title);
            this.mRightLine = Utils.findView(itemView,R.id.item_jhb_xtx_category_rigt_line);
        }
    }

    /**
     * Positions of 3 or more are clamped to 2, so setSelectedPosition(5) selects row 2 while
     * setSelectedPosition(1) selects row 1. Every row is then rebound, and the click listener is
     * not called.
     */
    public void setSelectedPosition(int position) {
        mCurrSelectedPosition = position;
        if (mCurrSelectedPosition >= 3) mCurrSelectedPosition = 2;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, GoodsCatery goodsCatery);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
