/*
 * Connects the activity's view fields to views in its layout and releases them again. The
 * single-argument constructor looks views up under the window's decor view, and the two-argument
 * form fills 20 fields, one per annotated view field, failing with an exception that names the
 * field when a view is missing or has the wrong type. unbind nulls those same fields and marks the
 * binding as used up, so it can run only once. Fields that are not views, such as the order data,
 * id, image helper and dialog, are never touched here.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class JhbOrderDetailActivity_ViewBinding implements Unbinder {
  private JhbOrderDetailActivity target;

  @UiThread
  public JhbOrderDetailActivity_ViewBinding(JhbOrderDetailActivity target) {
    // The decor view holds the whole window, so this form works only after setContentView has
    // installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JhbOrderDetailActivity_ViewBinding(JhbOrderDetailActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view id is absent or the
    // view has a different class.
    target.header_left_btn = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'header_left_btn'", ImageButton.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
    target.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tvDelivery, "field 'tvDelivery'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
    target.tvShrxx = Utils.findRequiredViewAsType(source, R.id.tvShrxx, "field 'tvShrxx'", TextView.class);
    target.tvShrdh = Utils.findRequiredViewAsType(source, R.id.tvShrdh, "field 'tvShrdh'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.llOrderGoods = Utils.findRequiredViewAsType(source, R.id.llOrderGoods, "field 'llOrderGoods'", LinearLayout.class);
    target.tvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tvGoodsCount, "field 'tvGoodsCount'", TextView.class);
    target.tvGoodsAllPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsAllPrice, "field 'tvGoodsAllPrice'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tvFreight, "field 'tvFreight'", TextView.class);
    target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tvAllPrice, "field 'tvAllPrice'", TextView.class);
    target.tvShoppingStatus = Utils.findRequiredViewAsType(source, R.id.tvShoppingStatus, "field 'tvShoppingStatus'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tvPayStatus, "field 'tvPayStatus'", TextView.class);
    target.jhb_order_detail_cancel = Utils.findRequiredViewAsType(source, R.id.jhb_order_detail_cancel, "field 'jhb_order_detail_cancel'", TextView.class);
    target.jhb_order_detail_pay = Utils.findRequiredViewAsType(source, R.id.jhb_order_detail_pay, "field 'jhb_order_detail_pay'", TextView.class);
    target.jhb_order_detail_confirm = Utils.findRequiredViewAsType(source, R.id.jhb_order_detail_confirm, "field 'jhb_order_detail_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before nulling the fields makes a second unbind call throw
    // IllegalStateException instead of silently doing nothing.
    JhbOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be released once the activity is gone.
    target.header_left_btn = null;
    target.header_title = null;
    target.tvOrderNo = null;
    target.tvOrderStatus = null;
    target.tvDelivery = null;
    target.tvRemark = null;
    target.tvOrderTime = null;
    target.tvShrxx = null;
    target.tvShrdh = null;
    target.tvAddress = null;
    target.llOrderGoods = null;
    target.tvGoodsCount = null;
    target.tvGoodsAllPrice = null;
    target.tvFreight = null;
    target.tvAllPrice = null;
    target.tvShoppingStatus = null;
    target.tvPayStatus = null;
    target.jhb_order_detail_cancel = null;
    target.jhb_order_detail_pay = null;
    target.jhb_order_detail_confirm = null;
  }
}
