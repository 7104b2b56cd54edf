/*
 * Shows one order's details and lets the user cancel, pay for or confirm receipt of it. onCreate
 * reads the order id from the launching Intent and asks the presenter to load that order; the
 * presenter hands the result back through setOrderInfo, which fills every text view, rebuilds the
 * goods rows and shows only the action buttons whose flags are 1. Cancel and confirm first ask in
 * a shared dialog and then call the presenter, while pay starts the payment screen for a result.
 * Every success path reloads the same orderId, and cancel and confirm also broadcast a refresh
 * action for order lists.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.entity.OrderDetails;
import com.zensaren.adminxtx.entity.OrderPirce;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.ui.activity.pay.PayWayActivity;
import com.zensaren.adminxtx.util.DateUtils;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageUtil;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.SystemBarHelper;
import com.zensaren.adminxtx.util.Utils;
import com.zensaren.adminxtx.view.widget.MyTextMessageDialog;

public class JhbOrderDetailActivity extends MVPBaseActivity<JhbOrderDetailInterface, JhbOrderDetailPresenter> implements JhbOrderDetailInterface, View.OnClickListener {

    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;
    @BindView(R.id.header_title)
    TextView header_title;

    /**
     * Created in onCreate and reused for every goods row image, so it must exist before the first
     * setOrderInfo call.
     */
    ImageUtil imageUtil;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.tvDelivery)
    TextView tvDelivery;
    @BindView(R.id.tvRemark)
    TextView tvRemark;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.tvShrxx)
    TextView tvShrxx;
    @BindView(R.id.tvShrdh)
    TextView tvShrdh;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.llOrderGoods)
    LinearLayout llOrderGoods;
    @BindView(R.id.tvGoodsCount)
    TextView tvGoodsCount;
    @BindView(R.id.tvGoodsAllPrice)
    TextView tvGoodsAllPrice;
    @BindView(R.id.tvFreight)
    TextView tvFreight;
    @BindView(R.id.tvAllPrice)
    TextView tvAllPrice;
    @BindView(R.id.tvShoppingStatus)
    TextView tvShoppingStatus;
    @BindView(R.id.tvPayStatus)
    TextView tvPayStatus;

    /**
     * Latest loaded order; the pay click reads its order number and amount, so it is only
     * meaningful after setOrderInfo has run.
     */
    OrderDetails orderInfo;
    /**
     * Set once from the Intent and reused for every reload, cancel and confirm request.
     */
    int orderId;
    @BindView(R.id.jhb_order_detail_cancel)
    TextView jhb_order_detail_cancel;
    @BindView(R.id.jhb_order_detail_pay)
    TextView jhb_order_detail_pay;
    @BindView(R.id.jhb_order_detail_confirm)
    TextView jhb_order_detail_confirm;
    /**
     * Created lazily on the first cancel or confirm click and shared by both actions; each show
     * call passes its own callback, so only the latest action runs on OK.
     */
    MyTextMessageDialog myTextMessageDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jhb_order_detail);
        ButterKnife.bind(this);
        SystemBarHelper.setStatusBarDarkMode(this);

        header_left_btn.setOnClickListener(this);
        header_title.setText("订单详情");

        // Falls back to 0 when the extra is missing, and that 0 is then sent to the presenter as
        // the id to load.
        orderId = getIntent().getIntExtra("orderId", 0);
        imageUtil = new ImageUtil();
        // Loading is asynchronous from this screen's point of view; the views stay empty until the
        // presenter calls setOrderInfo.
        mPresenter.getOrderInfo(this, orderId);
    }

    @Override
    public void setOrderInfo(OrderDetails orderInfo) {
        // The field is overwritten even with null, but a null order leaves every view, the goods
        // list and the button states as they were.
        this.orderInfo = orderInfo;
        if (orderInfo != null) {
            // String.format renders a null %s argument as the text "null", so a missing order
            // number still produces a label.
            tvOrderNo.setText(String.format("订单号：%s", orderInfo.getOrder_sn()));

            //订单状态(0待确认,1已确认,2已收货,3已取消,4已完成,5已作废)
            switch (orderInfo.getOrder_status()) {
                case 0:
                    tvOrderStatus.setText("待确认");
                    break;
                case 1:
                    tvOrderStatus.setText("已确认");
                    break;
                case 2:
                    tvOrderStatus.setText("已收货");
                    break;
                case 3:
                    tvOrderStatus.setText("已取消");
                    break;
                case 4:
                    tvOrderStatus.setText("已完成");
                    break;
                case 5:
                    tvOrderStatus.setText("已作废");
                    break;
                // Any status code outside 0 to 5 falls here and shows the unknown label; the pay
                // and shipping switches below do the same for their own ranges.
                default:
                    tvOrderStatus.setText("未知");
            }

            //支付状态(0未支付,1已支付,2部分支付,3已退款,4拒绝退款)
            switch (orderInfo.getPay_status()) {
                case 0:
                    tvPayStatus.setText("未支付");
                    break;
                case 1:
                    tvPayStatus.setText("已支付");
                    break;
                case 2:
                    tvPayStatus.setText("部分支付");
                    break;
                case 3:
                    tvPayStatus.setText("已退款");
                    break;
                case 4:
                    tvPayStatus.setText("拒绝退款");
                    break;
                default:
                    tvPayStatus.setText("未知");
            }

            //配送状态(0未发货,1已发货,2部分发货)
            switch (orderInfo.getShipping_status()) {
                case 0:
                    tvShoppingStatus.setText("未发货");
                    break;
                case 1:
                    tvShoppingStatus.setText("已发货");
                    break;
                case 2:
                    tvShoppingStatus.setText("部分发货");
                    break;
                default:
                    tvShoppingStatus.setText("未知");
            }


            tvDelivery.setText(String.format("配送方式：%s", orderInfo.getShipping_name()));
            tvRemark.setText(String.format("留言：%s", orderInfo.getUser_note()));
            tvOrderTime.setText(String.format("下单时间：%s", DateUtils.formatDate2(orderInfo.getAdd_time())));

            tvShrxx.setText(String.format("收货人：%s", orderInfo.getConsignee()));
            tvShrdh.setText(String.format("%s", orderInfo.getMobile()));
            // Region parts are joined with two spaces each and the detail address is appended last
            // with another two spaces, so when getAd() is null the text is two spaces followed by
            // the detail address.
            String address = "";
            if (orderInfo.getAd() != null) {
                address = StringUtils.nullStrToEmpty(orderInfo.getAd().getProvinceName())
                        + "  " + StringUtils.nullStrToEmpty(orderInfo.getAd().getCityName())
                        + "  " + StringUtils.nullStrToEmpty(orderInfo.getAd().getDistrictName())
                        + "  " + StringUtils.nullStrToEmpty(orderInfo.getAd().getTwonName())
                        + "  " + StringUtils.nullStrToEmpty(orderInfo.getAd().getVillageName());
            }
            address = address + "  " + StringUtils.nullStrToEmpty(orderInfo.getAddress());

            tvAddress.setText(address);

            //商品列表
            llOrderGoods.removeAllViews();
            // Rows were cleared just above, so reloading after an action rebuilds the list instead
            // of appending duplicates; a null list leaves the rows empty and the count text
            // unchanged.
            if (orderInfo.getGoods_list() != null) {
                for (GoodsInfo goods : orderInfo.getGoods_list()) {
                    View item = View.inflate(this, R.layout.item_jhb_order_list_line, null);
                    RoundedImageView riv = (RoundedImageView) Utils.findView(item, R.id.riv);
                    imageUtil.setGoodsListImageView(this, riv, goods.getOriginal_img());

                    TextView tvGoodsName = (TextView) Utils.findView(item, R.id.tvGoodsName);
                    TextView tvGoodsSize = (TextView) Utils.findView(item, R.id.tvGoodsSize);
                    TextView tvgoodsPrice = (TextView) Utils.findView(item, R.id.tvgoodsPrice);
                    TextView tvGoodsCount = (TextView) Utils.findView(item, R.id.tvGoodsCount);

                    Utils.setViewText(tvGoodsName, goods.getGoods_name());
                    Utils.setViewText(tvGoodsSize, goods.getGoods_remark());
                    Utils.setViewText(tvgoodsPrice, DoubleUtil.format(goods.getGoods_price()));
                    Utils.setViewText(tvGoodsCount, "x" + goods.getGoods_num());

                    llOrderGoods.addView(item);
                }

                // Counts list entries, not quantities: two lines with quantities 3 and 1 show a
                // count of 2.
                tvGoodsCount.setText(String.format("共%d件商品", orderInfo.getGoods_list().size()));
            }

            // All three money values go through DoubleUtil.format; the payable figure shown is
            // order_amount.
            tvGoodsAllPrice.setText(String.format("合计:%s", DoubleUtil.format(orderInfo.getGoods_price())));
            tvFreight.setText(DoubleUtil.format(orderInfo.getShipping_price()));
            tvAllPrice.setText(DoubleUtil.format(orderInfo.getOrder_amount()));

            // A flag of exactly 1 shows the button and attaches the click listener; any other
            // value hides it, so a hidden button never has a listener attached here.
            if (orderInfo.getPay_btn() == 1) {
                jhb_order_detail_pay.setVisibility(View.VISIBLE);
                jhb_order_detail_pay.setOnClickListener(this);
            } else {
                jhb_order_detail_pay.setVisibility(View.GONE);
            }

            if (orderInfo.getCancel_btn() == 1) {
                jhb_order_detail_cancel.setVisibility(View.VISIBLE);
                jhb_order_detail_cancel.setOnClickListener(this);
            } else {
                jhb_order_detail_cancel.setVisibility(View.GONE);
            }

            if (orderInfo.getReceive_btn() == 1) {
                jhb_order_detail_confirm.setVisibility(View.VISIBLE);
                jhb_order_detail_confirm.setOnClickListener(this);
            } else {
                jhb_order_detail_confirm.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void showOrderPirce(OrderPirce orderPirce) {

    }


    @Override
    protected JhbOrderDetailPresenter createPresenter() {
        return new JhbOrderDetailPresenter();
    }

    @Override
    public void onPaySucceed(String orderSn) {
        // The order number is ignored; success is reflected by reloading the detail for the stored
        // orderId, which also updates the button flags.
        mPresenter.getOrderInfo(this, orderId);
    }


    @Override
    public void onCancelSucceed(String orderSn) {
        showToast("订单已取消!");

        // Reload first so this screen shows the new status, then broadcast so other order lists
        // listening for the action can refresh too.
        mPresenter.getOrderInfo(this, orderId);
        onRefreshOrderList();
    }


    @Override
    public void onConfirmSucceed(String orderSn) {
        showToast("订单已完成!");

        mPresenter.getOrderInfo(this, orderId);
        onRefreshOrderList();
    }


    @Override
    public void onClick(View v) {

        // The checks are separate ifs rather than else-if; ids are distinct, so at most one branch
        // runs per click.
        if (R.id.header_left_btn == v.getId()) {
            finish();
        }

        if (R.id.jhb_order_detail_cancel == v.getId()) {
            //取消订单

            if(myTextMessageDialog == null){
                myTextMessageDialog = new MyTextMessageDialog(this);
                myTextMessageDialog.init();
            }

            myTextMessageDialog.show("提示", "您确认要取消此订单吗？", new MyTextMessageDialog.OnCallback() {
                @Override
                public void onOk() {
                    // The id is sent as a string, built by appending an empty string to the int.
                    mPresenter.cancleOrder(JhbOrderDetailActivity.this, orderId + "");
                }
            });

        }

        if (R.id.jhb_order_detail_pay == v.getId()) {
            //去结算，支付

            Intent intent = new Intent(JhbOrderDetailActivity.this, PayWayActivity.class);
            // The amount sent is total_amount, not the order_amount shown on this screen.
            intent.putExtra("orderId", orderId);
            // Reads orderInfo, which is set whenever this listener was attached by setOrderInfo.
            intent.putExtra("orderSn", orderInfo.getOrder_sn());
            intent.putExtra("totalMoney", orderInfo.getTotal_amount());
            // Request code 1 is the value onActivityResult checks to detect a finished payment.
            startActivityForResult(intent, 1);

        }

        if (R.id.jhb_order_detail_confirm == v.getId()) {
            //确认订单

            if(myTextMessageDialog == null){
                myTextMessageDialog = new MyTextMessageDialog(this);
                myTextMessageDialog.init();
            }

            myTextMessageDialog.show("提示", "您确认要完成此订单吗？", new MyTextMessageDialog.OnCallback() {
                @Override
                public void onOk() {
                    mPresenter.confirmOrder(JhbOrderDetailActivity.this, orderId + "");
                }
            });
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK counts as paid; a cancelled or failed payment leaves
        // the screen as it is.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                onPaySucceed("");
            }
        }

    }

    /**
     * 刷新订单列表
     */
    private void onRefreshOrderList() {
        // Implicit broadcast carrying only the action string and no extras; receivers must
        // register for exactly this action to refresh.
        Intent intent = new Intent();
        intent.setAction("com.zensaren.adminxtx.ui.RefreshOrderList");
        sendBroadcast(intent);
    }


}
