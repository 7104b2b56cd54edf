/*
 * Connects CartListFragment's @BindView fields to views in its inflated layout with ButterKnife,
 * and clears them again on unbind. The constructor looks up each id in the given root view and
 * assigns the typed view to the matching field. unbind sets those same fields to null and can run
 * only once.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.R;

public class CartListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null once unbind has run.
   */
  private CartListFragment target;

  @UiThread
  public CartListFragment_ViewBinding(CartListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type. The quoted
    // field description goes into that error message.
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.header_right_label = Utils.findRequiredViewAsType(source, R.id.header_right_label, "field 'header_right_label'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", XRecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    target.jhb_jhc_select_all_check = Utils.findRequiredViewAsType(source, R.id.jhb_jhc_select_all_check, "field 'jhb_jhc_select_all_check'", CheckBox.class);
    target.jhb_jhc_amount = Utils.findRequiredViewAsType(source, R.id.jhb_jhc_amount, "field 'jhb_jhc_amount'", TextView.class);
    target.jhb_jhc_buy = Utils.findRequiredViewAsType(source, R.id.jhb_jhc_buy, "field 'jhb_jhc_buy'", Button.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartListFragment target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the fragment.
    this.target = null;

    target.ivEmpty = null;
    target.tvEmpty = null;
    target.header_right_label = null;
    target.mRecyclerView = null;
    target.llEmpty = null;
    target.rlRoot = null;
    target.jhb_jhc_select_all_check = null;
    target.jhb_jhc_amount = null;
    target.jhb_jhc_buy = null;
    target.tvTotal = null;
  }
}
