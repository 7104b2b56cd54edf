/*
 * Shows a dialog with an optional title and an HTML-formatted message, whose OK and cancel buttons
 * each report to a two-method callback. The constructor builds the view and the dialog once, and
 * setBtnOkText can relabel OK afterwards. Each show replaces the callback, rewrites the title and
 * message, and displays that same dialog. Unlike MyTextMessageDialog, cancel calls onCancel.
 * Closing by the back key or an outside touch calls neither method.
 */
package com.zensaren.adminxtx.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.util.StringUtils;

public class MyUploadMessageDialog implements View.OnClickListener{
    private static MyUploadMessageDialog INSTANCE;
    private Activity activity=null;
    Dialog loadingDialog;
    TextView tvInfo,tvTitle;
    Button btnOk;
    OnCallback onCallback;


    public MyUploadMessageDialog(Activity activity) {
        this.activity = activity;
        init();
    }
    /**
     * The label lasts across show calls, because show rewrites only the title and the message.
     */
    public void setBtnOkText(String text){
        if(btnOk!=null){
            btnOk.setText(text);
        }
    }

    public void init() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_my_upload_message, null);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        btnOk=(Button)view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        tvInfo = (TextView)view.findViewById(R.id.tvInfo);
        tvTitle = (TextView)view.findViewById(R.id.tvTitle);

        loadingDialog = new Dialog(activity, R.style.MyGoodsCountDialog);
        loadingDialog.setTitle("");
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void show(String title,String message,OnCallback onCallback) {
        this.onCallback=onCallback;

        if (loadingDialog != null) {
            setTextView(title,message);
            loadingDialog.show();
        }
    }

    private void setTextView(String title,String message){
        if(!StringUtils.isEmpty(title)){
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        }
        // The message goes through Html.fromHtml, so tags such as <b> or <br> are rendered rather
        // than shown as text. The view is rewritten on every show.
        tvInfo.setText(Html.fromHtml(StringUtils.nullStrToEmpty(message)));
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            if(onCallback!=null){
                onCallback.onOk();
            }
            loadingDialog.dismiss();
        }
        if (view.getId() == R.id.btnCancel) {
            // onCancel fires only for this button; the back key and outside touches skip it.
            if(onCallback!=null){
                onCallback.onCancel();
            }
            loadingDialog.dismiss();
        }
    }

    public interface OnCallback{
        public void onOk();
        public void onCancel();
    }

}
