/*
 * Connects an ObligationFragment's empty-state views and its XRecyclerView to ids found in an
 * inflated view, and later detaches them. The constructor fills the four fields. unbind may run
 * only once, because it clears the stored target before nulling the same four fields.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.order;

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

public class ObligationFragment_ViewBinding implements Unbinder {
  private ObligationFragment target;

  @UiThread
  public ObligationFragment_ViewBinding(ObligationFragment target, View source) {
    this.target = target;

    // Each lookup fails when source lacks the id or the view there has another type, so the layout
    // must contain all four ids.
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ObligationFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmpty = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.mRecyclerView = null;
  }
}
