/*
 * ButterKnife binding for StoreManagerActivity: ButterKnife.bind on the activity builds it, and
 * the constructor looks up the twelve annotated views by id and assigns them to the activity's
 * fields. unbind sets the same twelve fields back to null.
 */
package com.zensaren.adminxtx.ui.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class StoreManagerActivity_ViewBinding implements Unbinder {
  private StoreManagerActivity target;

  @UiThread
  public StoreManagerActivity_ViewBinding(StoreManagerActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the content view
    // must already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreManagerActivity_ViewBinding(StoreManagerActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has another type, so a layout that drops one of these ids breaks onCreate.
    target.header_left_btn = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'header_left_btn'", ImageButton.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.ivShopImg = Utils.findRequiredViewAsType(source, R.id.ivShopImg, "field 'ivShopImg'", ImageView.class);
    target.tvGHTP = Utils.findRequiredViewAsType(source, R.id.tvGHTP, "field 'tvGHTP'", TextView.class);
    target.rlShopName = Utils.findRequiredViewAsType(source, R.id.rlShopName, "field 'rlShopName'", RelativeLayout.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.rlShopLocation = Utils.findRequiredViewAsType(source, R.id.rlShopLocation, "field 'rlShopLocation'", RelativeLayout.class);
    target.tvShopLocation = Utils.findRequiredViewAsType(source, R.id.tvShopLocation, "field 'tvShopLocation'", TextView.class);
    target.rlStore = Utils.findRequiredViewAsType(source, R.id.rlStore, "field 'rlStore'", RelativeLayout.class);
    target.rlShopStatus = Utils.findRequiredViewAsType(source, R.id.rlShopStatus, "field 'rlShopStatus'", RelativeLayout.class);
    target.tvShopStatus = Utils.findRequiredViewAsType(source, R.id.tvShopStatus, "field 'tvShopStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreManagerActivity target = this.target;
    // Target is cleared before the fields, so a second unbind call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views once the bindings
    // are released.
    target.header_left_btn = null;
    target.header_title = null;
    target.ivShopImg = null;
    target.tvGHTP = null;
    target.rlShopName = null;
    target.tvShopName = null;
    target.tvMoney = null;
    target.rlShopLocation = null;
    target.tvShopLocation = null;
    target.rlStore = null;
    target.rlShopStatus = null;
    target.tvShopStatus = null;
  }
}
