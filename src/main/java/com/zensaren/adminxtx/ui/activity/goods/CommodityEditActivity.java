/*
 * Edits a commodity passed in the "commodity" intent extra and sends the changes to the server
 * through GoodsApi.editUgoods. initView reads the "type" extra, looks up the fields and wires the
 * time row and save button. initData then fills those fields from the commodity, so it relies on
 * initView having run first, and it closes the screen when no commodity came in. The limit start
 * time is picked with a date dialog followed by a time dialog and kept in seconds. After a
 * successful save, the edited commodity goes back to the caller with RESULT_OK.
 */
package com.zensaren.adminxtx.ui.activity.goods;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.entity.Commodity;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
import com.zensaren.adminxtx.util.DateUtils;
import com.zensaren.adminxtx.util.DoubleUtil;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommodityEditActivity extends BaseActivity {
    EditText etPrice;
    EditText etStore;
    EditText etSubGoodsName;
    EditText etGoodsName;
    EditText etStockTip;
    EditText etLimite_buy;
    TextView tvSave;
    /**
     * Filled only from the intent in initData. submit reads its id, so saving needs it to be
     * non-null.
     */
    Commodity commodity;
    /**
     * A value of 0 means the commodity is being put on sale, which changes the title and button
     * text and adds a status field. Any other value is a plain edit.
     */
    int type;
    TextView tvLimit_start_time_clear;
    TextView tvLimit_start_time;
    Calendar calendarThe;
    /**
     * Date from the first dialog, held until the time dialog completes. The month is zero-based,
     * as both DatePicker and Calendar use it.
     */
    int yearThe;
    int monthThe;
    int dayThe;
    /**
     * Starting hour and minute for the time dialog, refreshed from limit_time, or from the current
     * time, on each tap of the time row.
     */
    int hourOfDay=0;
    int minute=0;
    /**
     * Limit start time in Unix seconds. A value of 0 means none, which is what the clear button
     * and an empty stored value both produce.
     */
    long limit_time;
    String limit_time_str;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_commodity_edit;
    }

    @Override
    protected void initView() {
        type=getIntent().getIntExtra("type",0);
        etPrice = (EditText) findViewById(R.id.etPrice);
        etStore = (EditText) findViewById(R.id.etStore);
        etStockTip = (EditText) findViewById(R.id.etStockTip);
        etSubGoodsName = (EditText) findViewById(R.id.etSubGoodsName);
        etGoodsName = (EditText) findViewById(R.id.etGoodsName);
        etLimite_buy = (EditText) findViewById(R.id.etLimite_buy);
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvLimit_start_time_clear = (TextView) findViewById(R.id.tvLimit_start_time_clear);
        tvLimit_start_time = (TextView) findViewById(R.id.tvLimit_start_time);
        findViewById(R.id.llTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = null;
                // A value of 0 or less opens the dialog at the current moment. Otherwise the
                // stored seconds are turned back into milliseconds for Date.
                if (limit_time <= 0) {
                    date = new Date(System.currentTimeMillis());
                } else {
                    date = new Date(limit_time * 1000L);
                }
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                hourOfDay = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
                DatePickerDialog datePickerDialog = new DatePickerDialog(CommodityEditActivity.this,  new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        yearThe = year;
                        monthThe = month;
                        dayThe = dayOfMonth;
                        // The time dialog opens only after a date is set, so cancelling the date
                        // dialog leaves limit_time unchanged.
                        showTimePicker();
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });
        if (type==0){
            tvSave.setText("上架商品");
            mHeader.setTitle("上架商品");
        }else{
            tvSave.setText("保存编辑");
            mHeader.setTitle("编辑商品");
        }
        findViewById(R.id.rlSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = etPrice.getText().toString();
                String stock = etStore.getText().toString();
                String goodsName = etGoodsName.getText().toString();
                String goodsSubName = etSubGoodsName.getText().toString();
                String stockTip = etStockTip.getText().toString();
                String limite_buy = etLimite_buy.getText().toString();
                // Checks stop at the first failure. The title must be present, and the price must
                // be above zero as read by DoubleUtil.getDouble. Stock, warning stock and purchase
                // limit must each be a whole number of 0 or more. For example, "5" passes while
                // "-1" is refused.
                if (StringUtils.isEmpty(goodsName)) {
                    showToast("请填写商品标题");
                    return;
                }
                if (DoubleUtil.getDouble(price) <= 0) {
                    showToast("请正确填写价格");
                    return;
                }
                if (StringUtils.isEmpty(stock)) {
                    showToast("请填写库存");
                    return;
                }
                // The stock must be a non-negative int; count gives -1 for text that is not a
                // whole number within int range.
                if (count(stock)<0){
                    showToast("请填写正确库存");
                    return;
                }
                if (StringUtils.isEmpty(stockTip) || count(stockTip)<0){
                    showToast("请填写正确预警库存");
                    return;
                }
                if (StringUtils.isEmpty(limite_buy) || count(limite_buy)<0){
                    showToast("请填写正确限购数量");
                    return;
                }
                submit(price, stock, goodsName, goodsSubName,stockTip,limite_buy);
            }
        });

    }

    /** The whole number in text, or -1 when it is none within int range. */
    private static int count(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // "", "2.5", "abc" and "2147483648" (one past Integer.MAX_VALUE) all land here, and -1
            // is below any count the callers accept.
            return -1;
        }
    }

    private void submit(final String price,final String stock, final String goodsName, final String goodsSubName,final String stockTip,final String limite_buy) {
        if (NetUtils.isConnectedMes(this)) {
            Map<String, String> map = new HashMap<String, String>();
            // gid identifies the commodity being changed; the other keys carry the edited values
            // exactly as typed.
            map.put("gid", "" + commodity.getId());
            map.put("name", goodsName);
            map.put("price", price);
            map.put("remark", goodsSubName);
            map.put("stock", stock);
            map.put("stockTip", stockTip);
            map.put("limiteNum", limite_buy);
            // Sent in seconds, and as "0" when no limit start time is set or it was cleared.
            map.put("limiteStartTime", "" + limit_time);
            map.put("token", MyApplication.getInstant().getToken());
            // Only the on-sale mode adds status 1; edits leave the status out of the request.
            if (type==0) {
                map.put("status", "1");
            }
            showProgressDialog(true, "");
            MyRetrofit.get(this).create(GoodsApi.class).editUgoods(map)
                    .compose(CommodityEditActivity.this.<Result<ResultModel<Other>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Other>() {
                        @Override
                        public void onSucceed(ResultModel<Other> otherResultModel) {
                            // Skips the result once the screen is closing, so no toast, result or
                            // second finish is issued.
                            if (!isFinishing()) {
                                // On status 1 the commodity is updated locally with the same
                                // values that were sent. The Integer.parseInt calls cannot throw
                                // here, because the save handler already had count accept each of
                                // these strings.
                                if (otherResultModel.getStatus() == 1) {
                                    Intent intent = new Intent();
                                    commodity.setGoods_name(goodsName);
                                    commodity.setGoods_remark(goodsSubName);
                                    commodity.setGoods_stock(Integer.parseInt(stock));
                                    commodity.setGoods_price(DoubleUtil.getDouble(price));
                                    commodity.setInventory_tips(Integer.parseInt(stockTip));
                                    commodity.setLimite_buy(Integer.parseInt(limite_buy));
                                    commodity.setLimit_start_time(""+limit_time);
                                    intent.putExtra("commodity",commodity);
                                    // The caller gets the updated commodity under "commodity" with
                                    // RESULT_OK. Any other status shows the server message and
                                    // keeps the screen open.
                                    setResult(Activity.RESULT_OK,intent);
                                    showToast("修改成功!");
                                    finish();
                                } else {
                                    showToast(otherResultModel.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(String result) {

                        }

                        @Override
                        public void onFinish() {
                            dismissProgressDialog();
                        }
                    });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        commodity= getIntent().getParcelableExtra("commodity");
        if (commodity!=null){
            etPrice.setText(""+commodity.getGoods_price());
            etStore.setText(""+commodity.getGoods_stock());
            etGoodsName.setText(commodity.getGoods_name());
            etSubGoodsName.setText(commodity.getGoods_remark());
            etStockTip.setText(""+commodity.getInventory_tips());
            etLimite_buy.setText(""+commodity.getLimite_buy());
            // The stored start time is a string of seconds, and an empty one becomes 0, meaning no
            // limit start time.
            limit_time = (StringUtils.isEmpty(commodity.getLimit_start_time()) ? 0 : Long.parseLong(commodity.getLimit_start_time()));
            // Clearing drops the text and resets limit_time to 0. The next save then sends 0, and
            // the next date dialog starts at the current time.
            tvLimit_start_time_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    limit_time_str = "";
                    tvLimit_start_time.setText(limit_time_str);
                    limit_time = 0;
                    tvLimit_start_time_clear.setVisibility(View.GONE);
                }
            });
            // The clear button shows only when a start time exists; showTimePicker shows it again
            // whenever a new time is picked.
            if (limit_time > 0) {
                tvLimit_start_time.setText(DateUtils.timeStampToStr1(Long.parseLong(commodity.getLimit_start_time())));
                tvLimit_start_time_clear.setVisibility(View.VISIBLE);
            }
        }else{
            // Without a commodity there is nothing to edit or send, so the screen closes.
            finish();
        }
    }
    private void showTimePicker() {
        // The listener's hourOfDay and minute parameters shadow the fields of the same name, so
        // the fields only decide where the dialog opens.
        TimePickerDialog timePickerDialog = new TimePickerDialog(CommodityEditActivity.this, new TimePickerDialog.OnTimeSetListener() {//创建TimePickerDialog对象
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                calendarThe = Calendar.getInstance();
                // Joins the picked date and time in the device's default time zone, then divides
                // the milliseconds by 1000. For example, 1,500,000,000,000 ms is stored as
                // 1,500,000,000 seconds.
                calendarThe.set(yearThe, monthThe, dayThe, hourOfDay, minute);
                limit_time = calendarThe.getTimeInMillis() / 1000;
                limit_time_str = DateUtils.timeStampToStr1(limit_time);
                tvLimit_start_time.setText(limit_time_str);
                tvLimit_start_time_clear.setVisibility(View.VISIBLE);
            }
        },
                hourOfDay, //小时
                minute,//分钟
                true // true为24小时制
        );
        timePickerDialog.show();
    }
}
