/*
 * ButterKnife binding for OrderSearchAcitivity: the constructors find the back button and the
 * search field by ID and assign them to the activity's fields, and unbind clears those fields
 * again.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class OrderSearchAcitivity_ViewBinding implements Unbinder {
  private OrderSearchAcitivity target;

  @UiThread
  public OrderSearchAcitivity_ViewBinding(OrderSearchAcitivity target) {
    // With no source view given, the activity's decor view is searched, which covers its whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderSearchAcitivity_ViewBinding(OrderSearchAcitivity target, View source) {
    this.target = target;

    target.header_left_btn = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'header_left_btn'", ImageButton.class);
    target.header_search_input = Utils.findRequiredViewAsType(source, R.id.header_search_input, "field 'header_search_input'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderSearchAcitivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_left_btn = null;
    target.header_search_input = null;
  }
}
