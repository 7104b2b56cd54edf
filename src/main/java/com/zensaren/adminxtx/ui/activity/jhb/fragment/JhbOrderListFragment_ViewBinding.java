/*
 * Butter Knife binder that finds the four views by id in the inflated layout and assigns them to
 * the fragment's package-private fields. Binding fails if any view is missing or has the wrong
 * type. unbind nulls those fields and its own target, so a second unbind throws.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.R;

public class JhbOrderListFragment_ViewBinding implements Unbinder {
  private JhbOrderListFragment target;

  @UiThread
  public JhbOrderListFragment_ViewBinding(JhbOrderListFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class. The string names the field
    // in that error.
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JhbOrderListFragment target = this.target;
    // target is cleared before the fields, so a repeated call fails fast instead of clearing them
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmpty = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.mRecyclerView = null;
  }
}
