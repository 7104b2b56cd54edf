/*
 * Shows goods in a list with image, name, remark, price, stock and the quantity now chosen, plus
 * minus, edit and add buttons. The adapter does no counting itself: each button passes the bound
 * GoodsInfo and its position to the OnGoodsItemClick listener. The number on the edit button
 * changes only when goods_num changes and the row is bound again. The list passed to the
 * constructor replaces the empty default and is read directly; a null list counts as empty.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class JhbXtxContentAdapter extends RecyclerView.Adapter<JhbXtxContentAdapter.HoldView> {
    private List<GoodsInfo> list = new ArrayList<>();
    private Context context;
    ImageUtil imageUtil;
    public JhbXtxContentAdapter(List<GoodsInfo> list, Context context) {
        this.list = list;
        this.context = context;
        imageUtil=new ImageUtil();
    }
    boolean isScrolling;

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    private OnGoodsItemClick onItemClickListener;

    public void setOnItemClickListener(OnGoodsItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HoldView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jhb_xtx_content, parent, false);
        return new HoldView(view);
    }

    @Override
    public void onBindViewHolder(final HoldView holder, final int position) {
        final GoodsInfo goodsInfo = list.get(position);
        holder.mName.setText(goodsInfo.getGoods_name());
        holder.mSubTitle.setText(goodsInfo.getGoods_remark());
        holder.mPrice.setText(DoubleUtil.format(goodsInfo.getShop_price()));
        holder.mStock.setText(String.format("库存:%d",goodsInfo.getStore_count()));
        // The edit button's label is the chosen quantity taken from goods_num, not the stock
        // count.
        holder.btnEdit.setText(Integer.toString(goodsInfo.getGoods_num()));
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    // getLocationInWindow fills location with the add button's x and y in the
                    // window, so the listener learns where the button sits on screen along with
                    // the view itself.
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    onItemClickListener.onClickAdd(v,goodsInfo,position,location);

                }
            }
        });
        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickMinus(goodsInfo,position);
                }
            }
        });
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickNumEdit(goodsInfo,position);
                }
            }
        });
        // Image loading goes through the single ImageUtil created in the constructor and shared by
        // all rows.
        imageUtil.setGoodsListImageView(context, holder.mImg,goodsInfo.getOriginal_img());
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onGoodsImageClick(v,goodsInfo);
            }
        });
    }



    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class HoldView extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mSubTitle;
        TextView mPrice;
        TextView mStock;
        ImageView mImg;
        Button btnMinus,btnEdit;
        Button btnAdd;

        public HoldView(View itemView) {
            super(itemView);
            mImg = (ImageView)itemView.findViewById(R.id.item_jhb_xtx_content_img);
            mName = (TextView) itemView.findViewById(R.id.item_jhb_xtx_content_name);
            mSubTitle = (TextView) itemView.findViewById(R.id.item_jhb_xtx_subContent_name);
            mPrice = (TextView) itemView.findViewById(R.id.item_jhb_xtx_content_price);
            mStock = (TextView) itemView.findViewById(R.id.item_jhb_xtx_content_num);
            btnMinus=(Button)itemView.findViewById(R.id.btnMinus);
            btnEdit=(Button)itemView.findViewById(R.id.btnEdit);
            btnAdd=(Button)itemView.findViewById(R.id.btnAdd);
        }
    }

    /**
     * Callbacks for the row's controls; each receives the GoodsInfo bound when its listener was
     * set, and all but onGoodsImageClick also get that row's position.
     */
    public interface OnGoodsItemClick {
        void onClickAdd(View view, GoodsInfo goodsInfo, int position, int[] location);
        void onGoodsImageClick(View view, GoodsInfo goodsInfo);

        void onClickMinus(GoodsInfo goodsInfo, int position);

        void onClickNumEdit(GoodsInfo goodsInfo, int position);
    }
}
