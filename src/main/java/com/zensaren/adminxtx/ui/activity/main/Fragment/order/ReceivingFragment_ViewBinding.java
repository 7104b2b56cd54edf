/*
 * Binds ReceivingFragment's four @BindView fields to views found by id in the inflated layout, and
 * sets them back to null on unbind. A binding can be cleared only once.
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

public class ReceivingFragment_ViewBinding implements Unbinder {
    private ReceivingFragment target;

    @UiThread
    public ReceivingFragment_ViewBinding(ReceivingFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // field name in the message identifies the failing binding.
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target. llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReceivingFragment target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped first, so later calls see the binding as cleared.
        this.target = null;

        target.ivEmpty =  null;
        target.tvEmpty = null;
        target.llEmpty = null;
        target.mRecyclerView = null;
    }
}
