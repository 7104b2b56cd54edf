/*
 * Shows a verification form with a name field and an image area. Tapping the area or its image
 * opens a single-image picker, and onActivityResult shows the chosen file's path as a toast. The
 * submit button opens MainActivity, then passes ActivityManager.finishOtherActivity a list holding
 * the MainActivity instance that ActivityManager reports.
 */
package com.zensaren.adminxtx.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.base.ActivityManager;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.ui.activity.main.MainActivity;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.Utils;
import com.zensaren.adminxtx.view.MyImageLoader;

import java.io.File;
import java.util.ArrayList;

public class SupermarketVerifyActivity extends BaseActivity {
    private Button mSubmitVerify;
    LinearLayout llYYZZ;
    ImageView ivYYZZ;
    EditText etUserName;
    /**
     * Request code used when launching the picker; onActivityResult only accepts results that
     * carry this same code.
     */
    final int IMAGE_PICKER=1;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_supermarket_verify;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ivYYZZ= (ImageView) findViewById(R.id.ivYYZZ);
        etUserName= (EditText) findViewById(R.id.etUserName);
        llYYZZ= (LinearLayout) findViewById(R.id.llYYZZ);
        llYYZZ.setOnClickListener(this);
        ivYYZZ.setOnClickListener(this);
        mHeader.setTitle(getString(R.string.supermarketVerify));
        mSubmitVerify= Utils.findView(this, R.id.submit_supermarket_verify);
    }

    @Override
    protected void initListener() {
        mSubmitVerify.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        switch (v.getId()){
            // The container and the image inside it both open the picker, so a tap anywhere on the
            // area works.
            case R.id.llYYZZ:
                selectImage();
                break;
            case R.id.ivYYZZ:
                selectImage();
                break;
            case R.id.submit_supermarket_verify:
                startActivity(MainActivity.class);
                // The list is an anonymous ArrayList subclass whose initializer block adds its
                // single entry.
                ActivityManager.getInstance().finishOtherActivity(new ArrayList<Activity>(){
                    {
                        add(ActivityManager.getInstance().getActivity(MainActivity.class));
                    }
                });
                break;
        }
    }
    private void selectImage() {
        // Without a connection the picker is not opened, and a network error toast is shown
        // instead.
        if (NetUtils.isConnected(this)) {
            // ImagePicker.getInstance returns a shared instance, so every option is set again
            // before each launch: one image only, camera allowed, an 800 by 800 pixel rectangular
            // crop frame and a 1000 by 1000 pixel saved file.
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setMultiMode(false);
            imagePicker.setImageLoader(new MyImageLoader());   //设置图片加载器
            imagePicker.setShowCamera(true);  //显示拍照按钮
            imagePicker.setCrop(true);        //允许裁剪
            imagePicker.setSaveRectangle(true); //是否按矩形区域保存
            imagePicker.setSelectLimit(1);
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
            imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
            imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
            imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
            imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
            Intent intent = new Intent(this, ImageGridActivity.class);

            startActivityForResult(intent, IMAGE_PICKER);
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports picked items with its own RESULT_CODE_ITEMS rather than RESULT_OK, so
        // any other result code falls through untouched.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // With single mode and a limit of one, only the first item is read; an empty or
                // missing list does nothing.
                if (images != null && images.size() > 0) {
                    ImageItem imageItem = images.get(0);
                    showToast(new File(imageItem.path).getPath());
                }
            }
        }
    }
}
