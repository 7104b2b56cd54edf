/*
 * Shows the user's delivery addresses and lets them pick one, add one, edit one or delete one.
 * initData loads the list through getAddress, and setData places it into a new JhbAddressAdapter.
 * The adapter's callbacks either return the tapped address to the caller, open AddAddressActivity
 * with request code 1, or ask for confirmation and call delAddress. A successful delete, or a
 * RESULT_OK reply to request 1, reloads the list through getAddress. isEdit comes from the intent
 * and is toggled by the header label; it controls whether the add button shows and is passed to
 * the adapter.
 */
package com.zensaren.adminxtx.ui.activity.jhb;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.adapter.JhbAddressAdapter;
import com.zensaren.adminxtx.base.BaseActivity;
import com.zensaren.adminxtx.entity.JhbAddress;
import com.zensaren.adminxtx.entity.Other;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.SystemBarHelper;
import com.zensaren.adminxtx.view.widget.MyTextMessageDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    /**
     * A new adapter replaces this one on each setData, so it is null until the first successful
     * load.
     */
    JhbAddressAdapter mAdapter; //地址适配器
    @BindView(R.id.header_right_label)
    TextView header_right_label;
    @BindView(R.id.header_title)
    TextView header_title;
    @BindView(R.id.header_left_btn)
    ImageButton header_left_btn;
    @BindView(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @BindView(R.id.btnSubmit)
    Button btnSubmit; //添加地址按钮
    /**
     * Created on the first load, then cleared and refilled in place.
     */
    List<JhbAddress> addresses; //地址列表
    /**
     * Created on the first delete and reused for later ones.
     */
    MyTextMessageDialog myTextMessageDialog;
    /**
     * true shows the add button; false is selection mode, where tapping an address returns it to
     * the caller.
     */
    boolean isEdit = false; //是否是编辑模式。非编辑模式选择地址。

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_recyclerview_jhb_address;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        ivEmpty.setImageResource(R.drawable.ic_def_address);
        tvEmpty.setText("请创建您的收货地址~");
        // The header label's click listener is registered only in selection mode; when the screen
        // opens with isEdit true, the label is hidden and has no listener.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        SystemBarHelper.setStatusBarDarkMode(this);
        header_left_btn.setOnClickListener(this);
        header_title.setText("收货地址");
        header_right_label.setText("管理");
        if (isEdit) {
            btnSubmit.setVisibility(View.VISIBLE);
            header_right_label.setVisibility(View.GONE);
        } else {
            btnSubmit.setVisibility(View.GONE);
            header_right_label.setVisibility(View.VISIBLE);
            header_right_label.setOnClickListener(this);
        }
        btnSubmit.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Pull-to-refresh and load-more are off, so the list changes only through getAddress.
        // llEmpty, set up above with the empty-address image and text, is shown as the empty view.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setEmptyView(llEmpty);

    }

    @Override
    protected void initData() {
        getAddress();
    }

    @Override
    public void onClick(View v) {
        if (R.id.btnSubmit == v.getId()) {
            // Request code 1 matches the check in onActivityResult, so saving a new address
            // triggers a reload.
            startActivityForResult(new Intent(this, AddAddressActivity.class), 1);

        }
        if (R.id.header_right_label == v.getId()) {
            // Flips isEdit, the add button and the label text. If the list has loaded, the adapter
            // gets the new flag and redraws every row.
            if (isEdit) {
                btnSubmit.setVisibility(View.GONE);
                isEdit = false;
                header_right_label.setText("编辑");
            } else {
                btnSubmit.setVisibility(View.VISIBLE);
                isEdit = true;
                header_right_label.setText("完成");
            }
            if (mAdapter != null) {
                mAdapter.setEdit(isEdit);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (R.id.header_left_btn == v.getId()) {
            finish();
        }
    }

    /**
     * A null list gives an empty addresses list. Each call builds a new adapter using the current
     * isEdit.
     */
    private void setData(List<JhbAddress> list) {
        if (addresses == null) {
            addresses = new ArrayList<JhbAddress>();
        } else {
            addresses.clear();
        }
        if (list != null) {
            addresses.addAll(list);
        }
        mAdapter = new JhbAddressAdapter(isEdit, addresses, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new JhbAddressAdapter.OnAddressItemClick() {
            @Override
            public void onClickSelect(JhbAddress address, int pos) {
                // Returns the address under the "JhbAddress" key with RESULT_OK, the same key
                // AddAddressActivity uses, and closes this screen.
                Intent intent = new Intent();
                intent.putExtra("JhbAddress", address);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onClickEdite(JhbAddress address, int pos) {
                Intent intent = new Intent(AddAddressListActivity.this, AddAddressActivity.class);
                // A null address starts AddAddressActivity without the extra, which puts it in
                // create mode.
                if (address != null) {
                    intent.putExtra("JhbAddress", address);
                }
                startActivityForResult(intent, 1);
            }

            @Override
            public void onClickDel(final JhbAddress address, int pos) {
                if (myTextMessageDialog == null) {
                    myTextMessageDialog = new MyTextMessageDialog(AddAddressListActivity.this);
                    myTextMessageDialog.init();

                }
                // The address is final so this callback can use it; the delete request is sent
                // only from onOk.
                myTextMessageDialog.show("提示", "您确认要删除此地址吗？", new MyTextMessageDialog.OnCallback() {
                    @Override
                    public void onOk() {
                        delAddress(address);
                    }
                });


            }
        });
    }

    private void delAddress(JhbAddress address) {
        // The request is sent only when NetUtils reports a connection; otherwise no request is
        // made and no progress dialog is shown.
        if (NetUtils.isConnectedMes(this)) {
            showProgressDialog(false, "");
            Map<String, String> map = new HashMap<>();
            // Only the address id and the token are sent.
            map.put("addressId", address.getAddress_id() + "");

            map.put("token", MyApplication.getInstant().getToken());
            MyRetrofit
                    .get(this)
                    .create(UserApi.class)
                    .delUserAddress(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Other>() {
                        @Override
                        public void onSucceed(ResultModel<Other> model) {
                            if (model == null) {
                                showToast(getString(R.string.server_error_msg));
                                return;
                            }
                            // Status 1 means success. The list is then fetched again rather than
                            // removing the row locally; any other status shows the server's
                            // message.
                            if (model.getStatus() == 1) {
                                //成功。
                                getAddress();
                            } else {
                                showToast(model.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String errMes) {

                        }

                        @Override
                        public void onFinish() {

                            // onFinish closes the progress dialog that was opened before the
                            // request.
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Fetches the list using only the token. Status 1 passes model.getList() to setData; any other
     * status shows the server's message.
     */
    private void getAddress() {
        if (NetUtils.isConnectedMes(this)) {
            showProgressDialog(false, "");

            Map<String, String> map = new HashMap<>();

            map.put("token", MyApplication.getInstant().getToken());
            MyRetrofit
                    .get(this)
                    .create(UserApi.class)
                    .getUserAddressList(map)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<JhbAddress>() {
                        @Override
                        public void onSucceed(ResultModel<JhbAddress> model) {
                            if (model == null) {
                                showToast(getString(R.string.server_error_msg));
                                return;
                            }
                            if (model.getStatus() == 1) {
                                //成功。
                                setData(model.getList());
                            } else {
                                showToast(model.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String errMes) {

                        }

                        @Override
                        public void onFinish() {

                            dismissProgressDialog();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the list; a cancelled add or edit leaves the
        // list unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getAddress();
        }
    }
}
