/*
 * Shows a modal message dialog with an optional title, an HTML-formatted body and one OK button,
 * and reports the OK press to a callback supplied by the caller. The constructor inflates the
 * layout and builds the Dialog once. Each show call stores the callback, fills both text views and
 * displays the same Dialog again. The click handler runs the callback and then dismisses.
 */
package com.zensaren.adminxtx.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.util.StringUtils;

public class MyUploadMessageDialog2 implements View.OnClickListener {

    private static MyUploadMessageDialog2 INSTANCE;

    Dialog loadingDialog;
    TextView tvInfo, tvTitle;
    OnCallback onCallback;
    private Activity activity = null;

    public interface OnCallback {
        void onOk();
    }

    public MyUploadMessageDialog2(Activity _activity) {
        this.activity = _activity;
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        View loadingView = LayoutInflater.from(activity).inflate(R.layout.dialog_my_upload_message2, null);
        loadingView.findViewById(R.id.btnOk).setOnClickListener(this);
        tvInfo = loadingView.findViewById(R.id.tvInfo);
        tvTitle = loadingView.findViewById(R.id.tvTitle);
        loadingDialog = new Dialog(activity, R.style.MyGoodsCountDialog);
        loadingDialog.setTitle("");
        loadingDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor a touch outside closes it, so within this class the OK button
        // is the way the dialog closes and the callback is reached.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(loadingView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A later call replaces the stored callback, so only the most recent one runs on OK; a null
     * callback still lets OK dismiss the dialog.
     */
    public void show(String title, String info, OnCallback _onCallback) {
        this.onCallback = _onCallback;
        if (loadingDialog != null) {
            setTextView(title, info);
            loadingDialog.show();
        }
    }

    /**
     * A title that StringUtils reports as empty hides the title view with GONE so it takes no
     * space; the info passes through nullStrToEmpty before HTML parsing, so markup such as
     * <b>3</b> shows 3 in bold.
     */
    private void setTextView(String title, String info) {
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        }
        tvInfo.setText(Html.fromHtml(StringUtils.nullStrToEmpty(info)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                if (onCallback != null) {
                    onCallback.onOk();
                }
                // The callback runs first, while the dialog is still showing, and the dismiss
                // follows even when no callback is set.
                loadingDialog.dismiss();
                break;
        }
    }

}
