/*
 * Shows a payment-method screen for one order, lets the user pick WeChat Pay or Alipay, and hands
 * the choice to PayWayPresenter when the confirm button is tapped. The order id, order number and
 * total arrive as intent extras, and the total is formatted once for both display and submission.
 * Success reaches onPaySucceed from the presenter for Alipay, or through a local broadcast,
 * registered in onCreate and unregistered in onDestroy, that is mapped to WeChat Pay. In either
 * case the activity broadcasts an order-list refresh, returns RESULT_OK and finishes.
 */
package com.zensaren.adminxtx.ui.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.constant.Constants;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.SystemBarHelper;
import com.zensaren.adminxtx.wxapi.AliPayEntryActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PayWayActivity extends MVPBaseActivity<PayWayInterface, PayWayPresenter> implements PayWayInterface,View.OnClickListener {

    /**
     * These codes go to the presenter unchanged, and it tests for the literal values 2 and 1, so
     * the two classes must stay in step.
     */
    private static final int PAY_WAY_WX = 2;
    private static final int PAY_WAY_ALI = 1;
    @BindView(R.id.pay_wx_layout)
    RelativeLayout mPayWxLayout;
    @BindView(R.id.pay_wx_selected)
    ImageView mPayWxSelected;
    @BindView(R.id.pay_ali_selected)
    ImageView mPayAliSelected;
    @BindView(R.id.pay_way_submit)
    Button mConfirmPayBtn;
    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;
    @BindView(R.id.header_title)
    TextView header_title;
    @BindView(R.id.tvAllPrice)
    TextView tvAllPrice;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.pay_ali_layout)
    RelativeLayout pPayAliLayout;
    private int orderId;
    String orderSn;
    String totalMon = "";
    /**
     * Alipay is the default choice, and payCode changes only when one of the two method rows is
     * tapped.
     */
    private int payCode=PAY_WAY_ALI;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way);
        ButterKnife.bind(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        header_title.setText("选择支付");
        header_left_btn.setOnClickListener(this);
        // Missing extras fall back to 0 for the id and the amount, and to null for orderSn, which
        // String.format and string concatenation then render as "null".
        orderId = getIntent().getIntExtra("orderId",0);
        orderSn = getIntent().getStringExtra("orderSn");
        double totalMoney = getIntent().getDoubleExtra("totalMoney",0);
        mPayWxLayout.setOnClickListener(this);
        pPayAliLayout.setOnClickListener(this);
        totalMon = DoubleUtil.format(totalMoney);
        tvAllPrice.setText(String.format("付款金额：%s",totalMon));
        tvOrderNo.setText(String.format("订单编号：%s",orderSn));
        // throttleFirst keeps only the first tap in each Constants.THROTTLEFIRST-millisecond
        // window, so a quick double tap sends one request. The last argument joins the order
        // number and the formatted total with a comma: order "A1" and total "T" give "A1,T".
        RxView.clicks(mConfirmPayBtn).throttleFirst(Constants.THROTTLEFIRST, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                mPresenter.submitPay(PayWayActivity.this,payCode,orderId,orderSn+","+totalMon);
            }
        });
        // 注册微信支付成功的广播接收器
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastPaySucceedReceiver,new IntentFilter(PayWayActivity.class.getName()+".broadcastPaySucceed"));
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate, so the receiver never outlives the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastPaySucceedReceiver);
        super.onDestroy();
    }

    @Override
    protected PayWayPresenter createPresenter() {
        return new PayWayPresenter();
    }

    @Override
    public void onClick(View v) {
        // Each check compares against a different id, so a click runs at most one branch.
        if (v.getId()==R.id.header_left_btn){
            finish();
        }
        if (v.getId()==R.id.pay_wx_layout){
            mPayWxSelected.setVisibility(View.VISIBLE);
            mPayAliSelected.setVisibility(View.GONE);
            payCode=PAY_WAY_WX;
        }
        if (v.getId()==R.id.pay_ali_layout){
            mPayWxSelected.setVisibility(View.GONE);
            mPayAliSelected.setVisibility(View.VISIBLE);
            payCode=PAY_WAY_ALI;
        }
    }

    @Override
    public void onPaySucceed(int payCode) {
        // Only the Alipay path opens the follow-up screen, passing the order id as a String.
        // WeChat success goes straight to the refresh and finish.
        if (payCode == PAY_WAY_ALI){
            Intent intent = new Intent(this, AliPayEntryActivity.class);
            intent.putExtra("orderId",orderId + "");
            intent.putExtra("orderNo",orderSn);
            intent.putExtra("totalMoney",totalMon);
            startActivity(intent);
        }
        // This uses the global sendBroadcast rather than LocalBroadcastManager, so any registered
        // receiver for this action can reload its order list.
        sendBroadcast(new Intent("com.zensaren.adminxtx.ui.RefreshOrderList"));
        setResult(RESULT_OK);
        finish();
    }

    // 广播接收器，接收微信支付成功的消息
    BroadcastReceiver broadcastPaySucceedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPaySucceed(PAY_WAY_WX);
        }
    };


}
