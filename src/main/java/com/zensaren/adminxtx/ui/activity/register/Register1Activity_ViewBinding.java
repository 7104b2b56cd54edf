/*
 * Binds the activity's tvRegion field to the TextView with id tvRegion, searching the window's
 * decor view unless another root is passed, and sets that field back to null in unbind.
 */
package com.zensaren.adminxtx.ui.activity.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class Register1Activity_ViewBinding implements Unbinder {
  private Register1Activity target;

  @UiThread
  public Register1Activity_ViewBinding(Register1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Register1Activity_ViewBinding(Register1Activity target, View source) {
    this.target = target;

    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tvRegion, "field 'tvRegion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Register1Activity target = this.target;
    // A second unbind call throws, because target is set to null right after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegion = null;
  }
}
