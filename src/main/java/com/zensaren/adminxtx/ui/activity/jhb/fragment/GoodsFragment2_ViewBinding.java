/*
 * Connects GoodsFragment2's five view fields to views found by id in the inflated layout, and
 * clears them on unbind. Each lookup requires a view of the stated type, and the quoted field name
 * appears in the error when one is absent. After unbind, the fragment's view fields are null.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.R;

public class GoodsFragment2_ViewBinding implements Unbinder {
    private GoodsFragment2 target;

    @UiThread
    public GoodsFragment2_ViewBinding(GoodsFragment2 target, View source) {
        this.target = target;

        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", XRecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsFragment2 target = this.target;
        // Clearing target before nulling the fields lets unbind run only once; a second call
        // throws instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivEmpty = null;
        target.tvEmpty = null;
        target.mRecyclerView = null;
        target.llEmpty = null;
        target.rlRoot = null;
    }
}
