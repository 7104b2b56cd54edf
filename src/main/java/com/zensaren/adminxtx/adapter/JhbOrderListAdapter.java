/*
 * Shows a list of orders, one card per OrderInfo: each bind fills in the order number, the total,
 * the status text, a pay label and a goods count. It also rebuilds a strip of rounded thumbnails
 * and shows or hides the confirm, cancel and pay actions from the order's button flags. Tapping
 * the card opens OrderSheetActivity with the order id. Confirm and cancel taps go to the
 * OnClickAction from setOnClickAction, which is checked at tap time, so it only has to be set
 * before the user taps. The orders list is kept as passed in, so a caller that changes it must
 * notify the adapter.
 */
package com.zensaren.adminxtx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.constant.Constants;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.entity.OrderInfo;
import com.zensaren.adminxtx.ui.activity.main.Fragment.order.OrderSheetActivity;
import com.zensaren.adminxtx.util.DensityUtils;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageUtil;
import com.zensaren.adminxtx.util.Utils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class JhbOrderListAdapter extends RecyclerView.Adapter<JhbOrderListAdapter.ItemHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private int mType;
    List<OrderInfo> orders;
    ImageUtil imageUtil;
    /**
     * px is worked out here once from DensityUtils.dp2px(mContext,50), so every thumbnail in every
     * row uses the same square size and no bind has to convert it again.
     */
    public JhbOrderListAdapter(Context context, int type, List<OrderInfo> orders) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mType = type;
        this.orders = orders;
        imageUtil=new ImageUtil();
        px= DensityUtils.dp2px(mContext,50);
    }
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(mInflater.inflate(R.layout.item_jhb_order_list, parent, false));
    }
    int px;
    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final OrderInfo orderModel = orders.get(position);
        Utils.setViewText(holder.tvOrderNo,"订单号："+orderModel.getOrder_sn());
        Utils.setViewText(holder.tvOrderMoney,"合计："+ DoubleUtil.format(orderModel.getGoods_price()));
        // The confirm listener is only installed when receive_btn is 1; any other value hides the
        // button.
        if (orderModel.getReceive_btn()==1)
        {
            holder.actionConfirm.setVisibility(View.VISIBLE);
            holder.actionConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickAction!=null)
                    {
                        onClickAction.onClickConfirm(mContext,orderModel);
                    }
                }
            });
        }else
        {
            holder.actionConfirm.setVisibility(View.GONE);
        }
        holder.tvOrderStatus.setText(orderModel.getOrder_status_desc());
        // Rows are recycled, so the thumbnail strip is emptied first; without this, images from an
        // order bound earlier to this holder would stay in front of the new ones.
        holder.llGoods.removeAllViews();
        int i=0;
        for (GoodsInfo goodsInfo:orderModel.getGoods_list()) {
            RoundedImageView imageView=new RoundedImageView(mContext);
            imageView.setCornerRadius(5f);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each thumbnail is px by px; setMargins takes raw pixels, so the 10 px gap does not
            // scale with screen density.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(px, px);
            params.setMargins(10,10,10,10);
            imageView.setLayoutParams(params);
            imageUtil.setGoodsListImageView(mContext,imageView,goodsInfo.getOriginal_img());
            i++;
            holder.llGoods.addView(imageView);
            // i is counted after the image is added, so the loop stops once i reaches 11: an order
            // with 15 goods shows 11 thumbnails, while the count text below still says 15.
            if (i>10)
            {
                break;
            }
        }
        if (orderModel.getCancel_btn()==1)
        {
            holder.actionCancel.setVisibility(View.VISIBLE);
        }else
        {
            holder.actionCancel.setVisibility(View.GONE);
        }
        if (orderModel.getPay_btn()!=1)
        {
            holder.actionPay.setVisibility(View.GONE);
        }else
        {
            holder.actionPay.setVisibility(View.VISIBLE);
        }
        // Pay status codes 0 to 4 each map to their own label; any other code keeps the default
        // label set here.
        String payStatus="未知";
        switch (orderModel.getPay_status())
        {
            case 0:
                payStatus="未支付";
                break;
            case 1:
                payStatus="已支付";
                break;
            case 2:
                payStatus="部分支付";
                break;
            case 3:
                payStatus="已退款";
                break;
            case 4:
                payStatus="拒绝退款";
                break;
        }

        holder.tvOrderPayStatusShipsTtatus.setText(orderModel.getPay_name()+"    "+payStatus);
        // The count uses the size of the full goods list, not the number of thumbnails drawn.
        holder.tvOrderGoodsNum.setText(String.format("共%d件商品",orderModel.getGoods_list().size()));
        // throttleFirst passes the first click and drops further clicks for
        // Constants.THROTTLEFIRST milliseconds, so a quick double tap opens the order sheet once.
        RxView.clicks(holder.itemView).throttleFirst(Constants.THROTTLEFIRST, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        Intent intent=new Intent(mContext, OrderSheetActivity.class);
                        intent.putExtra("orderId",orderModel.getOrder_id());
                        mContext.startActivity(intent);
                    }
                });
        // Cancel taps are throttled the same way and are forwarded only when a listener is set at
        // the time of the tap.
        RxView.clicks(holder.actionCancel).throttleFirst(Constants.THROTTLEFIRST, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (onClickAction!=null)
                        {
                            onClickAction.onClickCancel(orderModel);
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any orders arrive.
        return orders==null?0:orders.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView tvOrderPayStatusShipsTtatus;
        TextView tvOrderGoodsNum;
        TextView tvOrderNo;
        TextView tvOrderStatus;
        TextView tvOrderMoney;
        TextView actionConfirm;
        LinearLayout llGoods;
        TextView actionCancel;
        TextView actionPay;
        LinearLayout actionLayout;
        public ItemHolder(View itemView) {
            super(itemView);
            actionLayout=(LinearLayout)Utils.findView(itemView,R.id.item_jhb_order_list_action_layout);
            llGoods=(LinearLayout)Utils.findView(itemView,R.id.llGoods);
            actionCancel=(TextView)Utils.findView(itemView,R.id.item_jhb_order_list_cancel);
            actionPay=(TextView)Utils.findView(itemView,R.id.item_jhb_order_list_pay);
            actionConfirm=(TextView)Utils.findView(itemView,R.id.item_jhb_order_list_confirm);
            tvOrderPayStatusShipsTtatus=(TextView)Utils.findView(itemView,R.id.tvOrderPayStatusShipsTtatus);
            tvOrderGoodsNum=(TextView)Utils.findView(itemView,R.id.tvOrderGoodsNum);
            tvOrderNo=(TextView)Utils.findView(itemView,R.id.tvOrderNo);
            tvOrderStatus=(TextView)Utils.findView(itemView,R.id.tvOrderStatus);
            tvOrderMoney=(TextView)Utils.findView(itemView,R.id.tvOrderMoney);
        }
    }
    /**
     * Callbacks for the two actions this adapter forwards; onClickConfirm also receives the
     * adapter's Context.
     */
    public interface OnClickAction {
        void onClickCancel(OrderInfo orderInfo);

        void onClickConfirm(Context mContext, OrderInfo orderModel);
    }
    OnClickAction onClickAction;

    public void setOnClickAction(OnClickAction onClickAction) {
        this.onClickAction = onClickAction;
    }



}
