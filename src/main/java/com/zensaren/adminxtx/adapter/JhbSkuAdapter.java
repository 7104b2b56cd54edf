/*
 * Lists the SKUs of a product, each with a name and a quantity that the user steps up or down with
 * plus and minus buttons. Quantities are kept by row position in nums, so rebinding a row restores
 * its count. Each change is also written to the shared static Constants.addNum and then reported
 * to the OnActionListener. The SKU list is supplied through setSkuModels after construction, and
 * getItemCount treats a missing list as empty.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.constant.Constants;
import com.zensaren.adminxtx.modle.SkuModel;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

import java.util.List;

public class JhbSkuAdapter extends RecyclerView.Adapter<JhbSkuAdapter.ItemHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SkuModel> skuModels;
    /** The chosen quantity of each row, by position; a row not yet changed has 1. */
    private SparseIntArray nums = new SparseIntArray();

    /**
     * Only replaces the reference; rows redraw only after the caller calls a notify method.
     */
    public void setSkuModels(List<SkuModel> skuModels) {
        this.skuModels = skuModels;
    }

    public JhbSkuAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_jhb_commodity_sku, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        SkuModel model = skuModels.get(position);
        holder.name.setText(model.getSkuName());
        // Every bind shows this row's own quantity, so a recycled row does not keep another SKU's
        // count.
        holder.num.setText(nums.get(position, 1) + "");
        holder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value comes from the number now on screen, not from nums: a row showing
                // 3 becomes 4, which is displayed, stored under this position and passed to
                // onAddClick.
                Constants.addNum = StringUtils.stringToInt(holder.num.getText().toString()) + 1;
                holder.num.setText(Constants.addNum + "");
                nums.put(position, Constants.addNum);
                if (onActionListener != null) {
                    onActionListener.onAddClick(Constants.addNum);
                }

            }
        });
        holder.mReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = StringUtils.stringToInt(holder.num.getText().toString()) - 1;
                // Quantities never go below 1: when 1 is shown, num is 0 and the tap is ignored,
                // leaving the text, nums, Constants.addNum and the listener untouched.
                if (num < 1) return;
                Constants.addNum = num;
                holder.num.setText(Constants.addNum + "");
                nums.put(position, Constants.addNum);
                if (onActionListener != null) {
                    onActionListener.onReduceClick(Constants.addNum);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return skuModels == null ? 0 : skuModels.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView num;
        private ImageButton mAdd;
        private ImageButton mReduce;

        public ItemHolder(View itemView) {
            super(itemView);
            this.name = (TextView) Utils.findView(itemView, R.id.item_jhb_commodity_sku_name);
            this.num = (TextView) Utils.findView(itemView, R.id.item_jhb_commodity_sku_select_num);
            this.mAdd = (ImageButton) Utils.findView(itemView, R.id.item_jhb_commodity_sku_add);
            this.mReduce = (ImageButton) Utils.findView(itemView, R.id.item_jhb_commodity_sku_reduce);
        }
    }
    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener=onActionListener;
    }
    OnActionListener onActionListener;
    /**
     * Both callbacks receive the row's new quantity, the same value just written to
     * Constants.addNum.
     */
    public interface OnActionListener{
        void onAddClick(int num);
        void onReduceClick(int num);
    }
}
