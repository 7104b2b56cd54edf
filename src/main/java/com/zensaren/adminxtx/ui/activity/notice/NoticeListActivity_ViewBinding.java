/*
 * Finds the list, toolbar and empty-state views of NoticeListActivity by id and stores them in its
 * fields, then clears them again on unbind. The one-argument constructor searches the window's
 * decor view, and findRequiredViewAsType fails with the quoted field name when a view is missing
 * or of the wrong type.
 */
package com.zensaren.adminxtx.ui.activity.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.view.widget.CustomToolbar;

public class NoticeListActivity_ViewBinding implements Unbinder {
    private NoticeListActivity target;

    @UiThread
    public NoticeListActivity_ViewBinding(NoticeListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeListActivity_ViewBinding(NoticeListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview,
                "field 'mRecyclerView'", XRecyclerView.class);
        target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'mytoolbar'", CustomToolbar.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty,
                "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeListActivity target = this.target;
        // target is cleared after the first call, so unbind may run only once and a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mytoolbar = null;
        target.llEmpty = null;
    }
}
