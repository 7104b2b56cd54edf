/*
 * RecyclerView adapter that lists goods for management. Each row shows an image, name, remark,
 * sold and stock counts and a price, plus action buttons whose set depends on the goods status.
 * Clicks are not handled here; each is forwarded, with the row's Commodity and position, to the
 * one OnIitemViewOnClick listener set through setOnIitemViewOnClick. The list is the caller's own
 * reference, so changes to it appear only after the caller notifies the adapter.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Commodity;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageUtil;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

import java.util.List;

public class CommodityManagerAdapter extends RecyclerView.Adapter < CommodityManagerAdapter.ItemHolder > {

    /**
     * The list given to the constructor is used directly rather than copied; getItemCount treats
     * null as empty.
     */
    private List < Commodity > goodsInfos;
    private LayoutInflater mInflater;

    private Context mContext;

    private int mCommodityType = 1;

    OnIitemViewOnClick onIitemViewOnClick;

    /**
     * One image helper, created in the constructor and shared by all rows.
     */
    ImageUtil imageUtil;

    public CommodityManagerAdapter(Context context, List < Commodity > goodsInfos) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.goodsInfos = goodsInfos;
        imageUtil = new ImageUtil();
    }
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_commodity_manager, parent, false));
    }


    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {

        // Each listener below captures this Commodity and position as final values, so a click
        // reports the item that was bound when the listener was set.
        final Commodity goodsInfo = goodsInfos.get(position);

    	// Status picks the action buttons: 0 shows tvPutaway and tvDel, 1 shows tvSoldOut with
    	// delete hidden, and any other value shows delete only. Every branch sets the visibility
    	// of all four status views because holders are recycled. For example, a row first bound
    	// with status 0 and later reused for status 1 has its delete divider and button hidden
    	// again.
    	if (goodsInfo.getGoods_status() == 0) {
            holder.tvPutaway.setVisibility(View.VISIBLE);
            holder.tvSoldOut.setVisibility(View.GONE);
            holder.tvPutaway.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onIitemViewOnClick != null) {
                        onIitemViewOnClick.onClickPutaway(goodsInfo, position);
                    }
                }
            });
            // vDel is shown and hidden together with tvDel throughout the three branches.
            holder.vDel.setVisibility(View.VISIBLE);
            holder.tvDel.setVisibility(View.VISIBLE);
            holder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onIitemViewOnClick != null) {
                        onIitemViewOnClick.onClickDel(goodsInfo, position);
                    }
                }
            });

        } else if (goodsInfo.getGoods_status() == 1) {
            holder.tvSoldOut.setVisibility(View.VISIBLE);
            holder.tvPutaway.setVisibility(View.GONE);
            holder.tvSoldOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onIitemViewOnClick != null) {
                        onIitemViewOnClick.onClickSoldOut(goodsInfo, position);
                    }
                }
            });
            // Hidden explicitly because a recycled holder may still show them from a row with
            // another status.
            holder.vDel.setVisibility(View.GONE);
            holder.tvDel.setVisibility(View.GONE);

        } else {
            holder.tvPutaway.setVisibility(View.GONE);
            holder.tvSoldOut.setVisibility(View.GONE);
            holder.vDel.setVisibility(View.VISIBLE);
            holder.tvDel.setVisibility(View.VISIBLE);
            holder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onIitemViewOnClick != null) {
                        onIitemViewOnClick.onClickDel(goodsInfo, position);
                    }
                }
            });
        }
        // Edit and purchases buttons are wired the same way for every status.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIitemViewOnClick != null) {
                    onIitemViewOnClick.onClickEdit(goodsInfo, position);
                }
            }
        });
        holder.tvPurchases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onIitemViewOnClick != null) {
                    onIitemViewOnClick.onClickPurchases(goodsInfo, position);
                }
            }
        });

        // The image is loaded from goods_original_img through the shared ImageUtil.
        imageUtil.setGoodsListImageView(mContext, holder.iv, goodsInfo.getGoods_original_img());
        holder.tvGoodsName.setText(StringUtils.nullStrToEmpty(goodsInfo.getGoods_name()));
        holder.tvSubGoodsName.setText(StringUtils.nullStrToEmpty(goodsInfo.getGoods_remark()));
        // Sold and stock counts go through %d, so their getters must return an integral type; a
        // double or String would make String.format throw IllegalFormatConversionException.
        holder.tvGoodsSealNum.setText(String.format("已售%d件", goodsInfo.getSeal_num()));
        holder.tvGoodsStock.setText(String.format("库存%d件", goodsInfo.getGoods_stock()));
        // Price text comes from DoubleUtil.format. The second price field is cleared on every bind
        // so a recycled row never keeps old text.
        holder.tvGoodsAllPrice.setText(DoubleUtil.format(goodsInfo.getGoods_price()));
        holder.tvGoodsAllPrice2.setText("");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return goodsInfos == null ? 0 : goodsInfos.size();
    }

    public void setOnIitemViewOnClick(OnIitemViewOnClick onIitemViewOnClick) {
        this.onIitemViewOnClick = onIitemViewOnClick;
    }

    /**
     * Callbacks for the five row buttons; each receives the bound Commodity and its adapter
     * position.
     */
    public interface OnIitemViewOnClick {
        public void onClickPutaway(Commodity goodsInfo, int position);

        public void onClickSoldOut(Commodity goodsInfo, int position);

        public void onClickDel(Commodity goodsInfo, int position);

        public void onClickEdit(Commodity goodsInfo, int position);

        public void onClickPurchases(Commodity goodsInfo, int position);
    }

    /**
     * Caches the row's views once, at creation, so binding does not repeat the lookups.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        TextView tvSubGoodsName;

        TextView tvGoodsSealNum;

        TextView tvGoodsStock;

        TextView tvGoodsAllPrice;

        TextView tvGoodsName;

        TextView tvGoodsAllPrice2;

        ImageView iv;

        TextView tvEdit;

        TextView tvPurchases;

        TextView tvPutaway;

        TextView tvSoldOut;

        TextView tvDel;

        View vDel;

        /**
         * Each lookup except vDel is cast to the widget type the layout must use for that id; a
         * mismatch throws ClassCastException when the holder is created.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            vDel = Utils.findView(itemView, R.id.vDel);
            tvDel = (TextView) Utils.findView(itemView, R.id.tvDel);
            tvSoldOut = (TextView) Utils.findView(itemView, R.id.tvSoldOut);
            tvPutaway = (TextView) Utils.findView(itemView, R.id.tvPutaway);
            tvPurchases = (TextView) Utils.findView(itemView, R.id.tvPurchases);
            tvEdit = (TextView) Utils.findView(itemView, R.id.tvEdit);
            tvSubGoodsName = (TextView) Utils.findView(itemView, R.id.tvSubGoodsName);
            tvGoodsSealNum = (TextView) Utils.findView(itemView, R.id.tvGoodsSealNum);
            tvGoodsStock = (TextView) Utils.findView(itemView, R.id.tvGoodsStock);
            tvGoodsAllPrice2 = (TextView) Utils.findView(itemView, R.id.tvGoodsAllPrice2);
            tvGoodsAllPrice = (TextView) Utils.findView(itemView, R.id.tvGoodsAllPrice);
            tvGoodsName = (TextView) Utils.findView(itemView, R.id.tvGoodsName);
            iv = (ImageView) Utils.findView(itemView, R.id.iv);
        }
    }

}
