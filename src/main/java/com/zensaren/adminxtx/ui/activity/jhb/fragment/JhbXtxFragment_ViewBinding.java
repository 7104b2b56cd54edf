/*
 * Binds the four views a JhbXtxFragment needs from its inflated layout into the fragment's fields,
 * and clears them again on unbind so the fragment holds no views after its layout is gone.
 */
package com.zensaren.adminxtx.ui.activity.jhb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class JhbXtxFragment_ViewBinding implements Unbinder {
    private JhbXtxFragment target;

    @UiThread
    public JhbXtxFragment_ViewBinding(JhbXtxFragment target, View source) {
        this.target = target;

        // Each lookup searches source by id and casts to the given type; Butter Knife throws if a
        // required id is missing, so the layout must contain all four.
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'btnLeft'", ImageButton.class);
        target.mCategoryRecy = Utils.findRequiredViewAsType(source, R.id.jhb_xtx_category_recy, "field 'mCategoryRecy'", RecyclerView.class);
        target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);
        target.header_search_layout = Utils.findRequiredViewAsType(source, R.id.header_search_layout, "field 'header_search_layout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JhbXtxFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLeft = null;
        target.mCategoryRecy = null;
        target.flContent = null;
        target.header_search_layout = null;
    }
}
