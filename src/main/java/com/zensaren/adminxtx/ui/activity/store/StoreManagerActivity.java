/*
 * Store management screen: it shows the store's head image, name, location, open or closed status
 * and the user's balance, and lets the owner change the image, name and status. ButterKnife binds
 * the views in onCreate. The presenter loads user info into onSetData and applies edits through
 * setStoreInfo under the keys store_name, store_status or store_head_img, and the result callbacks
 * update the matching view. A picked and cropped image goes to the presenter's uploadImage, and
 * onUploadMttSucceed passes the returned uri on under store_head_img. The balance comes from a
 * separate getUserMoney request made directly by this activity.
 */
package com.zensaren.adminxtx.ui.activity.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.UserInfo;
import com.zensaren.adminxtx.entity.UserMoney;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.util.ImageUtil;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.view.MyImageLoader;
import com.zensaren.adminxtx.view.widget.MyEditeMessageDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoreManagerActivity extends MVPBaseActivity<StoreManagerInterface, StoreManagerPresenter> implements StoreManagerInterface, View.OnClickListener {
    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;
    @BindView(R.id.header_title)
    TextView header_title;
    @BindView(R.id.ivShopImg)
    ImageView ivShopImg;//店铺头像
    @BindView(R.id.tvGHTP)
    TextView tvGHTP;//更换图像
    @BindView(R.id.rlShopName)
    RelativeLayout rlShopName;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.rlShopLocation)
    RelativeLayout rlShopLocation;
    @BindView(R.id.tvShopLocation)
    TextView tvShopLocation;
    @BindView(R.id.rlStore)
    RelativeLayout rlStore;
    @BindView(R.id.rlShopStatus)
    RelativeLayout rlShopStatus;
    @BindView(R.id.tvShopStatus)
    TextView tvShopStatus;
    /**
     * Labels indexed by store_status: 0 maps to the first label (closed) and 1 to the second
     * (open). The list dialog sends its chosen index back as the new status value.
     */
    String[] storeStaus = new String[]{"打烊", "正常营业"};

    ImageUtil imageUtil;

    /**
     * Request code checked in onActivityResult to recognise the picker's result.
     */
    final int IMAGE_PICKER = 1;
    /**
     * Created on the first name edit and reused after that.
     */
    MyEditeMessageDialog editeMessageDialog;
    /**
     * Null until onSetData receives a value; the status row ignores clicks until then.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_manager);
        ButterKnife.bind(this);
        header_title.setText("店铺管理");
        header_left_btn.setOnClickListener(this);
        tvGHTP.setOnClickListener(this);
        ivShopImg.setOnClickListener(this);
        rlShopName.setOnClickListener(this);
        rlShopLocation.setOnClickListener(this);
        rlShopStatus.setOnClickListener(this);
        // Both loads start here: user info through the presenter and the balance through getMoney.
        mPresenter.getUserInfo(this);
        rlStore.setOnClickListener(this);
        getMoney(this);
    }

    @Override
    public void onClick(View v) {
        // The branches are separate if statements, but each compares against a different id, so at
        // most one runs per click.
        if (v.getId() == R.id.header_left_btn) {
            finish();
        }
        if (v.getId() == R.id.rlShopLocation) {
            showToast("请联系客服修改店铺地址");
        }
        if (v.getId() == R.id.tvGHTP || v.getId() == R.id.ivShopImg) {
            selectImage();
        }
        if (v.getId() == R.id.rlShopName) {
            if (editeMessageDialog == null) {
                editeMessageDialog = new MyEditeMessageDialog(this);
            }
            // Prefills the dialog with the name now shown; an empty entry is rejected before it
            // reaches the presenter.
            editeMessageDialog.show("修改店铺名称", StringUtils.nullStrToEmpty(tvShopName.getText().toString()), new MyEditeMessageDialog.OnCallback() {
                @Override
                public void onOk(String content) {
                    if (StringUtils.isEmpty(content)) {
                        showToast("店铺名称不能为空");
                        return;
                    }
                    mPresenter.setStoreInfo(StoreManagerActivity.this, "store_name", content);
                }
            });
        }
        if (v.getId() == R.id.rlShopStatus && userInfo != null) {
            // Preselects the current status, so the dialog opens on the existing choice.
            showListDialog(userInfo.getStore_status());
        }
        if (v.getId() == R.id.rlStore){

        }
    }
    private void showListDialog(int select) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        // which is the chosen position, 0 or 1, and is sent as the store_status string; the dialog
        // closes right after the request starts.
        builder.setSingleChoiceItems(storeStaus, select, new DialogInterface.OnClickListener() { //设置列表对话框 3 个参数: 1数组资源 2默认显示第几项 3监听事件
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.setStoreInfo(StoreManagerActivity.this, "store_status", which + "");
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts the token from MyApplication and, on status 1 with an object, shows the balance after
     * the yuan sign. Otherwise the server message or the failure text is shown as a toast on the
     * passed activity.
     */
    private void getMoney(final RxAppCompatActivity activity) {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApplication.getInstant().getToken());
        MyRetrofit.get(activity).create(UserApi.class).getUserMoney(map).compose(activity.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyConsumer<UserMoney>() {

            @Override
            public void onSucceed(ResultModel<UserMoney> response) {
                if (response.getStatus() == 1 && response.getObject() != null) {
                    UserMoney bean = response.getObject();
                    tvMoney.setText("￥" + bean.getUser_money());
                } else {
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String err) {
                Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onSetData(UserInfo userInfo) {
        this.userInfo = userInfo;
        // A new ImageUtil is created on each call; onUploadImgSucceed uses this field, so it
        // depends on onSetData having run first.
        imageUtil = new ImageUtil();
        if (userInfo != null) {
            // An empty image path leaves the current image in place.
            if (!StringUtils.isEmpty(userInfo.getStore_head_img())) {
                imageUtil.setStoreHeadImageView(this, ivShopImg, userInfo.getStore_head_img());
            }
            tvShopName.setText(StringUtils.nullStrToEmpty(userInfo.getStore_name()));
            tvShopLocation.setText(StringUtils.nullStrToEmpty(userInfo.getStore_location()));
            // Looks up the label by the status number; for example, 1 shows the second entry.
            tvShopStatus.setText(storeStaus[userInfo.getStore_status()]);
        }
    }

    /**
     * Forwards the uploaded image's uri to the server as store_head_img; the image view is updated
     * in onUploadImgSucceed.
     */
    @Override
    public void onUploadMttSucceed(String uri) {
        //现在把地址保存到服务器
        mPresenter.setStoreInfo(this, "store_head_img", uri);
    }

    @Override
    public void onUploadImgSucceed(String head_img) {
        if (!StringUtils.isEmpty(head_img)) {
            imageUtil.setStoreHeadImageView(this, ivShopImg, head_img);
        }
        showToast("修改成功");
        // Reloads user info so that userInfo and the shown fields match the server after the
        // change.
        mPresenter.getUserInfo(this);
    }

    @Override
    public void onUploadShopNameSucceed(String shopName) {
        tvShopName.setText(shopName);
        showToast("修改成功");
    }

    @Override
    public void onUploadShopLocationSucceed(String result) {

    }

    @Override
    public void onUploadShopStatusSucceed(String result) {
        // "0" shows the closed label and any other value shows the open label, matching the
        // indexes in storeStaus.
        if (result.equals("0")) {
            tvShopStatus.setText("打烊");
        } else {
            tvShopStatus.setText("正常营业");
        }
        showToast("修改成功");
    }

    @Override
    protected StoreManagerPresenter createPresenter() {
        return new StoreManagerPresenter();
    }

    /**
     * Without a connection it only shows a toast. ImagePicker.getInstance returns a shared picker,
     * so each option is set again before every pick: single image, camera allowed, and a
     * rectangular crop saved at 800 by 320 pixels, which is a 5:2 frame.
     */
    private void selectImage() {
        if (!NetUtils.isConnected(this)) {
            showToast(getString(R.string.network_not_connected));
            return;
        }
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setImageLoader(new MyImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(320);
        imagePicker.setOutPutX(800);
        imagePicker.setOutPutY(320);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICKER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports picked items with its own RESULT_CODE_ITEMS rather than RESULT_OK, so
        // the result code is tested first, then the request code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMAGE_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first item is used, in line with the limit of one set in selectImage.
                if (images != null && images.size() > 0) {
                    ImageItem image = images.get(0);
                    mPresenter.uploadImage(this, new File(image.path));
                }
            }
        }
    }
}
