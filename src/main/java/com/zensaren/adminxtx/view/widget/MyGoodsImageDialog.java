/*
 * Shows one goods image, loaded from a URL, in a dialog that closes on the back key or an outside
 * touch. init creates the ImageUtil, the image view and the dialog once. Each show asks ImageUtil
 * to put the URL's image into that same view and then displays the dialog. The dialog has no
 * buttons, and its click and dismiss handlers do nothing.
 */
package com.zensaren.adminxtx.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.util.ImageUtil;

public class MyGoodsImageDialog implements View.OnClickListener{
    private static MyGoodsImageDialog INSTANCE;
    private Activity activity=null;
    Dialog loadingDialog;
    ImageView iv;
    ImageUtil imageUtil;
    Toast toast;

    public MyGoodsImageDialog(Activity activity) {
        this.activity = activity;
        init();
    }

    public void init() {
        imageUtil=new ImageUtil();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_goods_image, null);
        iv=(ImageView)view.findViewById(R.id.iv);

        loadingDialog = new Dialog(activity, R.style.MyGoodsCountDialog);
        loadingDialog.setTitle("");
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setCancelable(true);
        // Full width; the height wraps the image.
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    public void show(String url) {
        // The activity passed here is the one given to the constructor, so show must come before
        // release, which sets it to null.
        imageUtil.setGoodsInfoImageView(activity,iv,url);
        loadingDialog.show();
    }

    @Override
    public void onClick(View view) {
    }

    public void release(){
        activity=null;
    }

}
