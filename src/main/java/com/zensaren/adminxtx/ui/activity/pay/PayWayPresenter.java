/*
 * Creates a server-side payment order for the chosen method and then starts the matching payment
 * SDK. submitPay sends code 2 to the WeChat flow and code 1 to the Alipay flow. Each flow posts
 * the order id and user token inside the view's requestNet, and on a status-1 reply passes the
 * returned order to wxPay or aliPay. Alipay's blocking payV2 call runs on a new thread, and its
 * result comes back through mHandler, which reports success to the view. The WeChat flow only
 * sends the request here.
 */
package com.zensaren.adminxtx.ui.activity.pay;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.entity.AliPayOrder;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.WxPayOrder;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.OrderApi;
import com.zensaren.adminxtx.ui.BasePresenter;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PayWayPresenter extends BasePresenter<PayWayInterface> {

    /**
     * Tags Alipay result messages so mHandler can tell them apart in its switch.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created and registered lazily on the first WeChat payment, then reused by later calls on
     * this presenter.
     */
    IWXAPI msgApi;
    RxAppCompatActivity rxActivity;

    public void submitPay(RxAppCompatActivity activity, int payCode, int orderId, String orderSnAndMoney) {
        // Codes other than 1 or 2 do nothing, and only the WeChat path receives the
        // order-number-and-amount string.
        if (payCode==2){
            getWxPayOrder(activity,orderId + "",orderSnAndMoney);
        }
        if (payCode==1){
            getAliPayOrder(activity,orderId + "");
        }
    }

    private void getWxPayOrder(RxAppCompatActivity rxActivity, final String orderId,final String orderSn) {
        // The request is built inside onMethod, which requestNet invokes; cancelling the dialog
        // has no effect here.
        getView().requestNet(false,"", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String,String> map = new HashMap<>();
                map.put("orderId",orderId);
                // WeChat orders use the pay endpoint with payCode "2", while Alipay uses the
                // separate alipay endpoint without a payCode.
                map.put("payCode","2");
                map.put("token", MyApplication.getInstant().getToken());
                // bindToLifecycle ties the subscription to the activity, the call runs on an IO
                // thread, and callbacks arrive on the main thread.
                MyRetrofit.get(rxActivity).create(OrderApi.class)
                        .pay(map)
                        .compose(rxActivity.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<WxPayOrder>() {
                            @Override
                            public void onSucceed(ResultModel<WxPayOrder> resultModel) {
                                // Replies that arrive while the activity is finishing are dropped,
                                // so neither a toast nor the SDK is started on a closing screen.
                                if (!rxActivity.isFinishing()){
                                    if (resultModel.getStatus() == 1 && resultModel.getObject() != null) {
                                        // All three fields must match exactly. Otherwise the error
                                        // code and its description are shown as
                                        // "code:description".
                                        if ("SUCCESS".equals(resultModel.getObject().getReturn_code()) &&
                                                "OK".equals(resultModel.getObject().getReturn_msg()) &&
                                                "SUCCESS".equals(resultModel.getObject().getResult_code())) {
                                            wxPay(rxActivity, resultModel.getObject(),orderId,orderSn);
                                        } else {
                                            getView().showToast(resultModel.getObject().getErr_code() + ":" +
                                                    resultModel.getObject().getErr_code_des());
                                        }
                                    }else {
                                        getView().showToast(resultModel.getMessage());
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                // The progress dialog is dismissed here rather than in the success
                                // and failure callbacks, and this is skipped once the activity is
                                // finishing.
                                if (!rxActivity.isFinishing()){
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }
        });

    }

    /**
     * Local parameters named rxActivity shadow the field in the order methods, so this method and
     * the order requests use the activity they are passed.
     */
    private void wxPay(RxAppCompatActivity activity,WxPayOrder object,String orderId,String orderSn) {
        if (msgApi == null) {
            msgApi = WXAPIFactory.createWXAPI(activity, null);
            msgApi.registerApp("YOUR_WX_APP_ID");
        }
        PayReq request = new PayReq();
        request.appId = "YOUR_WX_APP_ID";
        // Every request field except the app id and the fixed packageValue "Sign=WXPay" comes from
        // the server order, and the numeric timestamp becomes a String by concatenation.
        request.partnerId = object.getShopNum();
        request.prepayId = object.getPrepay_id();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = object.getNonce_str();
        request.timeStamp = object.getTimeStamp() + "";
        request.sign = object.getPaySign();
        // extData joins the order id with the already comma-joined string, so id "7" and "A1,T"
        // give "7,A1,T".
        request.extData = orderId + "," + orderSn;
        msgApi.sendReq(request);
    }

    private void getAliPayOrder(RxAppCompatActivity rxActivity,final String orderId) {
        getView().requestNet(false,"", new RequestNetInterface() {
            @Override
            public void onMethod() {
                Map<String,String> map = new HashMap<>();
                map.put("orderId",orderId);
                map.put("token", MyApplication.getInstant().getToken());
                MyRetrofit.get(rxActivity).create(OrderApi.class)
                        .alipay(map)
                        .compose(rxActivity.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MyConsumer<AliPayOrder>() {
                            @Override
                            public void onSucceed(ResultModel<AliPayOrder> resultModel) {
                                if (!rxActivity.isFinishing()){
                                    if (resultModel.getStatus() == 1 && resultModel.getObject() != null) {
                                        aliPay(rxActivity, resultModel.getObject());
                                    }else {
                                        getView().showToast(resultModel.getMessage());
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String message) {
                                getView().showToast(message);
                            }

                            @Override
                            public void onFinish() {
                                if (!rxActivity.isFinishing()){
                                    getView().dismissProgressDialog();
                                }
                            }
                        });
            }

            @Override
            public void onCancelListener(DialogInterface dialog) {

            }
        });
    }

    private void aliPay(final RxAppCompatActivity rxActivity,AliPayOrder object) {
        this.rxActivity = rxActivity;
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String orderInfo = object.getUrl();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the user leaves the Alipay flow, so it runs on its own
                // thread; passing true asks the SDK to show its own loading indicator.
                PayTask alipay = new PayTask(rxActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map travels to mHandler, which is bound to the looper of the thread
                // that constructed this presenter.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map= (Map<String, String>) msg.obj;
                    //对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                    String resultStatus = map.get("resultStatus");
                    String memo = map.get("memo");
                    if (resultStatus.equals("9000")){
                        getView().onPaySucceed(1);
                    }else {
                        getView().showToast(memo);
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

}
