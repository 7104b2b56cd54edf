/*
 * Shows a payment-result page filled from the orderId, orderNo and totalMoney extras of its
 * launching intent. onCreate binds the views of the shared pay_result layout and then calls
 * setData, which reveals the order block, sends an app-local success broadcast and fills in the
 * order number and amount. One button closes the page; the other opens the order detail screen for
 * the stored orderId and then closes this one.
 */
package com.zensaren.adminxtx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.ui.activity.jhb.JhbOrderDetailActivity;
import com.zensaren.adminxtx.util.StringUtils;

public class AliPayEntryActivity extends Activity{
	
	TextView header_title ;
	Button  jhb_order_succ_to_detail,jhb_order_succ_go_buy ;
	TextView tvOrderId,tvOrderMoney;
	LinearLayout llOrder;
	/**
	 * Kept as a field so the detail button's listener, which runs later, can read the id taken
	 * from the intent.
	 */
	String orderId ;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        llOrder = (LinearLayout) findViewById(R.id.llOrder);
        header_title = (TextView) findViewById(R.id.header_title);
        tvOrderId = (TextView) findViewById(R.id.tvOrderId);
        tvOrderMoney = (TextView) findViewById(R.id.tvOrderMoney);
        jhb_order_succ_to_detail = (Button) findViewById(R.id.jhb_order_succ_to_detail);
        jhb_order_succ_go_buy = (Button) findViewById(R.id.jhb_order_succ_go_buy);
		header_title.setText("付款结果");
        jhb_order_succ_go_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AliPayEntryActivity.this.finish();
			}
		});
        
        // Runs only after every view is bound, since setData writes into those views.
        setData();
    }
    void setData(){
    	orderId = getIntent().getStringExtra("orderId");
    	String orderNo = getIntent().getStringExtra("orderNo");
    	String totalMoney = getIntent().getStringExtra("totalMoney");
    	
    	llOrder.setVisibility(View.VISIBLE);
		Intent paySucceed = new Intent("com.zensaren.adminxtx.ui.activity.pay.PayWayActivity.broadcastPaySucceed");
		paySucceed.setPackage(getPackageName());
		// Receivers registered with LocalBroadcastManager in this process for this action are told
		// that payment succeeded.
		LocalBroadcastManager.getInstance(this).sendBroadcast(paySucceed);
		tvOrderId.setText(StringUtils.nullStrToEmpty(orderNo));
		tvOrderMoney.setText(StringUtils.nullStrToEmpty(totalMoney));
		
		jhb_order_succ_to_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AliPayEntryActivity.this,
						JhbOrderDetailActivity.class);
				// The detail screen takes the id as an int, so the string extra is parsed here;
				// for example "42" becomes 42.
				intent.putExtra("orderId", Integer.parseInt(orderId));
				startActivity(intent);
				AliPayEntryActivity.this.finish();
			}
		});
    	
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one.
        setIntent(intent);
    }
    
}
