/*
 * Binds OrderSheetActivity's annotated view fields to the views with matching ids, and clears them
 * again on unbind. The constructors fill every field at once, and unbind sets the same fields back
 * to null and may run only once.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class OrderSheetActivity_ViewBinding implements Unbinder {
    /**
     * Kept only to clear the fields in unbind, and set to null there so a second call is detected.
     */
    private OrderSheetActivity target;

    @UiThread
    public OrderSheetActivity_ViewBinding(OrderSheetActivity target) {
        // Uses the window's decor view as the root, so the ids are looked up in the whole content
        // set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderSheetActivity_ViewBinding(OrderSheetActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name appears in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tvOrderTime, "field 'tvOrderTime'", TextView.class);
        target.tvShrxx = Utils.findRequiredViewAsType(source, R.id.tvShrxx, "field 'tvShrxx'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvShrdh = Utils.findRequiredViewAsType(source, R.id.tvShrdh, "field 'tvShrdh'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
        target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", LinearLayout.class);
        target.tvDeliveryMethod = Utils.findRequiredViewAsType(source, R.id.tvDeliveryMethod, "field 'tvDeliveryMethod'", TextView.class);
        target.tvLeaveWord = Utils.findRequiredViewAsType(source, R.id.tvLeaveWord, "field 'tvLeaveWord'", TextView.class);
        target.tvModeOfPayment = Utils.findRequiredViewAsType(source, R.id.tvModeOfPayment, "field 'tvModeOfPayment'", TextView.class);
        target.tvStateOfPayment = Utils.findRequiredViewAsType(source, R.id.tvStateOfPayment, "field 'tvStateOfPayment'", TextView.class);
        target.tvSum = Utils.findRequiredViewAsType(source, R.id.tvSum, "field 'tvSum'", TextView.class);
        target.tvGoodsSL = Utils.findRequiredViewAsType(source, R.id.tvGoodsSL, "field 'tvGoodsSL'", TextView.class);
        target.reItem = Utils.findRequiredViewAsType(source, R.id.reItem, "field 'reItem'", RelativeLayout.class);
        target.Sum = Utils.findRequiredViewAsType(source, R.id.Sum, "field 'Sum'", TextView.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
        target.btnCompile = Utils.findRequiredViewAsType(source, R.id.btnCompile, "field 'btnCompile'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderSheetActivity target = this.target;
        // A second unbind call throws here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Sets each bound field to null so the activity holds no view references after unbinding.
        target.ivBack = null;
        target.tvOrderStatus = null;
        target.tvOrderTime = null;
        target.tvShrxx = null;
        target.tvAddress = null;
        target.tvShrdh = null;
        target.tvOrderNo = null;
        target.line1 = null;
        target.tvDeliveryMethod = null;
        target.tvLeaveWord = null;
        target.tvModeOfPayment = null;
        target.tvStateOfPayment = null;
        target.tvSum = null;
        target.tvGoodsSL = null;
        target.reItem = null;
        target.Sum = null;
        target.btnSubmit = null;
        target.btnCompile = null;
    }
}
