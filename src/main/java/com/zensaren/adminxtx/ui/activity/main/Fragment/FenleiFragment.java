/*
 * Builds a three-column grid of categories and fills it from one network request made when the
 * view is created. getClassify checks connectivity, shows a progress dialog, and asks ClassifyApi
 * for page 0 with size 100. On a status of 1 with a non-null list it hands that list to a new
 * ClassifyAdapter. The request is bound to the fragment lifecycle, runs on the io scheduler and
 * delivers on the main thread, and the dialog is closed from onFinish. The search icon opens
 * SearchActivity with an id extra of 1.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Classify;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.ClassifyApi;
import com.zensaren.adminxtx.ui.activity.main.Fragment.homepage.SearchActivity;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.view.widget.MyProgressDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FenleiFragment extends RxFragment implements View.OnClickListener {

    XRecyclerView mRecyclerView;

    ImageView ivSearch;

    ClassifyAdapter adapter;

    /**
     * Created on the first showProgressDialog call and reused afterwards; setMessage assumes it is
     * already set.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fenlei, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ivSearch = view.findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(this);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        // Pull-to-refresh and load-more are both off, so the single load started in initView is
        // the only request this fragment makes.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setRefreshProgressStyle(9);
        mRecyclerView.setLoadingMoreProgressStyle(9);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // If NetUtils reports no connection, getClassify does nothing, so the grid stays without
        // an adapter until the view is created again.
        getClassify(FenleiFragment.this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch:
                startActivity(new Intent(getContext(), SearchActivity.class).putExtra("id", 1));
                break;
        }
    }

    private void setAdapter(List<Classify> list) {
        adapter = new ClassifyAdapter(getActivity(), list);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * @param rxFragment 用于网络请求中绑定生命周期
     *                   <p>
     *                   获取分类
     */
    private void getClassify(final RxFragment rxFragment) {
        if (NetUtils.isConnectedMes(getActivity())) {
            showProgressDialog(true, "数据加载中...");
            Map<String, String> map = new HashMap<>();
            // Only page 0 with size 100 is ever requested; no later page is fetched because
            // load-more is disabled.
            map.put("page", String.valueOf(0));
            map.put("size", String.valueOf(100));
            MyRetrofit.get(rxFragment.getActivity()).create(ClassifyApi.class).getClassify(map)
                    .compose(rxFragment.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Classify>() {
                        @Override
                        public void onSucceed(ResultModel<Classify> t) {
                            // Status 1 counts as success and any other status shows the server's
                            // message; a successful reply with a null list shows a toast and
                            // leaves the grid as it was.
                            if (t.getStatus() == 1) {
                                if (t.getList() != null) {
                                    mRecyclerView.refreshComplete();
                                    setAdapter(t.getList());
                                } else {
                                    Toast.makeText(rxFragment.getActivity(), "没有更多分类了", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(rxFragment.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(String t) {
                            Toast.makeText(rxFragment.getActivity(), t, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            dismissProgressDialog();
                        }
                    });
        }

    }

    public void showProgressDialog(boolean cancelable, String message) {
        // The first call builds the dialog with the given cancelable flag; later calls dismiss the
        // existing instance and reconfigure it, so the text and both cancel flags follow the
        // latest call.
        if (dialog == null) {
            /**
             * 自定义样式
             */
            dialog = new MyProgressDialog(getContext()).init(cancelable, message);
        } else {
            dialog.dismiss();
        }
        // Must come after the dialog exists, because setMessage looks the label up on it.
        setMessage(message);
        /**
         * 点击屏幕其他地方是否取消
         */
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    public void setMessage(String message) {
        // When StringUtils.isEmpty reports the message empty, the label is cleared and set to GONE
        // so it takes no space; otherwise it shows the text, e.g. "数据加载中...".
        TextView tv_load = (TextView) dialog.findViewById(R.id.tv_load_dialog);
        if (!StringUtils.isEmpty(message)) {
            tv_load.setText(message);
            tv_load.setVisibility(View.VISIBLE);
        } else {
            tv_load.setText("");
            tv_load.setVisibility(View.GONE);
        }
    }


    public void dismissProgressDialog() {
        // 关闭ProgressDialog
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
