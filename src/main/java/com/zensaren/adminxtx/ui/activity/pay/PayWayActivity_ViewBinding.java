/*
 * Binds the nine views that PayWayActivity uses (header button and title, both method rows and
 * their check marks, the confirm button, and the amount and order-number labels) by looking each
 * one up by id and checking its type. unbind nulls them all and may run only once.
 */
package com.zensaren.adminxtx.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class PayWayActivity_ViewBinding implements Unbinder {
  private PayWayActivity target;

  @UiThread
  public PayWayActivity_ViewBinding(PayWayActivity target) {
    // The decor view is the root of the whole window, so every id in the inflated layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayWayActivity_ViewBinding(PayWayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so
    // activity_pay_way must contain all nine ids with these types.
    target.header_left_btn = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'header_left_btn'", ImageButton.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.mPayWxLayout = Utils.findRequiredViewAsType(source, R.id.pay_wx_layout, "field 'mPayWxLayout'", RelativeLayout.class);
    target.pPayAliLayout = Utils.findRequiredViewAsType(source, R.id.pay_ali_layout, "field 'pPayAliLayout'", RelativeLayout.class);
    target.mPayWxSelected = Utils.findRequiredViewAsType(source, R.id.pay_wx_selected, "field 'mPayWxSelected'", ImageView.class);
    target.mPayAliSelected = Utils.findRequiredViewAsType(source, R.id.pay_ali_selected, "field 'mPayAliSelected'", ImageView.class);
    target.mConfirmPayBtn = Utils.findRequiredViewAsType(source, R.id.pay_way_submit, "field 'mConfirmPayBtn'", Button.class);
    target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tvAllPrice, "field 'tvAllPrice'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWayActivity target = this.target;
    // Clearing the target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_left_btn = null;
    target.header_title = null;
    target.mPayWxLayout = null;
    target.pPayAliLayout = null;
    target.mPayWxSelected = null;
    target.mPayAliSelected = null;
    target.mConfirmPayBtn = null;
    target.tvAllPrice = null;
    target.tvOrderNo = null;
  }
}
