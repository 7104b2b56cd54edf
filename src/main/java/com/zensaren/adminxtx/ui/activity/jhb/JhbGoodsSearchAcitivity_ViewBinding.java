/*
 * Looks up the search activity's back button and search text field in a view tree by resource id
 * and assigns them to the activity's fields, then clears those fields again when unbind is called.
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

public class JhbGoodsSearchAcitivity_ViewBinding implements Unbinder {
  private JhbGoodsSearchAcitivity target;

  @UiThread
  public JhbGoodsSearchAcitivity_ViewBinding(JhbGoodsSearchAcitivity target) {
    // With no view given, the activity's window decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JhbGoodsSearchAcitivity_ViewBinding(JhbGoodsSearchAcitivity target, View source) {
    this.target = target;

    // Throws if the view with this id is absent or is not of the requested class, so the layout
    // must contain both views.
    target.header_left_btn = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'header_left_btn'", ImageButton.class);
    target.header_search_input = Utils.findRequiredViewAsType(source, R.id.header_search_input, "field 'header_search_input'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JhbGoodsSearchAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind call fail at the check above.
    this.target = null;

    target.header_left_btn = null;
    target.header_search_input = null;
  }
}
