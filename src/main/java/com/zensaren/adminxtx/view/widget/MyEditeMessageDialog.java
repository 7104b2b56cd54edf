/*
 * Shows a dialog with an optional title and an editable text field prefilled by the caller, and
 * reports the edited text on confirm. The constructor builds the view and the dialog once through
 * init. Each show call replaces the stored callback, refreshes the title and field, and displays
 * that same dialog. Only the OK button invokes the callback, with the field's text at that moment;
 * cancel, the back key and an outside touch all close the dialog without it.
 */
package com.zensaren.adminxtx.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.util.StringUtils;

public class MyEditeMessageDialog implements View.OnClickListener {
    private static MyEditeMessageDialog INSTANCE;
    private Activity activity=null;
    Dialog loadingDialog;
    EditText etMes;
    OnCallback onCallback;
    TextView tvTitle;


    public MyEditeMessageDialog(Activity activity) {
        this.activity = activity;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_my_edit_message, null);
        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnOk).setOnClickListener(this);
        etMes = (EditText)view.findViewById(R.id.etMes);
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
     * An empty or null title is hidden with GONE so it takes no space. The field is set on every
     * call, so no text typed during an earlier show remains.
     */
    private void setTextView(String title,String message){
        if(!StringUtils.isEmpty(title)){
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        }

        etMes.setText(StringUtils.nullStrToEmpty(message));
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnOk) {
            if(onCallback!=null){
                // The text is read before dismiss, so the callback gets whatever the user left in
                // the field, which may be empty.
                onCallback.onOk(etMes.getText().toString());
            }
            loadingDialog.dismiss();
        }
        if (view.getId() == R.id.btnCancel) {
            loadingDialog.dismiss();
        }
    }

    public interface OnCallback{
        public void onOk(String content);
    }

}
