/*
 * Connects each annotated field of CommodityManagerActivity to its view. The constructor finds
 * every view by id in the source view, casts it to the field's type and assigns it. unbind nulls
 * those fields and the stored target, so a second unbind fails instead of silently doing nothing.
 */
package com.zensaren.adminxtx.ui.activity.goods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class CommodityManagerActivity_ViewBinding implements Unbinder {
  private CommodityManagerActivity target;

  @UiThread
  public CommodityManagerActivity_ViewBinding(CommodityManagerActivity target) {
    // With no source given, lookups run against the activity window's decor view, which holds the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityManagerActivity_ViewBinding(CommodityManagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has a different type; the quoted field
    // name identifies which binding failed.
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_left_btn = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'header_left_btn'", ImageButton.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.commodity_manager_tab, "field 'tablayout'", TabLayout.class);
    target.commodity_manager_switch_category = Utils.findRequiredViewAsType(source, R.id.commodity_manager_switch_category, "field 'commodity_manager_switch_category'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.commodity_manager_vp, "field 'viewPager'", ViewPager.class);
    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.commodity_manager_category_layout, "field 'mCategoryLayout'", FrameLayout.class);
    target.mCategoryRecy = Utils.findRequiredViewAsType(source, R.id.commodity_manager_category_recy, "field 'mCategoryRecy'", RecyclerView.class);
    target.commodity_manager_search_input = Utils.findRequiredViewAsType(source, R.id.commodity_manager_search_input, "field 'commodity_manager_search_input'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityManagerActivity target = this.target;
    // Target is cleared before the fields, so any later call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header_title = null;
    target.header_left_btn = null;
    target.tablayout = null;
    target.commodity_manager_switch_category = null;
    target.viewPager = null;
    target.mCategoryLayout = null;
    target.mCategoryRecy = null;
    target.commodity_manager_search_input = null;
  }
}
