/*
 * ButterKnife binding for JhbConfirmOrderActivity: the constructor fills each @BindView field by
 * looking up its id under a root view and checking its type. unbind clears those fields again.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class JhbConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its being null is how a second unbind is detected.
   */
  private JhbConfirmOrderActivity target;

  @UiThread
  public JhbConfirmOrderActivity_ViewBinding(JhbConfirmOrderActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JhbConfirmOrderActivity_ViewBinding(JhbConfirmOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type; the quoted field
    // name is used in that error message.
    target.header_left_btn = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'header_left_btn'", ImageButton.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.jhb_confirm_order_no_address_layout = Utils.findRequiredViewAsType(source, R.id.jhb_confirm_order_no_address_layout, "field 'jhb_confirm_order_no_address_layout'", LinearLayout.class);
    target.jhb_confirm_order_address_layout = Utils.findRequiredViewAsType(source, R.id.jhb_confirm_order_address_layout, "field 'jhb_confirm_order_address_layout'", RelativeLayout.class);
    target.jhb_confirm_order_cnee = Utils.findRequiredViewAsType(source, R.id.jhb_confirm_order_cnee, "field 'jhb_confirm_order_cnee'", TextView.class);
    target.jhb_confirm_order_phone = Utils.findRequiredViewAsType(source, R.id.jhb_confirm_order_phone, "field 'jhb_confirm_order_phone'", TextView.class);
    target.jhb_confirm_order_location = Utils.findRequiredViewAsType(source, R.id.jhb_confirm_order_location, "field 'jhb_confirm_order_location'", TextView.class);
    target.llOrderGoods = Utils.findRequiredViewAsType(source, R.id.llOrderGoods, "field 'llOrderGoods'", LinearLayout.class);
    target.jhb_confirm_order_commodity_num = Utils.findRequiredViewAsType(source, R.id.jhb_confirm_order_commodity_num, "field 'jhb_confirm_order_commodity_num'", TextView.class);
    target.jhb_confirm_order_subtotal = Utils.findRequiredViewAsType(source, R.id.jhb_confirm_order_subtotal, "field 'jhb_confirm_order_subtotal'", TextView.class);
    target.jhb_confirm_order_amount = Utils.findRequiredViewAsType(source, R.id.jhb_confirm_order_amount, "field 'jhb_confirm_order_amount'", TextView.class);
    target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tvAllPrice, "field 'tvAllPrice'", TextView.class);
    target.etLY = Utils.findRequiredViewAsType(source, R.id.etLY, "field 'etLY'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target and nulls the member before clearing fields, so a repeated call hits the
    // IllegalStateException below instead of clearing twice.
    JhbConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view reference lets the views be collected even if the activity object itself
    // is still held.
    target.header_left_btn = null;
    target.header_title = null;
    target.jhb_confirm_order_no_address_layout = null;
    target.jhb_confirm_order_address_layout = null;
    target.jhb_confirm_order_cnee = null;
    target.jhb_confirm_order_phone = null;
    target.jhb_confirm_order_location = null;
    target.llOrderGoods = null;
    target.jhb_confirm_order_commodity_num = null;
    target.jhb_confirm_order_subtotal = null;
    target.jhb_confirm_order_amount = null;
    target.tvAllPrice = null;
    target.etLY = null;
    target.btnSubmit = null;
  }
}
