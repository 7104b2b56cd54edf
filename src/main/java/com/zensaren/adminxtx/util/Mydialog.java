package com.zensaren.adminxtx.util;

import android.app.Dialog;
import android.content.Context;

import com.zensaren.adminxtx.view.widget.MyProgressDialog;

/** One loading dialog at a time; a new show replaces the previous one. */
public class Mydialog {
    private Dialog dialog;

    public void showProgressDialog(boolean cancelable, String message, Context context) {
        dismissProgressDialog();
        dialog = new MyProgressDialog(context).init(cancelable, message);
        dialog.show();
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
