/*
 * Connects AddAddressActivity's view fields to the views in its layout and clears them again in
 * unbind. The constructor looks up each id in the source view and casts it to the field's type.
 * unbind sets to null each field the constructor filled, so the activity must not use these views
 * after unbinding.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // Searching from the decor view covers the whole window, so the content view must be set
    // before binding, as onCreate does by calling setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not in the view tree or has another type; the
    // quoted field description names the field in that error.
    target.header_left_btn = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'header_left_btn'", ImageButton.class);
    target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
    target.add_address_consignee_input = Utils.findRequiredViewAsType(source, R.id.add_address_consignee_input, "field 'add_address_consignee_input'", EditText.class);
    target.add_address_phone_input = Utils.findRequiredViewAsType(source, R.id.add_address_phone_input, "field 'add_address_phone_input'", EditText.class);
    target.add_address_location_input = Utils.findRequiredViewAsType(source, R.id.add_address_location_input, "field 'add_address_location_input'", EditText.class);
    target.mTowns = Utils.findRequiredViewAsType(source, R.id.add_address_towns, "field 'mTowns'", TextView.class);
    target.mVillage = Utils.findRequiredViewAsType(source, R.id.add_address_village, "field 'mVillage'", TextView.class);
    target.mSelectTowns = Utils.findRequiredViewAsType(source, R.id.add_address_select_towns, "field 'mSelectTowns'", RelativeLayout.class);
    target.mSelectVillage = Utils.findRequiredViewAsType(source, R.id.add_address_select_village, "field 'mSelectVillage'", RelativeLayout.class);
    target.cbIsDefault = Utils.findRequiredViewAsType(source, R.id.cbIsDefault, "field 'cbIsDefault'", CheckBox.class);
    target.mSaveAddress = Utils.findRequiredViewAsType(source, R.id.add_address_save, "field 'mSaveAddress'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so the binding stops referring to the activity.
    this.target = null;

    target.header_left_btn = null;
    target.header_title = null;
    target.add_address_consignee_input = null;
    target.add_address_phone_input = null;
    target.add_address_location_input = null;
    target.mTowns = null;
    target.mVillage = null;
    target.mSelectTowns = null;
    target.mSelectVillage = null;
    target.cbIsDefault = null;
    target.mSaveAddress = null;
  }
}
