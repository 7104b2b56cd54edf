/*
 * Fills SuonaPostActivity's six view fields by id from a source view, and unbind nulls them again.
 * findRequiredViewAsType throws if an id is missing or the view has another type, and its message
 * names the field. unbind may run only once: target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.zensaren.adminxtx.ui.activity.suona;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zensaren.adminxtx.R;

public class SuonaPostActivity_ViewBinding implements Unbinder {
    private SuonaPostActivity target;

    @UiThread
    public SuonaPostActivity_ViewBinding(SuonaPostActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // layout can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SuonaPostActivity_ViewBinding(SuonaPostActivity target, View source) {
        this.target = target;

        target.header_left_btn = Utils.findRequiredViewAsType(source, R.id.header_left_btn, "field 'header_left_btn'", ImageButton.class);
        target.header_title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'header_title'", TextView.class);
        target.header_right_label = Utils.findRequiredViewAsType(source, R.id.header_right_label, "field 'header_right_label'", TextView.class);
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.cbIsTop = Utils.findRequiredViewAsType(source, R.id.cbIsTop, "field 'cbIsTop'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local before the field is cleared, so the views can still be
        // nulled on it.
        SuonaPostActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header_left_btn = null;
        target.header_title = null;
        target.header_right_label = null;
        target.etTitle = null;
        target.etContent = null;
        target.cbIsTop = null;
    }
}
