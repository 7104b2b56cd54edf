/*
 * Base activity for MVP screens. onCreate gets a presenter from createPresenter, attaches this
 * activity as its view, and registers the activity with ActivityManager; onDestroy undoes both and
 * releases the dialog. One Dialog and one Toast are created lazily and reused by
 * showProgressDialog, requestNet, setMessage and the dismiss and cancel calls, so at most one
 * progress dialog is on screen at a time.
 */
package com.zensaren.adminxtx.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.ActivityManager;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.view.widget.MyProgressDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class MVPBaseActivity<V, T extends BasePresenter<V>> extends RxAppCompatActivity implements BaseViewInterface {
    protected T mPresenter;
    private Dialog dialog;
    private Toast toast;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // This cast is unchecked because of erasure. A subclass that does not implement V only
            // fails later, when the presenter uses the view.
            mPresenter.attach((V) this);
        }
        ActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        progressDialogRelease();
    }

    @Override
    public void showToast(String message) {
        // Reusing one Toast swaps its text in place instead of queuing a second toast.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        // A blank message still updates the text but is not shown.
        if (!StringUtils.isBlank(message)) {
            toast.show();
        }
    }

    @Override
    public void requestNet(boolean cancelable, final String message, final RequestNetInterface requestNetInterface) {
        // When there is no connection, no dialog appears and onMethod never runs.
        if (NetUtils.isConnectedMes(this)) {
            if (dialog == null) {
                dialog = new MyProgressDialog(this).init(cancelable, message);
            } else {
                // An existing dialog is dismissed before it is reconfigured, then shown again
                // below.
                dialog.dismiss();
            }
            // This must come after the dialog exists, because setMessage looks up the dialog's
            // text view.
            setMessage(message);
            // Outside touches never cancel a request dialog. Whether the back key cancels depends
            // on cancelable.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(cancelable);
            // Each call replaces the listener, so only the latest request's onCancelListener
            // fires.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (requestNetInterface != null) {
                        requestNetInterface.onCancelListener(dialog);
                    }
                }
            });
            // The dialog is shown before onMethod, so the request starts with the spinner already
            // visible.
            dialog.show();
            if (requestNetInterface != null) {
                requestNetInterface.onMethod();
            }
        }
    }

    @Override
    public void showProgressDialog(boolean cancelable, String message) {
        if (dialog == null) {
            dialog = new MyProgressDialog(this).init(cancelable, message);
        } else {
            dialog.dismiss();
        }
        setMessage(message);
        // Unlike requestNet, a cancelable dialog here also closes on an outside touch. The empty
        // listener replaces any earlier request's listener, so that request is no longer notified.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    @Override
    public void setMessage(String message) {
        // Precondition: the dialog must already exist. Calling this before either show method
        // throws NullPointerException.
        TextView loadingText = (TextView) dialog.findViewById(R.id.tv_load_dialog);
        // An empty message hides the text view rather than leaving a blank line.
        if (!StringUtils.isEmpty(message)) {
            loadingText.setText(message);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loadingText.setText("");
            loadingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void cencelProgressDialog() {
        // cancel(), unlike dismiss(), fires the OnCancelListener, so a pending requestNet caller
        // is notified.
        if (dialog != null)
        dialog.cancel();
    }

    @Override
    public void dismissProgressDialog() {
        // dismiss() does not fire the cancel listener, so callers are not told the request was
        // cancelled.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void progressDialogRelease() {
        // Clearing the field makes the next show build a fresh dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected abstract T createPresenter();

}
