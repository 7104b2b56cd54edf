/*
 * Base activity without a header: onCreate registers the activity with ActivityManager, sets the
 * subclass layout, binds ButterKnife and runs initView, initListener and initData in that order,
 * with no status bar or Header setup. onDestroy dismisses the progress dialog and removes the
 * activity from ActivityManager. The header callbacks are implemented as defaults, but nothing in
 * this class creates a header to raise them. The Toast, progress dialog and touch and focus
 * helpers behave as in the header-based base.
 */
package com.zensaren.adminxtx.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.view.widget.MyProgressDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseActivity2 extends RxAppCompatActivity implements OnHeaderActionListener, View.OnClickListener {
    /**
     * Created on the first showProgressDialog call and reused afterwards.
     */
    private Dialog dialog;

    private Toast toast;

    /**
     * Each call reuses one Toast; blank info updates its text but skips show.
     */
    public void showToast(String info) {
        if (toast == null) {
            toast = Toast.makeText(BaseActivity2.this, info, Toast.LENGTH_LONG);
        } else {
            toast.setText(info);
        }
        if (!StringUtils.isBlank(info)) {
            toast.show();
        }
    }


    /**
     * The dialog is built once. On repeat calls it is dismissed, reconfigured with the new message
     * and cancel flags, and shown again.
     */
    public void showProgressDialog(boolean isCancel, String message) {
        if (dialog == null) {
            dialog = new MyProgressDialog(this).init(isCancel, message);

        } else {
            dialog.dismiss();
        }
        setMessage(message);
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.setCancelable(isCancel);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    /**
     * Reads the label from the dialog, so showProgressDialog must have run first. An empty message
     * hides the label with GONE.
     */
    public void setMessage(String message) {
        TextView tv = (TextView) dialog.findViewById(R.id.tv_load_dialog);
        if (!StringUtils.isEmpty(message)) {
            tv.setText(message);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setText("");
            tv.setVisibility(View.GONE);
        }
    }

    public void dismissProgressDialog() {
        // A no-op when no dialog exists or it is hidden, so onDestroy can call it without checks.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().pushActivity(this);
        setContentView(getContentViewResId());
        ButterKnife.bind(this);

        // Called in this order after the layout is set and bound, so later hooks can rely on views
        // prepared earlier.
        initView();
        initListener();
        initData();
    }


    protected abstract int getContentViewResId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();

        ActivityManager.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        handleOnClick(v);
    }

    protected void handleOnClick(View v) {
    }

    @Override
    public void onHeaderLeftBtnClick() {
        // The left-button callback acts as back; the rest are empty defaults for subclasses to
        // override.
        onBackPressed();
    }

    @Override
    public void onHeaderCenterTitleClick() {

    }

    @Override
    public void onHeaderRightBtnClick() {

    }

    @Override
    public void onHeaderRightLabelClick() {

    }

    @Override
    public void onSearch(String text) {

    }

    public void startActivity(Class activity) {
        startActivity(new Intent(this, activity));
    }


    public void clearViewFocus(View view, int... ids) {
        // A null view, or null or empty ids, leaves focus unchanged; otherwise the first matching
        // id clears it.
        if (view != null && ids != null && ids.length > 0) {
            for (int id : ids) {
                if (view.getId() == id) {
                    view.clearFocus();
                    return;
                }
            }

        }
    }

    public boolean isFocusEditText(View view, int... ids) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            for (int id : ids) {
                if (editText.getId() == id) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Strict bounds mean a touch exactly on an edge misses: a view at top 50 with height 40
     * accepts y 60 but not y 50 or 90.
     */
    public boolean isTouchView(View[] views, MotionEvent ev) {
        if (views == null || views.length == 0)
            return false;
        int[] location = new int[2];
        for (View view : views) {
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            if (ev.getX() > left && ev.getX() < left + view.getWidth() &&
                    ev.getY() > top && ev.getY() < top + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    public boolean isTouchView(@IdRes int[] ids, MotionEvent ev) {
        int[] location = new int[2];
        for (@IdRes int id : ids) {
            // Ids that resolve to no view in this activity are skipped instead of failing the
            // test.
            View view = findViewById(id);
            if (view != null) {
                view.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                if (ev.getX() > left && ev.getX() < left + view.getWidth() &&
                        ev.getY() > top && ev.getY() < top + view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int[] hideSoftByEditViewIds() {
        return null;
    }

    /**
     * 按下事件过滤哪个View
     */
    public View[] filterViewByIds() {
        return null;
    }
}
