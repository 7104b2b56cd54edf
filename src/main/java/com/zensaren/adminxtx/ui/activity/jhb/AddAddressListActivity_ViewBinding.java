/*
 * Binds AddAddressListActivity's header, empty-state, list and add-button views to its fields and
 * clears them in unbind. Each lookup requires the view to exist with the stated type. unbind may
 * run only once and throws on a second call.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.R;

public class AddAddressListActivity_ViewBinding implements Unbinder {
  private AddAddressListActivity target;

  @UiThread
  public AddAddressListActivity_ViewBinding(AddAddressListActivity target) {
    // Searching from the decor view covers the whole window, so the layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressListActivity_ViewBinding(AddAddressListActivity target, View source) {
    this.target = target;

    // initView uses these three empty-state views to build the list's empty view.
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
    target.header_right_label = Utils.findRequiredViewAsType(source, R.id.header_right_label, "field 'header_right_label'", TextView.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.header_left_btn = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'header_left_btn'", ImageButton.class);
    // The layout id recyclerview maps to the field mRecyclerView; the quoted text names that field
    // in any lookup error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", XRecyclerView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the binding stops referring to the activity before the fields
    // are set to null.
    this.target = null;

    target.ivEmpty = null;
    target.tvEmpty = null;
    target.llEmpty = null;
    target.header_right_label = null;
    target.header_title = null;
    target.header_left_btn = null;
    target.mRecyclerView = null;
    target.btnSubmit = null;
  }
}
