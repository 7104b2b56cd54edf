/*
 * Shows one order's details and lets the user edit its items and pay for it. initData reads
 * orderId and asks the presenter for the order, and the presenter hands it back through
 * setOrderInfo, which fills the texts and calls showGoodsList to rebuild the item rows in line1.
 * The edit button flips compileStatus and rebuilds the rows, adding delete icons that send a
 * delete or cancel request. A broadcast or onCancelSucceed then reloads the order. Submit fetches
 * prices for showOrderPirce, whose confirm opens the password popup from showPopupWindow, and a
 * finished password sends the payment request.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.entity.OrderDetails;
import com.zensaren.adminxtx.entity.OrderPirce;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.ui.activity.jhb.JhbOrderDetailInterface;
import com.zensaren.adminxtx.ui.activity.jhb.JhbOrderDetailPresenter;
import com.zensaren.adminxtx.util.DateUtils;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageUtil;
import com.zensaren.adminxtx.util.PsdEditText;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.view.widget.MyTextMessageDialog;

import java.util.List;

/*
*
* 订单详情页面
* */

public class OrderSheetActivity extends MVPBaseActivity<JhbOrderDetailInterface, JhbOrderDetailPresenter>
        implements JhbOrderDetailInterface, View.OnClickListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvShrxx)
    TextView tvShrxx;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvShrdh)
    TextView tvShrdh;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    /**
     * Holds the generated item rows; showGoodsList only appends to it, so every caller clears it
     * first.
     */
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.tvDeliveryMethod)
    TextView tvDeliveryMethod;
    @BindView(R.id.tvLeaveWord)
    TextView tvLeaveWord;
    @BindView(R.id.tvModeOfPayment)
    TextView tvModeOfPayment;
    @BindView(R.id.tvStateOfPayment)
    TextView tvStateOfPayment;
    @BindView(R.id.tvSum)
    TextView tvSum;
    /**
     * Shows the sum of goods_num over all items, written at the end of showGoodsList.
     */
    @BindView(R.id.tvGoodsSL)
    TextView tvGoodsSL;
    /**
     * Hidden until setOrderInfo sees receive_btn equal to 1.
     */
    @BindView(R.id.reItem)
    RelativeLayout reItem;
    @BindView(R.id.Sum)
    TextView Sum;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.btnCompile)
    Button btnCompile;

    /**
     * Null until the presenter's first setOrderInfo call; the edit button handler and
     * showGoodsList dereference it, so they need a loaded order.
     */
    OrderDetails orderInfo;

    /**
     * Created on the first delete tap and reused for later ones.
     */
    MyTextMessageDialog myTextMessageDialog;
    /**
     * 0 means view mode and 1 means edit mode; showGoodsList reads it to decide whether rows get a
     * delete icon.
     */
    int compileStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, and binding must come before initData,
        // which uses the bound buttons.
        setContentView(R.layout.activity_order_sheet);
        ButterKnife.bind(this);

        initData();
    }

    @Override
    protected JhbOrderDetailPresenter createPresenter() {
        return new JhbOrderDetailPresenter();
    }

    private void initData() {
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCompile.setOnClickListener(this);
        // Defaults to 0 when the intent has no extra, and that 0 still goes to the presenter.
        orderId = getIntent().getIntExtra("orderId", 0);
        imageUtil = new ImageUtil();

        mPresenter.getOrderInfo(this, orderId);
        // Paired with unregisterReceiver in onDestroy, so each broadcast with this action
        // refetches the order while the activity lives.
        registerReceiver(receiver, new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.jhbOrderDetailPresenter.deleteOrder"));

    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refetched order comes back through setOrderInfo, which clears and rebuilds the
            // item rows.
            mPresenter.getOrderInfo(OrderSheetActivity.this, orderId);
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCompile:
                // Rows are cleared first because showGoodsList only appends, so without this each
                // toggle would duplicate the items. For example, with compileStatus 0 a press sets
                // it to 1, switches the label and rebuilds the rows with delete icons. A second
                // press reverses it.
                line1.removeAllViews();
                if (compileStatus == 0) {
                    compileStatus = 1;
                    btnCompile.setText("取消");
                    if (orderInfo.getGoods_list() != null) {
                        showGoodsList(orderInfo.getGoods_list());
                    }
                } else {
                    compileStatus = 0;
                    btnCompile.setText("编辑");
                    if (orderInfo.getGoods_list() != null) {
                        showGoodsList(orderInfo.getGoods_list());
                    }
                }
                break;
            case R.id.btnSubmit:
                // The price comes back asynchronously through showOrderPirce, which opens the
                // confirmation popup.
                mPresenter.getOrderPirce(this, orderId);
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    private void showPopupWindow(String money) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_payment_code, null);
        // Full-screen and focusable, so it takes input until it is dismissed by tvBack or onPause.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_order_sheet, null);
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 100, 100);

        TextView tvBack = contentView.findViewById(R.id.tvBack);
        TextView tvPayAmount = contentView.findViewById(R.id.tvSum);

        PsdEditText ppe_pwd = contentView.findViewById(R.id.ppe_pwd);
        ppe_pwd.initStyle(R.drawable.edit_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);

        ppe_pwd.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Sends the loaded order's id with the entered text as soon as the PsdEditText
                // reports that input is complete.
                mPresenter.requestPaymentOrder(OrderSheetActivity.this, String.valueOf(orderInfo.getOrder_id()),ppe_pwd.getText());
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // money is a string parsed with Double.valueOf, so a non-numeric value throws
        // NumberFormatException here.
        tvPayAmount.setText(DoubleUtil.format(Double.valueOf(money)));

    }

    @Override
    public void setOrderInfo(OrderDetails orderInfo) {
        // Stored even when null; a null order leaves every view as it was.
        this.orderInfo = orderInfo;
        if (orderInfo != null) {
            tvOrderStatus.setText(orderInfo.getOrder_status_desc());

            tvOrderNo.setText(orderInfo.getOrder_sn());
            tvOrderTime.setText(String.format("下单时间：%s", DateUtils.formatDate2(orderInfo.getAdd_time())));
            tvShrxx.setText(String.format("%s", orderInfo.getConsignee()));
            tvShrdh.setText(String.format("%s", orderInfo.getMobile()));
            // With getAd() null the result is two spaces followed by the street address, which is
            // empty when that is null. Otherwise the five region names come first, each followed
            // by two spaces.
            String address = "";
            if (orderInfo.getAd() != null) {
                address = address + StringUtils.nullStrToEmpty(orderInfo.getAd().getProvinceName()) + "  "
                        + StringUtils.nullStrToEmpty(orderInfo.getAd().getCityName()) + "  "
                        + StringUtils.nullStrToEmpty(orderInfo.getAd().getDistrictName()) + "  "
                        + StringUtils.nullStrToEmpty(orderInfo.getAd().getTwonName()) + "  "
                        + StringUtils.nullStrToEmpty(orderInfo.getAd().getVillageName());
            }
            address += "  " + StringUtils.nullStrToEmpty(orderInfo.getAddress());
            tvAddress.setText(address);
            // Same status 0 that showGoodsList checks before offering delete icons, so editing is
            // offered only for orders in that status.
            if (orderInfo.getOrder_status() == 0) {
                btnCompile.setVisibility(View.VISIBLE);
            } else {
                btnCompile.setVisibility(View.GONE);
            }
            // Cleared here too, since a reload after a delete or cancel would otherwise append a
            // second copy of the rows.
            if (orderInfo.getGoods_list() != null) {
                line1.removeAllViews();
                showGoodsList(orderInfo.getGoods_list());
            }
            tvLeaveWord.setText(orderInfo.getUser_note());

            tvModeOfPayment.setText(orderInfo.getPay_name());
            // The pay name is read back from the view because TextView shows null as empty text,
            // so state is never null for the equals checks below.
            String state = tvModeOfPayment.getText().toString();
            tvSum.setText(DoubleUtil.format(orderInfo.getOrder_amount()));
            if (state.equals("货到付款")) {
                // pay_status values 0 to 4 map to fixed labels and any other value to the unknown
                // label. A pay name other than the three checked leaves tvStateOfPayment
                // untouched.
                switch (orderInfo.getPay_status()) {
                    case 0:
                        tvStateOfPayment.setText("未支付");
                        break;
                    case 1:
                        tvStateOfPayment.setText("已支付");
                        break;
                    case 2:
                        tvStateOfPayment.setText("部分支付");
                        break;
                    case 3:
                        tvStateOfPayment.setText("已退款");
                        break;
                    case 4:
                        tvStateOfPayment.setText("拒绝退款");
                        break;
                    default:
                        tvStateOfPayment.setText("未知");
                }
            } else if (state.equals("余额支付") || state.equals("鲜豆兑换")) {
                // For balance or exchange payment, any status other than 2 shows the frozen amount
                // taken from the formatted tvSum text, while status 2 shows the raw order_amount
                // after a currency sign.
                if (orderInfo.getOrder_status() != 2) {
                    tvStateOfPayment.setText("冻结金额:" + tvSum.getText().toString());
                } else {
                    tvStateOfPayment.setText("实际兑换: ￥" + orderInfo.getOrder_amount());
                }
            }
            // Nothing hides reItem again, so once shown it stays visible across reloads.
            if (orderInfo.getReceive_btn() == 1) {
                reItem.setVisibility(View.VISIBLE);
                Sum.setText(DoubleUtil.format(orderInfo.getOrder_amount()));
            }
        }
    }

    /*
    * 遍历商品列表，逐项生成商品视图并统计商品总数
    */

    public void showGoodsList(final List<GoodsInfo> goods_list) {
        // Appends rows to line1 without clearing it; every caller calls removeAllViews first.
        // Example: items with goods_num 2 and 3 add two rows and set the count to 5.
        int goodsSum = 0;
        for (final GoodsInfo goodsInfo : goods_list) {

            View itemView = View.inflate(this, R.layout.item_addorder_item, null);

            LinearLayout llItemOne = itemView.findViewById(R.id.llItemOne);
            // The item layout has two variants, and this screen always shows the second one.
            llItemOne.setVisibility(View.GONE);
            LinearLayout llItemTwo = itemView.findViewById(R.id.llItemTwo);
            llItemTwo.setVisibility(View.VISIBLE);

            ImageView ivDelete = itemView.findViewById(R.id.ivDelete);
            ImageView ivGoodsImage = itemView.findViewById(R.id.ivGoodsImage);
            // A delete icon appears only when the order status is 0 and edit mode is on; otherwise
            // the icon keeps its layout visibility and has no listener.
            if (orderInfo.getOrder_status() == 0) {
                if (compileStatus == 1) {
                    ivDelete.setVisibility(View.VISIBLE);
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String message = "您确认要删除此商品吗？";
                            // The list size at tap time picks the action. With one item left,
                            // confirming cancels the whole order instead of deleting that item.
                            if (goods_list.size() <= 1) {
                                message = "您确认要取消此订单吗？";
                            }
                            if (myTextMessageDialog == null) {
                                myTextMessageDialog = new MyTextMessageDialog(OrderSheetActivity.this);
                                myTextMessageDialog.init();
                            }
                            myTextMessageDialog.show("提示", message, new MyTextMessageDialog.OnCallback() {
                                @Override
                                public void onOk() {
                                    if (goods_list.size() <= 1) {
                                        mPresenter.cancleOrder(OrderSheetActivity.this,
                                                String.valueOf(orderInfo.getOrder_id()));
                                    } else {
                                        // The item to delete is identified by the rec_id of the
                                        // GoodsInfo this row was built from.
                                        mPresenter.deleteOrder(OrderSheetActivity.this,
                                                String.valueOf(orderInfo.getOrder_id()),
                                                goodsInfo.getRec_id());
                                    }
                                }
                            });
                        }
                    });
                }
            }
            Glide.with(this).load(goodsInfo.getOriginal_img()).into(ivGoodsImage);

            TextView tvIntroduce = itemView.findViewById(R.id.tvIntroduce);
            tvIntroduce.setText(goodsInfo.getGoods_name());
            TextView tvSpecification = itemView.findViewById(R.id.tvSpecification);
            tvSpecification.setText(StringUtils.nullStrToEmpty(goodsInfo.getSpec_key_name()));

            TextView tvDeliveryTime = itemView.findViewById(R.id.tvFHTime);
            // The delivery time text is set only when the order's specify_delivery_date is "1";
            // otherwise the view keeps its layout text.
            if (orderInfo.getSpecify_delivery_date().equals("1")) {
                tvDeliveryTime.setText("发货时间: " + goodsInfo.getOrder_delivery_date());
            }

            TextView tvUnitPrice = itemView.findViewById(R.id.tvUnitPrice);
            tvUnitPrice.setText("￥" + String.valueOf(goodsInfo.getGoods_price()));
            TextView tvGoodsNumber = itemView.findViewById(R.id.tvGoodsNumber);
            tvGoodsNumber.setText("x" + String.valueOf(goodsInfo.getGoods_num()));

            TextView tvIs_weighing = itemView.findViewById(R.id.tvIs_weighing);
            TextView tvActual_goods_num = itemView.findViewById(R.id.tvActual_goods_num);
            TextView tvActual_goods_money = itemView.findViewById(R.id.tvActual_goods_money);
            // is_weighing 2 selects the weight-based rule with the per-kilogram sku price, and any
            // other value selects per-piece billing.
            if (goodsInfo.getIs_weighing() == 2) {
                tvIs_weighing.setText("商品计费规则：称重计费 单价" + goodsInfo.getGoods_sku_price() + "/公斤");
            } else {
                tvIs_weighing.setText("商品计费规则：按件计费");
            }

            // Actual quantity or weight and paid amount are shown only when work_package_status is
            // 3; otherwise both views are hidden.
            if (goodsInfo.getWork_package_status() == 3) {
                if (goodsInfo.getIs_weighing() == 2) {
                    tvActual_goods_num.setText("实际发货重量：" + goodsInfo.getActual_weight() + "公斤");
                } else {
                    tvActual_goods_num.setText("实际发货数量：" + goodsInfo.getActual_goods_num() + "个");
                }

                tvActual_goods_money.setText("商品付款金额：" + goodsInfo.getActual_goods_money() + "元");
            } else {
                tvActual_goods_num.setVisibility(View.GONE);
                tvActual_goods_money.setVisibility(View.GONE);
            }

            goodsSum += goodsInfo.getGoods_num();

            line1.addView(itemView);

        }
        tvGoodsSL.setText(String.valueOf(goodsSum));
    }


    @Override
    public void onCancelSucceed(String msg) {
        // After a cancellation the order is reloaded so status, buttons and rows reflect the new
        // state.
        mPresenter.getOrderInfo(this, orderId);
    }

    @Override
    public void onConfirmSucceed(String msg) {

    }

    @Override
    public void onPaySucceed(String msg) {

    }

    /**
     * Password popup from showPopupWindow; onPause dismisses it and sets it to null.
     */
    private PopupWindow mPopWindow;
    /**
     * Set once in initData and reused for every reload and price request.
     */
    int orderId;
    ImageUtil imageUtil;
    /**
     * Price confirmation popup from showOrderPirce; onPause dismisses it and sets it to null.
     */
    private PopupWindow gPopWindow;

    /**
     * Shows the price confirmation popup. Frozen and payable amounts both come from total_amount,
     * and the actual amount from actully_money. With a null orderPirce the three fields stay
     * blank, and confirm then only closes it. Confirm dismisses this popup before opening the
     * password popup, so only one is on screen.
     */
    @Override
    public void showOrderPirce(OrderPirce orderPirce) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_order_pirce, null);
        gPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_order_sheet, null);
        gPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 100, 100);

        TextView tvAccountFrozen = contentView.findViewById(R.id.tvAccountFrozen);
        TextView tvPaymentAmount = contentView.findViewById(R.id.tvPaymentAmount);
        TextView tvActualAmount = contentView.findViewById(R.id.tvActualAmount);

        LinearLayout linCancel = contentView.findViewById(R.id.linCancel);
        LinearLayout linConfirm = contentView.findViewById(R.id.linConfirm);


        if (orderPirce != null) {
            // Amounts arrive as strings and go through Double.valueOf, so a non-numeric amount
            // throws NumberFormatException.
            tvAccountFrozen.setText(DoubleUtil.format(Double.valueOf(orderPirce.getTotal_amount())) + "元");
            tvPaymentAmount.setText(DoubleUtil.format(Double.valueOf(orderPirce.getTotal_amount())) + "元");
            tvActualAmount.setText(DoubleUtil.format(Double.valueOf(orderPirce.getActully_money())) + "元");
        }

        linCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gPopWindow.dismiss();
            }
        });

        linConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gPopWindow.dismiss();
                // Passes actully_money, not total_amount, as the amount shown in the password
                // popup. Without a price there is no amount to pay, so no password is asked.
                if (orderPirce != null) {
                    showPopupWindow(orderPirce.getActully_money());
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing both popups keeps none over a paused screen, and the next submit creates
        // fresh ones.
        if (mPopWindow != null && mPopWindow.isShowing()){
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        if (gPopWindow != null && gPopWindow.isShowing()){
            gPopWindow.dismiss();
            gPopWindow = null;
        }

    }
}
