/*
 * Shows the result of a submitted order: the total, the order number and the payment method, each
 * read as a string extra from the launching intent. The payment code is turned into display text,
 * where exactly "bal" gives one label and every other value gives the other. The back button only
 * finishes the activity.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.classify;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 订单提交成功后的金额和支付方式
 */
public class SubmittedActivity extends RxAppCompatActivity {
    ImageView ivBack;
    TextView tvMoney;
    TextView tvOrderSn;
    TextView tvPayName;
    String totalMoney;
    String orderSn;
    String payName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitted);
        ivBack= (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvMoney= (TextView) findViewById(R.id.tvMoney);
        tvOrderSn= (TextView) findViewById(R.id.tvOrderSn);
        tvPayName= (TextView) findViewById(R.id.tvPayName);
        orderSn=getIntent().getStringExtra("orderSn");
        payName=getIntent().getStringExtra("payName");
        // payName must be present in the intent, because equals is called on it directly.
        if (payName.equals("bal")){
            payName="鲜豆兑换";
        }else
        {
            payName="货到付款";
        }
        totalMoney=getIntent().getStringExtra("totalMoney");
        tvMoney.setText(totalMoney);
        tvOrderSn.setText(orderSn);
        tvPayName.setText(payName);
    }
}
