/*
 * Shows the cart contents as a RecyclerView list of CartInfo rows, each with a checkbox, name,
 * spec, remark, price, image and a minus, count and plus button. onBindViewHolder fills a row from
 * its CartInfo and attaches click handlers that hand each action to the one OnGoodsItemClick
 * listener. The adapter itself changes only the selected flag of a CartInfo; counts and totals are
 * left to the listener, which gets the count Button so it can update the shown number.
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
import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageUtil;
import com.zensaren.adminxtx.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进货 进货筐 的adapter
 */
public class JhbCartContentAdapter extends RecyclerView.Adapter<JhbCartContentAdapter.HoldView> {

    /**
     * Created once in the constructor and reused for every row to load the goods image from
     * getOriginal_img().
     */
    ImageUtil imageUtil;
    /**
     * The constructor replaces this initial empty list with the list it is given, so getList()
     * returns that same object; if null is passed, getItemCount() reports 0 rows.
     */
    private List<CartInfo> list = new ArrayList<>();
    private Context context;
    private OnGoodsItemClick onItemClickListener;

    public JhbCartContentAdapter(List<CartInfo> list, Context context) {
        this.list = list;
        this.context = context;
        imageUtil = new ImageUtil();
    }

    public List<CartInfo> getList() {
        return list;
    }

    /**
     * 设置按钮回调
     */
    public void setOnItemClickListener(OnGoodsItemClick onItemClickListener) {
        // Only one listener is held. Every handler checks it for null, so without one a click only
        // toggles the checkbox or the selected flag.
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HoldView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jhb_jhc, parent, false);
        return new HoldView(view);
    }

    @Override
    public void onBindViewHolder(final HoldView holder, final int position) {

        // goodsInfo, holder and position are captured by the click handlers below; each bind
        // attaches new handlers, so a recycled row acts on the item it shows now.
        final CartInfo goodsInfo = list.get(position);

        holder.mName.setText(goodsInfo.getGoods_name());
        holder.mSubTitle.setText(goodsInfo.getSpec_key_name());
        holder.tvRemark.setText(goodsInfo.getGoods_remark());
        holder.mPrice.setText(DoubleUtil.format(goodsInfo.getGoods_price()));
        holder.btnEdit.setText(Integer.toString(goodsInfo.getGoods_num()));
        // The checkbox is set from the model on every bind so that a recycled row does not keep
        // the state of the item it showed before.
        holder.cbCheck.setChecked(goodsInfo.isSelected());
        imageUtil.setGoodsListImageView(context, holder.mImg, goodsInfo.getOriginal_img());

        //CheckBox:点击时，将checkBox的状态记录下来
        // 然后回调onClickGrossAmount()
        holder.cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside onClick, isChecked() already returns the state after the toggle, so the
                // model and the callback get the new state.
                if (holder.cbCheck.isChecked()) {
                    goodsInfo.setSelected(true);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickGrossAmount(goodsInfo, true);
                    }
                } else {
                    goodsInfo.setSelected(false);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickGrossAmount(goodsInfo, false);
                    }
                }
            }
        });

        // 加
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a checked row is marked selected here; an unchecked row keeps its flag, and
                // the listener learns the state through the last argument.
                if (holder.cbCheck.isChecked()) {
                    goodsInfo.setSelected(true);
                    if (onItemClickListener != null) {
                        // getLocationInWindow fills the array with the x and y of the plus button
                        // in the window, which is passed to onClickAdd.
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        onItemClickListener.onClickAdd(view, goodsInfo, position, location, holder.btnEdit, true);
                    }
                } else {
                    if (onItemClickListener != null) {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        onItemClickListener.onClickAdd(view, goodsInfo, position, location, holder.btnEdit, false);
                    }
                }

            }
        });

        // 减
        holder.btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the plus button, but onClickMinus gets no screen position.
                if (holder.cbCheck.isChecked()) {
                    goodsInfo.setSelected(true);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickMinus(goodsInfo, position, holder.btnEdit, true);
                    }
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickMinus(goodsInfo, position, holder.btnEdit, false);
                    }
                }

            }
        });

        //edit
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count button opens no editor itself; the listener gets the item and its
                // position to handle direct entry of a count.
                if (onItemClickListener != null) {
                    onItemClickListener.onClickNumEdit(goodsInfo, position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Callbacks from a row; for onClickAdd and onClickMinus, isSelect is the checkbox state at the
     * time of the click.
     */
    public interface OnGoodsItemClick {
        void onClickAdd(View view, CartInfo goodsInfo, int position, int[] location, Button btnNum, boolean isSelect);

        void onClickMinus(CartInfo goodsInfo, int position, Button btnNum, boolean isSelect);

        /**
         * isChecked is the checkbox state after the click.
         */
        void onClickGrossAmount(CartInfo goodsInfo, boolean isChecked);

        void onClickNumEdit(CartInfo goodsInfo, int position);
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not search the
     * layout again.
     */
    static class HoldView extends RecyclerView.ViewHolder {

        CheckBox cbCheck;
        TextView mName, mSubTitle,mPrice, mStock,tvRemark;
        Button btnMinus, btnEdit, btnAdd;
        ImageView mImg;

        public HoldView(final View itemView) {
            super(itemView);
            cbCheck = Utils.findView(itemView, R.id.cbCheck);
            mImg = Utils.findView(itemView, R.id.item_jhb_xtx_content_img);
            mName = Utils.findView(itemView, R.id.item_jhb_xtx_content_name);
            mSubTitle = Utils.findView(itemView, R.id.item_jhb_xtx_subContent_name);
            tvRemark = Utils.findView(itemView, R.id.tvRemark);
            mPrice = Utils.findView(itemView, R.id.item_jhb_xtx_content_price);
            btnMinus = Utils.findView(itemView, R.id.btnMinus);
            btnEdit = Utils.findView(itemView, R.id.btnEdit);
            btnAdd = Utils.findView(itemView, R.id.btnAdd);

        }
    }
}
