/*
 * Shows one store order as a list: a header row with status, time, number and remark, one row per
 * ordered good, a summary row with line count and total price, and a bottom row of action buttons.
 * getItemViewType chooses the row kind from position alone, and onBindViewHolder reads every value
 * from the single storeOrder held by the adapter. The buttons shown in the bottom row depend on
 * the order status. Each button forwards the order to the OnClickItem callback, and that callback
 * is looked up only when a button is clicked.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.StoreOrder;
import com.zensaren.adminxtx.util.DateUtils;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageUtil;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.Utils;

public class OrderListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The single order that every row reads from. getItemCount and the goods-line lookup both use
     * its current goods list, so both change together if that list changes.
     */
    private StoreOrder storeOrder;

    ImageUtil imageUtil;
    /**
     * Row kinds, assigned by position: header first, bottom action bar last, summary second to
     * last, and goods lines in between.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_BOTTOM = 2;
    private static final int TYPE_ITEM_BOTTOM = 3;
    /**
     * May be null. It is set by the constructor or setOnClickItem and read by each button listener
     * at click time, so a later setter call takes effect without rebinding.
     */
    OnClickItem onClickItem;

    public OrderListItemAdapter(Context context, StoreOrder storeOrder, OnClickItem onClickItem) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.storeOrder = storeOrder;
        // One ImageUtil instance is reused for every goods image this adapter loads.
        imageUtil = new ImageUtil();
        this.onClickItem = onClickItem;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than header, bottom or summary falls through to the goods-line layout, so
        // TYPE_ITEM needs no branch of its own.
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(mInflater.inflate(R.layout.item_order_header, parent, false));
        } else if (viewType == TYPE_BOTTOM) {
            return new BottomHolder(mInflater.inflate(R.layout.item_order_bottom, parent, false));
        } else if (viewType == TYPE_ITEM_BOTTOM) {
            return new ItemBottomHolder(mInflater.inflate(R.layout.item_order_line_bottom, parent, false));
        } else {
            return new ItemHolder(mInflater.inflate(R.layout.item_order_line, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is on the holder's class, which onCreateViewHolder fixed from the view type, so
        // each branch only touches views its holder owns.
        if (holder instanceof HeaderHolder) {
            // An empty note hides the remark view with GONE, so its space collapses instead of
            // leaving a blank line.
            if (!StringUtils.isEmpty(storeOrder.getNote())) {
                ((HeaderHolder) holder).tvRemark.setText(String.format("用户备注：%s", storeOrder.getNote()));
                ((HeaderHolder) holder).tvRemark.setVisibility(View.VISIBLE);

            } else {
                ((HeaderHolder) holder).tvRemark.setVisibility(View.GONE);
            }
            // Status codes 0 to 4 each set a fixed label. A status outside that range sets no
            // label in this method.
            if (storeOrder.getOrder_status() == 0) {
                ((HeaderHolder) holder).tvOrderStatus.setText("待接单");
            }
            if (storeOrder.getOrder_status() == 1) {
                ((HeaderHolder) holder).tvOrderStatus.setText("待取货");
            }
            if (storeOrder.getOrder_status() == 2) {
                ((HeaderHolder) holder).tvOrderStatus.setText("已完成");
            }
            if (storeOrder.getOrder_status() == 3) {
                ((HeaderHolder) holder).tvOrderStatus.setText("用户取消");
            }
            if (storeOrder.getOrder_status() == 4) {
                ((HeaderHolder) holder).tvOrderStatus.setText("商家取消");
            }
            ((HeaderHolder) holder).tvOrderTime.setText(String.format("下单时间：%s", DateUtils.formatDate2(storeOrder.getAdd_time())));
            ((HeaderHolder) holder).tvOrderNo.setText(String.format("订单编号：%s", storeOrder.getOrder_sn()));
        } else if (holder instanceof BottomHolder) {
            // Status 0 shows take and cancel, status 1 shows cancel and finish, and any other
            // status hides all three. The call view is wired in every branch. Listeners are
            // reassigned on each bind because RecyclerView reuses holders across binds.
            if (storeOrder.getOrder_status() == 0) {
                ((BottomHolder) holder).mTake.setVisibility(View.VISIBLE);
                ((BottomHolder) holder).mFinsihBtn.setVisibility(View.GONE);
                ((BottomHolder) holder).mCancel.setVisibility(View.VISIBLE);
                ((BottomHolder) holder).tvCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickItem != null) {
                            onClickItem.onClickCall(storeOrder);
                        }
                    }
                });
                ((BottomHolder) holder).mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickItem != null) {
                            onClickItem.onClickCancel(storeOrder);
                        }
                    }
                });
                ((BottomHolder) holder).mTake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickItem != null) {
                            // The take button is reported through onClickConfrim.
                            onClickItem.onClickConfrim(storeOrder);
                        }
                    }
                });
            } else if (storeOrder.getOrder_status() == 1) {
                ((BottomHolder) holder).mCancel.setVisibility(View.VISIBLE);
                ((BottomHolder) holder).mFinsihBtn.setVisibility(View.VISIBLE);
                ((BottomHolder) holder).mTake.setVisibility(View.GONE);
                ((BottomHolder) holder).tvCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickItem != null) {
                            onClickItem.onClickCall(storeOrder);
                        }
                    }
                });
                ((BottomHolder) holder).mFinsihBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickItem != null) {
                            onClickItem.onClickFinish(storeOrder);
                        }
                    }
                });
                ((BottomHolder) holder).mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickItem != null) {
                            onClickItem.onClickCancel(storeOrder);
                        }
                    }
                });

            } else {
                ((BottomHolder) holder).mTake.setVisibility(View.GONE);
                ((BottomHolder) holder).mCancel.setVisibility(View.GONE);
                ((BottomHolder) holder).mFinsihBtn.setVisibility(View.GONE);
                ((BottomHolder) holder).tvCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickItem != null) {
                            onClickItem.onClickCall(storeOrder);
                        }
                    }
                });

            }
        } else if (holder instanceof ItemHolder) {
            // Position 0 is the header, so goods line i sits at position i + 1. For example, with
            // 2 goods, positions 1 and 2 read entries 0 and 1.
            if (storeOrder.getOrder_goods() != null && storeOrder.getOrder_goods().size() > 0) {
                StoreOrder.OrderGoodsBean bean = storeOrder.getOrder_goods().get(position - 1);
                ((ItemHolder) holder).leftLabel.setText(StringUtils.nullStrToEmpty(bean.getGoods_name()));
                ((ItemHolder) holder).centerLabel.setText("x " + bean.getGoods_num());
                ((ItemHolder) holder).rightLabel.setText(DoubleUtil.format(bean.getGoods_price()));
                ((ItemHolder) holder).leftLabel.setVisibility(View.VISIBLE);
                ((ItemHolder) holder).rightLabel.setTextColor(mContext.getResources().getColor(R.color.order_manager_normal_text_color));
                // Image loading is left to ImageUtil, which receives the holder's view and the
                // good's original image path.
                imageUtil.setGoodsListImageView(mContext, ((ItemHolder) holder).iv, bean.getGoods_original_img());
            }
        } else if (holder instanceof ItemBottomHolder) {
            ((ItemBottomHolder) holder).tvTotalPrice.setText(DoubleUtil.format(storeOrder.getTotal_price()));
            // The count shown is the number of goods entries, not the sum of their quantities. A
            // null list leaves this text unset.
            if (storeOrder.getOrder_goods() != null) {
                ((ItemBottomHolder) holder).tvAllGoodsNum.setText(String.format("共%d件商品  合计：", storeOrder.getOrder_goods().size()));
            }
        }

    }


    /**
     * 订单操作按钮点击事件
     */
    public interface OnClickItem {
        /**
         * Each callback receives the adapter's order. Confirm comes from the take button at status
         * 0, finish from the finish button at status 1, cancel from status 0 or 1, and call from
         * any status.
         */
        void onClickConfrim(StoreOrder storeOrder);
        void onClickCancel(StoreOrder storeOrder);
        void onClickFinish(StoreOrder storeOrder);
        void onClickCall(StoreOrder storeOrder);
    }

    @Override
    public int getItemCount() {
        // Header, summary and bottom rows make 3, plus one row per good. For example, 2 goods give
        // 5 rows, and a null list gives 3.
        return 3 + (storeOrder.getOrder_goods() == null ? 0 : storeOrder.getOrder_goods().size());
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 goods, the count is 5: position 0 is the header, 4 the bottom bar, 3 the summary,
        // and 1 and 2 are goods. With no goods, the count is 3, so position 1 becomes the summary
        // and 2 the bottom bar, and no goods row is created.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_BOTTOM;
        } else if (position == getItemCount() - 2) {
            return TYPE_ITEM_BOTTOM;
        }else {
            return TYPE_ITEM;
        }
    }

    /**
     * One goods line with its name, quantity, price and image.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        TextView leftLabel;
        TextView centerLabel;
        TextView rightLabel;
        View marginLin;
        View line;
        RoundedImageView iv;

        public ItemHolder(View view) {
            super(view);
            // The white background and the line visibility are set once when the holder is
            // created, not on each bind, so every goods row keeps the same look.
            view.setBackgroundColor(Color.WHITE);
            leftLabel = (TextView) Utils.findView(view, R.id.item_submit_order_left_label);
            centerLabel = (TextView) Utils.findView(view, R.id.item_submit_order_center_label);
            rightLabel = (TextView) Utils.findView(view, R.id.item_submit_order_right_label);
            marginLin = Utils.findView(view, R.id.item_submit_order_margin_line);
            line = Utils.findView(view, R.id.item_submit_order_match_line);
            iv = (RoundedImageView) Utils.findView(view, R.id.iv);
            marginLin.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Summary row holding the goods-line count and the formatted order total.
     */
    static class ItemBottomHolder extends RecyclerView.ViewHolder {

        TextView tvAllGoodsNum;
        TextView tvTotalPrice;

        public ItemBottomHolder(View view) {
            super(view);
            view.setBackgroundColor(Color.WHITE);
            tvAllGoodsNum = (TextView) Utils.findView(view, R.id.tvAllGoodsNum);
            tvTotalPrice = (TextView) Utils.findView(view, R.id.tvTotalPrice);
        }
    }

    /**
     * Action bar whose button visibility and listeners are set on each bind, according to the
     * order status.
     */
    static class BottomHolder extends RecyclerView.ViewHolder {

        TextView tvCall;
        TextView mFinsihBtn;
        TextView mTake;
        TextView mCancel;

        public BottomHolder(View view) {
            super(view);
            tvCall = (TextView) Utils.findView(view, R.id.tvCall);
            mFinsihBtn = (TextView) Utils.findView(view, R.id.order_status_finish_btn);
            mTake = (TextView) Utils.findView(view, R.id.order_status_take);
            mCancel = (TextView) Utils.findView(view, R.id.order_status_cancel);
        }
    }

    /**
     * Header row with status label, order time, order number and the optional remark.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {

        TextView tvOrderStatus;
        TextView tvOrderTime;
        TextView tvOrderNo;
        TextView tvRemark;

        public HeaderHolder(View view) {
            super(view);
            tvOrderStatus = (TextView) Utils.findView(view, R.id.tvOrderStatus);
            tvOrderTime = (TextView) Utils.findView(view, R.id.tvOrderTime);
            tvOrderNo = (TextView) Utils.findView(view, R.id.tvOrderNo);
            tvRemark = (TextView) Utils.findView(view, R.id.tvRemark);
        }
    }

    /**
     * Replaces the callback. Listeners already bound read the field when clicked, so they use the
     * new callback immediately.
     */
    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }
}
