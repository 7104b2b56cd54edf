/*
 * Builds a loading dialog with an optional message line. Each init call inflates a new layout,
 * makes a new Dialog and returns it for the caller to show and dismiss. The text view found by the
 * latest init is kept in a field. setMessage changes the message of the dialog that init returned,
 * and init must run before it.
 */
package com.zensaren.adminxtx.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.util.StringUtils;

public class MyProgressDialog {
    private Context context = null;
    private TextView tv_load_dialog;

    public MyProgressDialog(Context context) {
        this.context = context;
    }

    public Dialog init(boolean isCancel,String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_load, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        tv_load_dialog = (TextView) v.findViewById(R.id.tv_load_dialog);// 提示文字
        setMessage(msg);

        Dialog mLoadingDialog = new Dialog(context, R.style.mProgressDialog);// 创建自定义样式dialog
        // Outside touches never close the dialog; whether back does depends on isCancel.
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setCancelable(isCancel);// 是否能够返回

        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        mLoadingDialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 设置布局
        return mLoadingDialog;
    }

    public void setMessage(String message) {
        // An empty or null message hides the line with GONE so it takes no space in the layout.
        if (!StringUtils.isEmpty(message)) {
            tv_load_dialog.setText(message);
            tv_load_dialog.setVisibility(View.VISIBLE);
        }else{
            tv_load_dialog.setText("");
            tv_load_dialog.setVisibility(View.GONE);
        }
    }
}
