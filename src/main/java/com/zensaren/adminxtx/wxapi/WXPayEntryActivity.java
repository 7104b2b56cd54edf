/*
 * Receives WeChat Pay results and shows them on the shared pay_result page. onCreate binds the
 * views, creates the IWXAPI and passes the launching intent to handleIntent, which calls back
 * onResp with the result; onNewIntent does the same for intents delivered to a running instance.
 * On errCode 0 with extData, onResp reveals the order block, sends an app-local success broadcast
 * and fills the page from the comma-separated extData. errCode -1 shows a toast and closes; -2
 * closes at once.
 */
package com.zensaren.adminxtx.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.ui.activity.jhb.JhbOrderDetailActivity;
import com.zensaren.adminxtx.util.StringUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页面
 * 
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	/**
	 * Created in onCreate and reused by onNewIntent, which depends on it already being set.
	 */
	private IWXAPI api;
	TextView header_title ;
	Button  jhb_order_succ_to_detail,jhb_order_succ_go_buy ;
	TextView tvOrderId,tvOrderMoney;
	LinearLayout llOrder;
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
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Dispatches the intent to this handler's onResp or onReq; the views must already be bound
        // because onResp writes into them.
        api.handleIntent(getIntent(), this);
        jhb_order_succ_go_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WXPayEntryActivity.this.finish();
			}
		});
    }

	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it, then hands it to the SDK so a result
        // reaching an existing instance still arrives at onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
	}

	@SuppressLint("LongLogTag")
	@Override	
	public void onResp(BaseResp resp) {	
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Only pay responses are handled; responses of any other type are ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if(resp.errCode == 0){
				PayResp payResponse = (PayResp)resp;
	            // Without extData the success branch does nothing: the order block stays hidden
	            // and no broadcast is sent.
	            if(payResponse!=null&&!StringUtils.isEmpty(payResponse.extData)){
	            	llOrder.setVisibility(View.VISIBLE);
	    			Intent paySucceed = new Intent("com.zensaren.adminxtx.ui.activity.pay.PayWayActivity.broadcastPaySucceed");
	    			paySucceed.setPackage(getPackageName());
	    			LocalBroadcastManager.getInstance(this).sendBroadcast(paySucceed);
					// extData is read as orderId,orderNo,totalMoney; for example "42,A1001,9.90"
					// gives orderId "42", order number "A1001" and amount "9.90", while a shorter
					// string fills only the fields it contains.
					String [] array = payResponse.extData.split(",");
					if(array!=null&&array.length>0){
						 orderId = payResponse.extData.split(",")[0];
						if(array.length>=2){
							String orderNo = payResponse.extData.split(",")[1];
							tvOrderId.setText(StringUtils.nullStrToEmpty(orderNo));
						}
						if(array.length>=3){
							String totalMoney = payResponse.extData.split(",")[2];
							tvOrderMoney.setText(StringUtils.nullStrToEmpty(totalMoney));
						}
						jhb_order_succ_to_detail.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(WXPayEntryActivity.this,
										JhbOrderDetailActivity.class);
								// The string id taken from extData is parsed into the int that the
								// detail screen expects.
								intent.putExtra("orderId", Integer.parseInt(orderId));
								startActivity(intent);
								WXPayEntryActivity.this.finish();
							}
						});
					}
	            }
			}else if(resp.errCode == -1){
				Toast.makeText(this, "付款失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				finish();
			}else if(resp.errCode == -2){
				// Code -2 closes the page without a message; any other nonzero code leaves it
				// open.
				finish();
			}
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}
}
