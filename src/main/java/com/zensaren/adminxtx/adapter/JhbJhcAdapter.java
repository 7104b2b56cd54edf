/*
 * Shows the cart as editable rows of CartModel, one per item, with a checkbox, a count between
 * minus and plus buttons, and a line price equal to the item price times its count. Checked rows
 * are tracked by position in the adapter's own list rather than in the models. A tap on minus or
 * plus changes the model's count, updates the row's count and price text, hands the whole list to
 * CartManage.setCart, and then notifies the OnActionCallback only if the row is checked; checkbox
 * taps notify it with the new state.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.manage.CartManage;
import com.zensaren.adminxtx.modle.CartModel;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageFillUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class JhbJhcAdapter extends RecyclerView.Adapter<JhbJhcAdapter.ItemHolder> {
    List<CartModel> cartModels;
    private Context mContext;
    private LayoutInflater mInflater;
    OnActionCallback onActionCallback;
    /**
     * Adapter positions of the checked rows, read on bind to restore each row's checkbox.
     */
    private ArrayList<Integer> mSelectedIndexs;

    public JhbJhcAdapter(Context context, List<CartModel> cartModels) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.cartModels = cartModels;
        mSelectedIndexs = new ArrayList<>();
    }


    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_jhb_jhc, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // With a null list getItemCount() is 0, so this guard only matters if the list changes to
        // null between count and bind.
        if (cartModels != null) {
           final CartModel cartModel = cartModels.get(position);
            //商品数量
            holder.tvGoodsNum.setText(""  + cartModel.getAddCount());

            //商品金额
            holder.tvGoodsAllPrice.setText(DoubleUtil.format(cartModel.getGoodsModel().getPrice() * cartModel.getAddCount()));

            //商品规格
            holder.tvGoodsSize.setText(cartModel.getGoodsModel().getGoodsNum());

            //商品名称
            holder.tvGoodsName.setText(cartModel.getGoodsModel().getGoodsName());

            //商品图片
            ImageFillUtils.goodsHeadImageFill(holder.riv, cartModel.getGoodsModel().getGoodsPicture());

            // The checked state is kept by position in the adapter, so a recycled row shows its
            // own. The callback receives the state after the click.
            holder.cbCheck.setChecked(mSelectedIndexs.contains(position));
            holder.cbCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.cbCheck.isChecked()) {
                        mSelectedIndexs.add(position);
                    } else {
                        // Integer.valueOf makes this remove the stored value equal to position;
                        // remove(int) would instead remove the entry at that index.
                        mSelectedIndexs.remove(Integer.valueOf(position));
                    }
                    if(onActionCallback != null){
                        onActionCallback.onSelect(cartModel,holder.cbCheck.isChecked());
                    }

                }
            });
            //减
            holder.ivReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new count is read from the shown text rather than the model, minus one.
                    int stringCount = StringUtils.stringToInt(holder.tvGoodsNum.getText().toString())-1;
                    // A count is never lowered below 1: from a shown 1 the result is 0 and the
                    // click does nothing, with no save and no callback; from 3 it becomes 2.
                    if (stringCount <= 0) {
                        return;
                    }
                    cartModel.setAddCount(stringCount);

                    //商品数量
                    holder.tvGoodsNum.setText(""  + stringCount);

                    //商品金额
                    holder.tvGoodsAllPrice.setText(DoubleUtil.format(cartModel.getGoodsModel().getPrice() * cartModel.getAddCount()));

                    // The whole list is handed over, not just this model, so every item's current
                    // count is saved together.
                    CartManage.setCart(mContext, cartModels);
                    // Unchecked rows still change and save their count, but the callback only
                    // hears about checked rows.
                    if(onActionCallback != null && holder.cbCheck.isChecked()){
                        onActionCallback.reduce(cartModel);
                    }
                }
            });
            //加
            holder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Raising the count has no upper limit here; the count is the shown value plus
                    // one.
                    int stringCount = StringUtils.stringToInt(holder.tvGoodsNum.getText().toString()) + 1;
                    cartModel.setAddCount(stringCount);

                    //商品数量
                    holder.tvGoodsNum.setText(""  + stringCount);

                    //商品金额
                    holder.tvGoodsAllPrice.setText(DoubleUtil.format(cartModel.getGoodsModel().getPrice() * cartModel.getAddCount()));

                    CartManage.setCart(mContext, cartModels);
                    if(onActionCallback != null && holder.cbCheck.isChecked()){
                        onActionCallback.add(cartModel);
                    }
                }
            });
        }

    }

    public void setOnActionCallback(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return cartModels == null ? 0 : cartModels.size();
    }


    //商品内容
    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView riv;
        CheckBox cbCheck;
        TextView tvGoodsName, tvGoodsSize, tvGoodsAllPrice, tvGoodsNum;
        Button ivReduce, ivAdd;

        /**
         * Uses the same row layout ids as the cart content adapter; the count is shown on the
         * btnEdit button view.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            riv = Utils.findView(itemView, R.id.item_jhb_xtx_content_img);
            cbCheck = Utils.findView(itemView, R.id.cbCheck);
            tvGoodsName = Utils.findView(itemView, R.id.item_jhb_xtx_content_name);
            tvGoodsSize = Utils.findView(itemView, R.id.item_jhb_xtx_subContent_name);
            tvGoodsAllPrice = Utils.findView(itemView, R.id.item_jhb_xtx_content_price);
            tvGoodsNum = Utils.findView(itemView, R.id.btnEdit);
            ivReduce = Utils.findView(itemView, R.id.btnMinus);
            ivAdd = Utils.findView(itemView, R.id.btnAdd);
        }
    }

    /**
     * add and reduce are called after the count has been updated and saved. In onSelect, isChecked
     * is the new checked state.
     */
    public interface OnActionCallback {

        /**
         * Called after the adapter has updated its set of checked positions.
         */
        void onSelect(CartModel cartModel, boolean isChecked);

        void add(CartModel cartModel);

        void reduce(CartModel cartModel);
    }
}
