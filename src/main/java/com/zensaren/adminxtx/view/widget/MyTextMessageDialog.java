/*
 * Shows a confirmation dialog with an optional title and a read-only message, and calls back only
 * when the user confirms. The constructor builds the view and the dialog once. Each show replaces
 * the stored callback, rewrites the title and message, and displays that same dialog. The OK
 * button invokes onOk and then closes the dialog; cancel, the back key and an outside touch close
 * it without any callback.
 */
package com.zensaren.adminxtx.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.util.StringUtils;

public class MyTextMessageDialog implements View.OnClickListener {
    private static MyTextMessageDialog INSTANCE;
    private Activity activity=null;
    Dialog loadingDialog;
    TextView tvMes;
    OnCallback onCallback;
    TextView tvTitle;


    public MyTextMessageDialog(Activity activity) {
        this.activity = activity;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_my_text_message, null);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnOk).setOnClickListener(this);
        tvMes = (TextView)view.findViewById(R.id.tvMes);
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

    /**
     * An empty or null title is hidden with GONE so it takes no space. The message is set on every
     * call, so text from an earlier show never remains.
     */
    private void setTextView(String title,String message){
        if(!StringUtils.isEmpty(title)){
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        }
        tvMes.setText(StringUtils.nullStrToEmpty(message));
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            if(onCallback!=null){
                // onOk runs before dismiss, while the dialog is still showing; with a null
                // callback the button just closes it.
                onCallback.onOk();
            }
            loadingDialog.dismiss();
        }
        if (view.getId() == R.id.btnCancel) {
            loadingDialog.dismiss();
        }
    }

    public interface OnCallback{
        public void onOk();
    }

}
