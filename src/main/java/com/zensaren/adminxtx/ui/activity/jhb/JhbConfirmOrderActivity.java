/*
 * Shows a checkout screen for a list of cart items passed in the launching Intent and submits them
 * as one order. The activity renders the items and their totals itself, and asks
 * JhbConfirmOrderPresenter for the user's default address. The presenter answers through
 * setDefaultAddress, which also records the address_id needed for submission. A throttled submit
 * button builds the request map and hands it to the presenter. On success, submitSucceed zeroes
 * the items, broadcasts refreshes, opens the payment screen and closes this one.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.constant.Constants;
import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.entity.JhbAddress;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.ui.activity.pay.PayWayActivity;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.ImageUtil;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.util.SystemBarHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class JhbConfirmOrderActivity extends MVPBaseActivity<JhbConfirmOrderInterface,JhbConfirmOrderPresenter> implements JhbConfirmOrderInterface, View.OnClickListener {

    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;
    @BindView(R.id.header_title)
    TextView header_title;

    @BindView(R.id.jhb_confirm_order_no_address_layout)
    LinearLayout jhb_confirm_order_no_address_layout;
    @BindView(R.id.jhb_confirm_order_address_layout)
    RelativeLayout jhb_confirm_order_address_layout;
    @BindView(R.id.jhb_confirm_order_cnee)
    TextView jhb_confirm_order_cnee;
    @BindView(R.id.jhb_confirm_order_phone)
    TextView jhb_confirm_order_phone;
    @BindView(R.id.jhb_confirm_order_location)
    TextView jhb_confirm_order_location;

    @BindView(R.id.llOrderGoods)
    LinearLayout llOrderGoods;
    @BindView(R.id.jhb_confirm_order_commodity_num)
    TextView jhb_confirm_order_commodity_num;
    @BindView(R.id.jhb_confirm_order_subtotal)
    TextView jhb_confirm_order_subtotal;
    @BindView(R.id.jhb_confirm_order_amount)
    TextView jhb_confirm_order_amount;

    @BindView(R.id.tvAllPrice)
    TextView tvAllPrice;
    @BindView(R.id.etLY)
    EditText etLY;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    /**
     * One request code serves both the add-address screen and the address-list screen, so
     * onActivityResult treats a result from either the same way.
     */
    private int ADDRESS_REQUEST_CODE = 1;
    /**
     * Stays null until setDefaultAddress receives a non-null address; checkSubmitInfo refuses to
     * submit while it is blank.
     */
    String address_id;
    /**
     * Filled once in onCreate from the Intent, then read by setGoodsData, checkSubmitInfo and
     * submitSucceed.
     */
    List<CartInfo> cartInfos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jhb_comfirm_order);
        // Binding must happen before any @BindView field is touched, including header_title just
        // below.
        ButterKnife.bind(this);
        SystemBarHelper.setStatusBarDarkMode(this);

        header_title.setText("确认订单");
        header_left_btn.setOnClickListener(this);

        // Asynchronous: the address arrives later through setDefaultAddress, so the address area
        // stays as laid out until then.
        mPresenter.getUserDefaultAddress(this);

        // The Intent must carry this list, because setGoodsData iterates it directly and a null
        // list would throw NullPointerException there.
        cartInfos = getIntent().getParcelableArrayListExtra("cartInfos");
        setGoodsData();

        // throttleFirst lets only the first tap in each Constants.THROTTLEFIRST-millisecond window
        // through, so a quick double tap cannot submit the order twice.
        RxView.clicks(btnSubmit).throttleFirst(Constants.THROTTLEFIRST, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                checkSubmitInfo();
            }
        });
    }

    /**
     * Inflates one row per cart item into llOrderGoods and sums count and price in the same pass,
     * then writes the sums to the count, subtotal, amount and payable labels.
     */
    private void setGoodsData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ImageUtil im = new ImageUtil();
        double totalPrice = 0;
        int totalCount = 0;
        for (CartInfo info: cartInfos){
            // Inflated with no parent and attached later by addView, so each row is added exactly
            // once.
            View v = inflater.inflate(R.layout.item_addorder_item,null);
            ImageView item_content_img = v.findViewById(R.id.item_content_img);
            TextView tvGoodsName = v.findViewById(R.id.tvGoodsName);
            TextView tvGoodsSize = v.findViewById(R.id.tvGoodsSize);
            TextView tvGoodsAllPrice = v.findViewById(R.id.tvGoodsAllPrice);
            TextView tvGoodsCount = v.findViewById(R.id.tvGoodsCount);

            im.setGoodsListImageView(
                    this,
                    item_content_img,
                    info.getOriginal_img()
            );
            tvGoodsName.setText(StringUtils.nullStrToEmpty(info.getGoods_name()));
            tvGoodsSize.setText(StringUtils.nullStrToEmpty(info.getGoods_remark()));
            // Shows the unit price; the quantity appears separately and only the loop total
            // multiplies them.
            tvGoodsAllPrice.setText(DoubleUtil.format(info.getGoods_price()));
            tvGoodsCount.setText(String.format("x %d",info.getGoods_num()));

            totalCount = totalCount + info.getGoods_num();
            // Example: items priced 2.5 x 4 and 10.0 x 1 give totalCount 5 and totalPrice 20.0.
            totalPrice = totalPrice + info.getGoods_price() * info.getGoods_num();
            llOrderGoods.addView(v);
        }
        jhb_confirm_order_commodity_num.setText(String.format("共%d件商品",totalCount));
        jhb_confirm_order_subtotal.setText(String.format("小计：%s",DoubleUtil.format(totalPrice)));
        jhb_confirm_order_amount.setText(DoubleUtil.format(totalPrice));
        tvAllPrice.setText(String.format("支付金额：%s",DoubleUtil.format(totalPrice)));
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, not else-ifs, so each one tests the id on its own.
        if (v.getId() == R.id.header_left_btn){
            finish();
        }
        // Clicks reach the two address branches only after setDefaultAddress has attached this
        // listener to the matching layout.
        if (v.getId() == R.id.jhb_confirm_order_no_address_layout){
            Intent intent = new Intent(this,AddAddressActivity.class);
            startActivityForResult(intent,ADDRESS_REQUEST_CODE);
        }
        if (v.getId() == R.id.jhb_confirm_order_address_layout){
            Intent intent = new Intent(this,AddAddressListActivity.class);
            startActivityForResult(intent,ADDRESS_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same code is used by both address screens, so whichever returned RESULT_OK supplies
        // the address shown here.
        if (requestCode == ADDRESS_REQUEST_CODE && resultCode == RESULT_OK){
            JhbAddress jhbAddress = data.getParcelableExtra("JhbAddress");
            if (jhbAddress != null)
                setDefaultAddress(jhbAddress);
        }
    }

    private void checkSubmitInfo(){
        // An empty or missing cart ends with a toast and no request.
        if (cartInfos != null && cartInfos.size() > 0){
            if (StringUtils.isBlank(address_id)){
                showToast("请选择收货地址");
                return;
            }

            // Builds a comma-separated id list; for ids 12, 7 and 30 the result is "12,7,30", with
            // no separator before the first id.
            String cartIds = "";
            for (CartInfo info:cartInfos) {
                if (StringUtils.isEmpty(cartIds)){
                    cartIds = Integer.toString(info.getId());
                } else{
                    cartIds = cartIds + "," + info.getId();
                }
            }

            Map<String,String> map = new HashMap<String,String>();
            // Concatenating with "" turns the numeric user id into a String for the map.
            map.put("user_id",""+MyApplication.getInstant().getCureentUser().getUser_id());
            map.put("token",MyApplication.getInstant().getToken());
            map.put("address_id",address_id);
            map.put("cartIds",cartIds);
            // The buyer's message goes in as an empty string rather than null when nothing is
            // typed.
            map.put("msg",StringUtils.nullStrToEmpty(etLY.getText().toString()));

            mPresenter.submitOrder(this, map);
        } else {
            showToast("请添加商品");
        }
    }


    @Override
    public void submitSucceed(int orderId, double totalMoney,String orderSn) {
        if (cartInfos != null){
            // Subtracts the number of cart lines, not the quantities: two lines of 3 units each
            // lower the count by 2.
            MyApplication.getInstant().cartGoodsCount -= cartInfos.size();
            for (CartInfo info:cartInfos){
                // Zeroed quantities are broadcast below so that the receiver can update its own
                // counts for these items.
                info.setGoods_num(0);
            }

            Intent refreshBroadcast = new Intent("com.zensaren.adminxtx.ui.activity.jhb.JhbMainActivity.RefreshGoodsNum");
            // The cast holds because the list came from getParcelableArrayListExtra, which returns
            // an ArrayList.
            refreshBroadcast.putParcelableArrayListExtra("cartInfos", (ArrayList<? extends Parcelable>) cartInfos);
            sendBroadcast(refreshBroadcast);
        }
        // 刷新订单列表的数据
        sendBroadcast(new Intent("com.zensaren.adminxtx.ui.RefreshOrderList"));

        Intent intent = new Intent(this, PayWayActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("orderSn",orderSn);
        intent.putExtra("totalMoney",totalMoney);
        startActivity(intent);

        // Finishing after starting PayWayActivity means Back from payment does not return to this
        // already-submitted order.
        finish();
    }

    @Override
    public void setDefaultAddress(JhbAddress address) {
        // A null address shows the placeholder, whose click opens AddAddressActivity; otherwise
        // the filled layout opens the address list.
        if (address == null){
            jhb_confirm_order_no_address_layout.setVisibility(View.VISIBLE);
            jhb_confirm_order_address_layout.setVisibility(View.GONE);
            jhb_confirm_order_no_address_layout.setOnClickListener(this);
        } else{
            jhb_confirm_order_no_address_layout.setVisibility(View.GONE);
            jhb_confirm_order_address_layout.setVisibility(View.VISIBLE);
            jhb_confirm_order_address_layout.setOnClickListener(this);

            jhb_confirm_order_cnee.setText(String.format("收货人：%s", StringUtils.nullStrToEmpty(address.getConsignee())));
            jhb_confirm_order_phone.setText(StringUtils.nullStrToEmpty(address.getMobile()));

            // Parts are joined with single spaces and a trailing space; a missing part becomes
            // empty, which leaves two spaces in a row.
            String locationStr = StringUtils.nullStrToEmpty(address.getProvinceName()) + " " +
            StringUtils.nullStrToEmpty(address.getCityName()) + " " +
            StringUtils.nullStrToEmpty(address.getDistrictName()) + " " +
            StringUtils.nullStrToEmpty(address.getTwonName()) + " " +
            StringUtils.nullStrToEmpty(address.getVillageName()) + " " +
            StringUtils.nullStrToEmpty(address.getAddress()) + " ";

            jhb_confirm_order_location.setText(locationStr);

            // Kept as a String because it goes straight into the submit map.
            address_id = address.getAddress_id() + "";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected JhbConfirmOrderPresenter createPresenter() {
        return new JhbConfirmOrderPresenter();
    }
}
