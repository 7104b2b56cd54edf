/*
 * Base activity for screens with a header: onCreate registers the activity with ActivityManager,
 * sets the subclass layout, binds ButterKnife, makes the status bar immersive, builds a Header
 * that reports back here, then runs initView, initListener and initData in that order. onDestroy
 * reverses this by dismissing the progress dialog, releasing the header and removing the activity
 * from ActivityManager. One Toast and one progress dialog are created lazily and reused. Helpers
 * test touches and focus against lists of views or ids.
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
import com.zensaren.adminxtx.util.SystemBarHelper;
import com.zensaren.adminxtx.view.widget.MyProgressDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity implements OnHeaderActionListener, View.OnClickListener {
    /**
     * Null until the first showProgressDialog call, and reused after that.
     */
    private Dialog dialog;
    protected Header mHeader;

    private Toast toast;

    /**
     * Blank info still replaces the toast's text but is not shown, so a blank first call creates
     * the Toast without showing it.
     */
    public void showToast(String info) {
        if (toast == null) {
            toast = Toast.makeText(BaseActivity.this, info, Toast.LENGTH_LONG);
        } else {
            toast.setText(info);
        }
        if (!StringUtils.isBlank(info)) {
            toast.show();
        }
    }


    /**
     * Later calls dismiss the existing dialog, reset its text and cancel flags, and show it again.
     * isCancel governs both the back key and touches outside the dialog.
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
     * Needs the dialog created by showProgressDialog. An empty message clears the label and sets
     * it GONE so it takes no space.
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

        SystemBarHelper.immersiveStatusBar(this, 0);
        // Built after setContentView so the header views it looks up by id already exist.
        mHeader = new Header(this);
        mHeader.setOnHeaderActionListener(this);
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

        mHeader.release();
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


    /**
     * Clears focus only if the view's id is listed, stopping at the first match. A null view, or
     * null or empty ids, does nothing.
     */
    public void clearViewFocus(View view, int... ids) {
        if (view != null && ids != null && ids.length > 0) {
            for (int id : ids) {
                if (view.getId() == id) {
                    view.clearFocus();
                    return;
                }
            }

        }
    }

    /**
     * True only for an EditText whose id is in ids, so a TextView with a listed id gives false.
     */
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
     * Compares the event's x and y with each view's screen rectangle using strict bounds. For a
     * view at left 100 with width 200, x 150 is inside but x 100 or 300 is outside.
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

    /**
     * Same test as the View[] overload, but each id is resolved with findViewById and ids with no
     * view are skipped.
     */
    public boolean isTouchView(@IdRes int[] ids, MotionEvent ev) {
        int[] location = new int[2];
        for (@IdRes int id : ids) {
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
