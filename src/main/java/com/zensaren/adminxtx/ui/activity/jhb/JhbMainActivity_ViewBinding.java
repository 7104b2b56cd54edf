/*
 * Finds the main activity's bottom navigation bar in a view tree by resource id, assigns it to the
 * activity's field, and nulls that field on unbind.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;

public class JhbMainActivity_ViewBinding implements Unbinder {
  private JhbMainActivity target;

  @UiThread
  public JhbMainActivity_ViewBinding(JhbMainActivity target) {
    // The window decor view is searched, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JhbMainActivity_ViewBinding(JhbMainActivity target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not a BottomNavigationBar.
    target.mBottomTab = Utils.findRequiredViewAsType(source, R.id.jhb_main_bottom_tab, "field 'mBottomTab'", BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JhbMainActivity target = this.target;
    // Bindings can be cleared once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomTab = null;
  }
}
