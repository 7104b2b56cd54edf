/*
 * Shows an order confirmation screen for one product or for a set of cart items, then submits the
 * order to the server. `onCreate` builds the views, starts loading the user's default address and
 * fills the product area from whichever intent extra is present. The address can be changed
 * through two address screens whose results return to `onActivityResult`, and a broadcast reloads
 * the default address. The payment choice from the radio group decides between submitting at once
 * and first asking for a six-cell password in a popup. Single-product orders go to
 * `immediatelyAddOrder` and cart orders go to `addOrder`; success opens `SubmittedActivity`.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.classify;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.entity.Details;
import com.zensaren.adminxtx.entity.GoodsInfo;
import com.zensaren.adminxtx.entity.GoodsViewGroupItem;
import com.zensaren.adminxtx.entity.JhbAddress;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.OrderApi;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.activity.account.ForgetPasswordActivity;
import com.zensaren.adminxtx.ui.activity.jhb.AddAddressActivity;
import com.zensaren.adminxtx.ui.activity.jhb.AddAddressListActivity;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.GoodsViewGroup;
import com.zensaren.adminxtx.util.PsdEditText;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.view.widget.MyProgressDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsActivity extends RxAppCompatActivity implements View.OnClickListener {
    ImageView ivBack;
    ImageView image;
    TextView tvTitle, tvOrder, tvIntroduce, tvSpecification, tvUnitPrice, tvGoodsNumber, tvDeliveryMethod, tvSum, tvConsignee, tvLocation, tvPhone, tvGoodsSL, tvHeJi, tvFHTimes, tvOrderNumber;
    EditText etLeaveWord;
    LinearLayout llNew, llItem;
    RadioGroup RG_Mode_Of_Payment;
    /**
     * Holds either the checked radio button's label or, after a submit click, the code derived
     * from it ("bal" or ""), so later clicks must accept both forms.
     */
    String payName = "鲜豆兑换";
    /**
     * Both the new-address screen and the address list use this one request code, so
     * `onActivityResult` treats their results the same way.
     */
    private int ADDRESS_REQUEST_CODE = 1;
    RelativeLayout reShow;
    JhbAddress address;
    /**
     * The address id as text; while it is blank, both submission methods stop before any request
     * is sent.
     */
    String address_id;
    Details details;
    GoodsInfo goodsInfo;
    GoodsViewGroup goodsViewGroup;
    Other other;
    TextView sum;
    Button btnSubmit;
    PsdEditText psdEditText;        //支付密碼
    List<CartInfo> cartInfos;
    /**
     * Specification text passed in by the caller; when it is null, the specification view is
     * hidden instead of filled.
     */
    String value = null;
    LinearLayout line1;
    /**
     * Cart total, set only in the cart branch of `dataAssignment` and read again by the payment
     * popup.
     */
    double allPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Views must be bound before the address load and `dataAssignment` run, because both write
        // into these fields.
        initView();
        // Asynchronous: the address arrives later on the main thread, so `address_id` stays null
        // until that response or an address screen result fills it.
        getTheAddress(this);
        details = getIntent().getParcelableExtra("Details");
        goodsInfo = getIntent().getParcelableExtra("GoodsInfo");
        cartInfos = getIntent().getParcelableArrayListExtra("cartInfos");
        value = getIntent().getStringExtra("value");
        dataAssignment();
        // Any broadcast with this action reloads the default address; it is paired with the
        // unregister call in `onDestroy`.
        registerReceiver(receiver, new IntentFilter("com.zensaren.adminxtx.ui.activity.jhb.AddAddressPresenter"));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before `super.onDestroy()` so the receiver cannot call back into a
        // destroyed activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    /**
     * 数据赋值
     */
    private void dataAssignment() {
        // Only one source is shown: `Details` is checked first, then `GoodsInfo`, then a non-empty
        // cart list. With none of them the product area keeps its layout defaults.
        if (details != null) {
            Glide.with(this).load(details.getOriginal_img()).into(image);
            tvIntroduce.setText(details.getGoods_name());//商品名称
            //商品规格
            if (value == null) {
                tvSpecification.setVisibility(View.GONE);
            } else {
                tvSpecification.setText(value);
            }
            tvUnitPrice.setText(details.getJiage());//商品单价
            //发货时间
            if ((details.getSpecify_delivery_date() == 1)) {
                if (details.getGoods_delivery_date() == 0) {
                    tvFHTimes.setText("当天发货");
                } else if (details.getGoods_delivery_date() == 1) {
                    tvFHTimes.setText("明天发货");
                } else
                    tvFHTimes.setText(details.getGoods_delivery_date() + "天后发货");
            }
            tvGoodsNumber.setText("x" + details.getNum());//商品数量
            String priceText = details.getJiage();
            // The first character of the price text is dropped before parsing, so the text must
            // carry a one-character prefix. For example, "￥12.50" parses as 12.50.
            Double unitPrice = Double.valueOf(priceText.substring(1, priceText.length()));
            // Item total is unit price times quantity rounded to two places, e.g. 12.50 × 3 =
            // 37.5. It is shown both beside the item and in the bottom sum with a currency sign.
            tvSum.setText(String.valueOf(DoubleUtil.round(unitPrice * details.getNum(), 2)));
            tvGoodsSL.setText("x" + String.valueOf(details.getNum()));
            sum.setText("￥" + DoubleUtil.round(unitPrice * details.getNum(), 2));
        } else if (goodsInfo != null) {
            Glide.with(this).load(goodsInfo.getOriginal_img()).into(image);
            tvIntroduce.setText(goodsInfo.getGoods_name());//商品名称
            //商品规格
            if (value == null) {
                tvSpecification.setVisibility(View.GONE);
            } else {
                tvSpecification.setText(value);
            }
            tvUnitPrice.setText(goodsInfo.getJiage());//商品单价
            int goods_delivery_date=goodsInfo.getGoods_delivery_date();
            //发货时间
            if (goodsInfo.getSpecify_delivery_date().equals("1")){
                if(goods_delivery_date==0){
                    tvFHTimes.setText("当天发货");
                }else if ((goods_delivery_date==1)){
                    tvFHTimes.setText("明天发货");
                }else
                    tvFHTimes.setText(String.valueOf(goods_delivery_date)+"天后发货");
            }
            tvGoodsNumber.setText("x" + goodsInfo.getNum());//商品数量
            String priceText=goodsInfo.getJiage();
            Double unitPrice =Double.valueOf(priceText.substring(1,priceText.length()));
            tvSum.setText(String.valueOf(DoubleUtil.round(unitPrice*goodsInfo.getNum(),2)));
            tvGoodsSL.setText("x"+String.valueOf(goodsInfo.getNum()));
            sum.setText("￥"+ DoubleUtil.round(unitPrice*goodsInfo.getNum(),2));
        } else if(cartInfos!=null&&cartInfos.size()!=0){
            llItem.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(this);
            int count=0;
            allPrice=0;
            for (CartInfo cart : cartInfos) {

               View view = inflater.inflate(R.layout.item_addorder_item, null);
               LinearLayout llItemOne=(LinearLayout)view.findViewById(R.id.llItemOne);
               llItemOne.setVisibility(View.GONE);
                LinearLayout llItemTwo=(LinearLayout)view.findViewById(R.id.llItemTwo);
                llItemTwo.setVisibility(View.VISIBLE);
                ImageView image = (ImageView) view.findViewById(R.id.ivGoodsImage);
                Glide.with(this).load(cart.getOriginal_img()).into(image);
                TextView tvIntroduce = (TextView) view.findViewById(R.id.tvIntroduce);
                tvIntroduce.setText(cart.getGoods_name());//商品名称
                //规格
                TextView tvSpecification = (TextView)view.findViewById(R.id.tvSpecification);
                tvSpecification.setText(cart.getSpec_key_name());
                TextView tvUnitPrice = (TextView) view.findViewById(R.id.tvUnitPrice);
                tvUnitPrice.setText("￥"+String.valueOf(cart.getGoods_price()));
                TextView tvGoodsNumber = (TextView) view.findViewById(R.id.tvGoodsNumber);
                tvGoodsNumber.setText("x" + String.valueOf(cart.getGoods_num()));
                //发货时间
                TextView tvFHTime = (TextView) view.findViewById(R.id.tvFHTime);
                // Delivery text is only set when the cart entry has a delivery count. The count is
                // parsed from text, so it must be a valid integer.
                if(cart.getGoods_delivery_date()!=null){
                    int deliveryDays = Integer.valueOf(cart.getGoods_delivery_date());
                    if (cart.getSpecify_delivery_date().equals("1")) {
                        if (deliveryDays==0){
                            tvFHTime.setText("当天发货");
                        } else if (deliveryDays==1){
                            tvFHTime.setText("明天发货");
                        } else
                            tvFHTime.setText(String.valueOf(deliveryDays)+"天后发货");
                    }
                }
                // Fields for weighing and actual quantity or amount exist in the row layout but
                // are always hidden on this screen.
                TextView tvIs_weighing = (TextView)view.findViewById(R.id.tvIs_weighing);
                TextView tvActual_goods_num = (TextView)view.findViewById(R.id.tvActual_goods_num);
                TextView tvActual_goods_money = (TextView)view.findViewById(R.id.tvActual_goods_money);
                tvIs_weighing.setVisibility(View.GONE);
                tvActual_goods_num.setVisibility(View.GONE);
                tvActual_goods_money.setVisibility(View.GONE);
                line1.addView(view);
                // Totals accumulate per entry; e.g. 2 × 3.0 plus 1 × 4.5 gives a count of 3 and
                // `allPrice` 10.5.
                count+=cart.getGoods_num();
                allPrice += cart.getGoods_num() * cart.getGoods_price();
            }
            tvSum.setText(String.valueOf(DoubleUtil.round(allPrice,2)));
            tvGoodsSL.setText("x" + String.valueOf(count));
            sum.setText("￥" + DoubleUtil.round(allPrice, 2));
        }
    }

    /**
     * 获取默认地址
     */
    private void getTheAddress(RxAppCompatActivity rxActivity) {
        // Non-cancelable, so the user waits until `onFinish` dismisses the dialog.
        showProgressDialog(false, "数据加载中");
        Map<String, String> params = new HashMap<>();
        params.put("token", MyApplication.getInstant().getToken());
        MyRetrofit.get(rxActivity).create(UserApi.class).getUserDefaultAddress(params)
                .compose(rxActivity.<Result<ResultModel<JhbAddress>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<JhbAddress>() {
                    @Override
                    public void onSucceed(ResultModel<JhbAddress> myResultModel) {
                        // Responses that arrive while the activity is finishing are ignored.
                        if (!rxActivity.isFinishing()) {
                            if (myResultModel.getStatus() == 1) {
                                address = myResultModel.getObject();
                                // A status of 1 with a null object still reaches `setTheAddress`,
                                // which then shows the add-address panel.
                                setTheAddress(address);
                            } else {
                                Toast.makeText(rxActivity, myResultModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(rxActivity, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                        if (!rxActivity.isFinishing()) {
                        }
                    }
                });
    }


    /**
     * 设置收货信息
     */
    private void setTheAddress(JhbAddress address) {
        // No address: show the add-address panel, hide the address display and make the panel open
        // `AddAddressActivity`.
        if (address == null) {
            llNew.setVisibility(View.VISIBLE);
            reShow.setVisibility(View.GONE);
            llNew.setOnClickListener(this);
        } else {
            tvConsignee.setText(address.getConsignee());
            // Address parts are joined with no separators, in order from province down to the
            // street address.
            tvLocation.setText(address.getProvinceName() + address.getCityName() + address.getDistrictName() + address.getTwonName() + address.getVillageName() + address.getAddress());
            tvPhone.setText(address.getMobile());
            // Converted to text because the submit parameters are a String map.
            address_id = address.getAddress_id() + "";
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        image = (ImageView) findViewById(R.id.ivGoodsImage);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvConsignee = (TextView) findViewById(R.id.tvConsignee);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvOrder = (TextView) findViewById(R.id.tvOrder);
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumber);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        tvSpecification = (TextView) findViewById(R.id.tvSpecification);
        tvUnitPrice = (TextView) findViewById(R.id.tvUnitPrice);
        tvGoodsNumber = (TextView) findViewById(R.id.tvGoodsNumber);
        tvDeliveryMethod = (TextView) findViewById(R.id.tvDeliveryMethod);
        tvSum = (TextView) findViewById(R.id.tvSum);
        tvGoodsSL = (TextView) findViewById(R.id.tvGoodsSL);
        tvHeJi = (TextView) findViewById(R.id.tvHeJi);
        etLeaveWord = (EditText) findViewById(R.id.etLeaveWord);
        tvFHTimes = (TextView) findViewById(R.id.tvFHTime);
        llNew = (LinearLayout) findViewById(R.id.llNew);
        reShow = (RelativeLayout) findViewById(R.id.reShow);
        // Tapping the shown address opens the address list so another address can be picked.
        reShow.setOnClickListener(this);
        sum = (TextView) findViewById(R.id.Sum);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        llItem = (LinearLayout) findViewById(R.id.llItem);
        line1 = (LinearLayout) findViewById(R.id.line1);

        RG_Mode_Of_Payment = (RadioGroup) findViewById(R.id.RG_Mode_Of_Payment);
        RG_Mode_Of_Payment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) findViewById(radioButtonId);
                // The selected button's visible label becomes `payName`; `onClick` later maps the
                // label to the code sent to the server.
                payName = radioButton.getText().toString();
            }
        });
    }

    /**
     * 提供GoodsViewGroup中所有的标签
     */
    private List<GoodsViewGroupItem> getItems() {
        // Builds two tag entries, each pairing a code with a payment label: "0" for cash on
        // delivery and "1" for bean exchange.
        List<GoodsViewGroupItem> items = new ArrayList<>();
        items.add(new GoodsViewGroupItem("0", "货到付款"));
        items.add(new GoodsViewGroupItem("1", "鲜豆兑换"));
        return items;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llNew:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivityForResult(intent, ADDRESS_REQUEST_CODE);
                break;
            case R.id.btnSubmit:
                // Double-submit guard: a click less than 2000 ms after the last accepted one only
                // shows a toast. For example, clicks at t and t+1500 reject the second one, while
                // t+2500 is accepted.
                long elapsedTimeMillis = Calendar.getInstance().getTimeInMillis();
                System.out.print(elapsedTimeMillis);
                if (elapsedTimeMillis - lastClickTime < FAST_CLICK_DELAY_TIME) {
                    Toast.makeText(this, "此订单已提交，请勿重复操作!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The time is only recorded for accepted clicks, so rejected taps do not extend
                // the wait.
                lastClickTime = elapsedTimeMillis;
                // Bean exchange needs the payment password, so it is mapped to "bal" and the popup
                // collects the password before any request.
                if (payName.equals("鲜豆兑换") || payName.equals("bal")) {
                    payName = "bal";
                    showPopupWindow(this);
                } else if (payName.equals("货到付款") || payName.equals("")) {
                    payName = "";
                    // Single-product sources use the immediate-order endpoint; cart orders use
                    // `requestSubmission`.
                    if (details != null||goodsInfo!=null)
                        requestSubmission2(this,null);
                    else
                        requestSubmission(this,null);
                } else if (payName == null) {
                    Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.reShow:
                Intent intent1 = new Intent(this,AddAddressListActivity.class);
                startActivityForResult(intent1,ADDRESS_REQUEST_CODE);
                break;
        }
    }

    private PopupWindow mPopWindow;

    /**
     * 显示对话框PopupWindow
     *
     * @param context
     */
    private void showPopupWindow(Activity context) {
        // The same window attributes object is dimmed here and restored in `dismissPop`, so every
        // dismiss path receives it.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pay, null);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // A full-screen, focusable popup so the password cells can take keyboard input.
        mPopWindow = new PopupWindow(view, width, height, true);
        View activity_home = LayoutInflater.from(this).inflate(R.layout.activity_order_details, null);
        mPopWindow.setAnimationStyle(R.style.anim_popup_dir);
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop(lp);
            }
        });
        // Anchored to the `activity_home` view of the activity's current layout and shown at the
        // bottom centre.
        mPopWindow.showAtLocation((View) findViewById(R.id.activity_home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //背景变暗
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop(lp);
            }
        });
        // Returns false so the touch is not consumed. Dismissal still runs, and after the first
        // run `dismissPop` is a no-op.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPop(lp);
                return false;
            }
        });
        TextView tvShut = (TextView) view.findViewById(R.id.tvShut);
        tvShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(lp);
            }
        });
        TextView tvPaySum = (TextView) view.findViewById(R.id.tvSum);
        // The amount shown in the popup repeats the calculation from `dataAssignment`; in cart
        // mode it reuses `allPrice`, which only holds a value after that method ran.
        if (details != null) {
            String priceText = details.getJiage();
            Double unitPrice = Double.valueOf(priceText.substring(1, priceText.length()));
            tvPaySum.setText("￥" + DoubleUtil.round(unitPrice * details.getNum(), 2));
        } else if (goodsInfo != null) {
            String priceText=goodsInfo.getJiage();
            Double unitPrice =Double.valueOf(priceText.substring(1,priceText.length()));
            tvPaySum.setText("￥"+DoubleUtil.round(unitPrice*goodsInfo.getNum(),2));
        }else if(cartInfos!=null&&cartInfos.size()!=0) {
            tvPaySum.setText("￥" + DoubleUtil.round(allPrice, 2));
        }
        psdEditText= (PsdEditText) view.findViewById(R.id.ppe_pwd);
        psdEditText.initStyle(R.drawable.edit_bg, 6, 0.33f, R.color.color999999, R.color.color999999, 20);
        // When all password cells are filled, the order is submitted with the entered text and the
        // popup is closed right after the request starts.
        psdEditText.setOnTextFinishListener(new PsdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                String text = psdEditText.getText();
                if (details!=null||goodsInfo!=null){
                   requestSubmission2(OrderDetailsActivity.this,text);
                   dismissPop(lp);
                }else {
                   requestSubmission(OrderDetailsActivity.this, text);
                    dismissPop(lp);
                }
            }
        });
    }
    // 关闭PopupWindow
    public void dismissPop(WindowManager.LayoutParams lp) {
        // Guarded by null and cleared afterwards, so several dismiss paths calling this in a row
        // dismiss only once and restore full brightness once.
        if (mPopWindow != null){
            mPopWindow.dismiss();
            lp.alpha = 1.0f;
            this.getWindow().setAttributes(lp);
            mPopWindow = null;
        }
    }
    //弹出软键盘
    public static void openKeybord(EditText mEditText, Context mContext) {
        // Asks the input method to show the keyboard for the given field, then toggles forced soft
        // input.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 订单提交
     */
    private void requestSubmission(final RxAppCompatActivity rxActivity, final String text) {
        // The dialog is shown before validation, so the missing-address branch has to dismiss it
        // itself.
        showProgressDialog(false, "订单提交中...");
        final Map<String, String> params = new HashMap<>();
        if (StringUtils.isBlank(address_id)) {
            dismissProgressDialog();
            Toast.makeText(rxActivity, "请选择收货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        String cartIds="";
        if (details!=null) {
            String goodsId = String.valueOf(details.getGoods_id());
            params.put("goodsSpec",details.getGuige());//规格
            params.put("goods_num",String.valueOf(details.getNum()));
            params.put("goodsId",goodsId);
        }else if (goodsInfo!=null){
             String goodsId=String.valueOf(goodsInfo.getGoods_id());
            params.put("goodsSpec",goodsInfo.getGuige());//规格
            params.put("goods_num",String.valueOf(goodsInfo.getNum()));
            params.put("goodsId",goodsId);
        }else if (cartInfos!=null){
            // Cart ids are joined with commas in list order, e.g. ids 5, 8 and 13 give "5,8,13".
            for (CartInfo cart:cartInfos){
                if (StringUtils.isEmpty(cartIds)){
                    cartIds=Integer.toString(cart.getId());
                }else {
                    cartIds=cartIds+","+cart.getId();
                }
            }
            params.put("cartIds",cartIds);
        }
        // Common parameters for every source: user id, token, address, payment code and buyer
        // message.
        params.put("user_id", MyApplication.getInstant().getCureentUser().getUser_id() + "");
        params.put("token", MyApplication.getInstant().getToken());
        params.put("address_id", address_id);
        params.put("payName", payName);//支付方式
        // The password is only sent on the bean-exchange path, where the popup supplies it; cash
        // on delivery passes null.
        if (text != null){
            params.put("payP", text);//支付密碼
        }
        // The buyer message is sent as an empty string when none is given.
        params.put("msg", StringUtils.nullStrToEmpty(etLeaveWord.getText().toString()));//留言
        MyRetrofit.get(rxActivity).create(OrderApi.class).addOrder(params)
                .compose(rxActivity.<Result<ResultModel<Other>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<Other>() {
                    @Override
                    public void onSucceed(ResultModel<Other> myResultModel) {
                        if (!rxActivity.isFinishing()) {
                            // A success status with a null object leaves the user on this screen
                            // with no message.
                            if (myResultModel.getStatus() == 1) {
                                if (myResultModel.getObject() != null) {
                                    String orderSn = myResultModel.getObject().getOrderSn();
                                    String totalMoney=String.valueOf(myResultModel.getObject().getTotalMoney());
                                    // Passes the server's order number and total, plus the payment
                                    // code, to the confirmation screen, then finishes this one so
                                    // going back does not return to the form.
                                    startActivity(new Intent(OrderDetailsActivity.this, SubmittedActivity.class)
                                                    .putExtra("orderSn", orderSn)
                                                    .putExtra("totalMoney", totalMoney)
                                                    .putExtra("payName",payName)
                                    );
                                    finish();
                                }
                            } else if (myResultModel.getStatus() == -33) {
                                rxActivity.startActivity(new Intent(OrderDetailsActivity.this, ForgetPasswordActivity.class).putExtra("id",1));
                                Toast.makeText(rxActivity, myResultModel.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(rxActivity, myResultModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(rxActivity, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the progress dialog is always
                        // closed here.
                        dismissProgressDialog();
                        if (!rxActivity.isFinishing()) {

                        }
                    }
                });
    }
    /**
     *立即购买提交
     */
    private void requestSubmission2(final RxAppCompatActivity rxActivity, final String text) {
        showProgressDialog(false, "订单提交中...");
        final Map<String, String> params = new HashMap<>();
        if (StringUtils.isBlank(address_id)) {
            dismissProgressDialog();
            Toast.makeText(rxActivity, "请选择收货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        String cartIds="";
        if (details!=null) {
            String goodsId = String.valueOf(details.getGoods_id());
            String goodsSpec=details.getGuige();//规格
            // The placeholder specification "未选择规格" is left out of the request; any other
            // specification is sent as `goodsSpec`.
            if (!goodsSpec.equals("未选择规格")){
                params.put("goodsSpec",goodsSpec);//规格
            }
            params.put("goods_num",String.valueOf(details.getNum()));
            params.put("goodsId",goodsId);
        }else if (goodsInfo!=null){
            String goodsId=String.valueOf(goodsInfo.getGoods_id());
            String goodsSpec=goodsInfo.getGuige();//规格
            if (!goodsSpec.equals("未选择规格")){
                params.put("goodsSpec",goodsSpec);//规格
            }
            params.put("goods_num",String.valueOf(goodsInfo.getNum()));
            params.put("goodsId",goodsId);
        }else if (cartInfos!=null){
            for (CartInfo cart:cartInfos){
                if (StringUtils.isEmpty(cartIds)){
                    cartIds=Integer.toString(cart.getId());
                }else {
                    cartIds=cartIds+","+cart.getId();
                }
            }
            params.put("cartIds",cartIds);
        }
        params.put("user_id", MyApplication.getInstant().getCureentUser().getUser_id() + "");
        params.put("token", MyApplication.getInstant().getToken());
        params.put("address_id", address_id);
        params.put("payName", payName);//支付方式
        if (text != null){
            params.put("payP", text);//支付密碼
        }
        params.put("msg", StringUtils.nullStrToEmpty(etLeaveWord.getText().toString()));//留言
        // Same parameters and result handling as `requestSubmission`, but sent to the
        // immediate-order endpoint.
        MyRetrofit.get(rxActivity).create(OrderApi.class).immediatelyAddOrder(params)
                .compose(rxActivity.<Result<ResultModel<Other>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<Other>() {
                    @Override
                    public void onSucceed(ResultModel<Other> myResultModel) {
                        if (!rxActivity.isFinishing()) {
                            if (myResultModel.getStatus() == 1) {
                                if (myResultModel.getObject() != null) {
                                    String orderSn = myResultModel.getObject().getOrderSn();
                                    String totalMoney=String.valueOf(myResultModel.getObject().getTotalMoney());
                                    startActivity(new Intent(OrderDetailsActivity.this, SubmittedActivity.class)
                                            .putExtra("orderSn", orderSn)
                                            .putExtra("totalMoney", totalMoney)
                                            .putExtra("payName",payName)
                                    );
                                    finish();
                                }
                            } else if (myResultModel.getStatus() == -33) {
                                rxActivity.startActivity(new Intent(OrderDetailsActivity.this, ForgetPasswordActivity.class).putExtra("id",1));
                                Toast.makeText(rxActivity, myResultModel.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(rxActivity, myResultModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toast.makeText(rxActivity,msg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                        if (!rxActivity.isFinishing()) {

                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADDRESS_REQUEST_CODE) {
            // A cancelled address screen leaves the current address unchanged.
            if (resultCode == Activity.RESULT_OK) {
                // A picked address arrives in the "JhbAddress" extra; when it is present, the
                // display switches from the add panel to the address view and `address_id` is
                // replaced.
                JhbAddress address = data.getParcelableExtra("JhbAddress");
                if (address != null) {
                    llNew.setVisibility(View.GONE);
                    reShow.setVisibility(View.VISIBLE);
                    tvConsignee.setText(address.getConsignee());
                    tvLocation.setText(address.getProvinceName()+address.getCityName()+address.getDistrictName()+address.getTwonName()+address.getVillageName()+address.getAddress());
                    tvPhone.setText(address.getMobile());
                    address_id = address.getAddress_id() + "";
                }
            }
        }
    }
    private Dialog dialog;

    public void showProgressDialog(boolean isCanCancel, String text) {
        // One dialog is created lazily and then reused; an open one is dismissed and shown again
        // with the new settings.
        if (dialog == null) {
            dialog = new MyProgressDialog(this).init(isCanCancel, text);
        } else {
            dialog.dismiss();
        }
        // `setMessage` reads the dialog's text view, so it only works after this method has
        // created the dialog.
        this.setMessage(text);
        dialog.setCanceledOnTouchOutside(isCanCancel);
        dialog.setCancelable(isCanCancel);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    public void setMessage(String text) {
        // Empty or null text hides the label instead of showing a blank line.
        TextView textView = (TextView) dialog.findViewById(R.id.tv_load_dialog);
        if (!StringUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    public void dismissProgressDialog() {
        // Safe to call when no dialog was created or when it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Minimum gap between accepted submit clicks, in milliseconds.
     */
    private static final int FAST_CLICK_DELAY_TIME = 2000;  // 2秒内不能重复点击
    /**
     * Starts at 0, so the first submit click always passes the guard.
     */
    private long lastClickTime = 0;
    /**
     * Re-fetches the default address when the address screens broadcast a change, which also
     * refreshes `address` and `address_id`.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getTheAddress(OrderDetailsActivity.this);
        }
    };
}
