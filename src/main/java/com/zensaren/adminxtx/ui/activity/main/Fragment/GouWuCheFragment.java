/*
 * Shows the cart as a vertical list and reloads it from GoodsApi when the view is created and on
 * pull-to-refresh. requestGoodsList sends the stored token and, on a status of 1, passes the
 * returned list to setGoodsList. setGoodsList refills the shared listData and attaches a fresh
 * ShoppingAdapter. A select-all checkbox writes its state into every CartInfo in listData and
 * redraws the adapter. The request is tied to the fragment lifecycle, and onFinish ends the
 * refresh indicator.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.CartInfo;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.GoodsApi;
import com.zensaren.adminxtx.ui.activity.main.Fragment.shopping.ShoppingAdapter;
import com.zensaren.adminxtx.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GouWuCheFragment extends RxFragment {

    XRecyclerView mRecyclerView;
    ShoppingAdapter adapter;
    /**
     * Created on the first setGoodsList and then kept; later loads clear and refill this same
     * list, and it is the list each new ShoppingAdapter reads.
     */
    private List<CartInfo> listData;
    CheckBox checkBox;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_gouwuche, null);
        initView(view);
        // The first load skips the connectivity check that onRefresh makes.
        requestGoodsList(GouWuCheFragment.this, true);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.xRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (NetUtils.isConnectedMes(getContext())) {
                    requestGoodsList(GouWuCheFragment.this, false);
                } else {
                    // Offline, the refresh indicator is stopped at once, since no request is sent
                    // and onFinish will not run to stop it.
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        checkBox = view.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before the first load, listData and adapter are null and toggling changes
                // nothing; afterwards every item, e.g. all three in a three-item cart, gets the
                // same selected value.
                if (listData != null) {
                    for (CartInfo info : listData) {
                        info.setSelected(isChecked);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void requestGoodsList(final RxFragment rxFragment, boolean isCache) {
        Map<String, String> map = new HashMap<>();
        // The cart request carries the token from MyApplication as its only parameter.
        map.put("token", MyApplication.getInstant().getToken());
        MyRetrofit.get(rxFragment.getContext()).create(GoodsApi.class).getCartList(map)
                .compose(rxFragment.<Result<ResultModel<CartInfo>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<CartInfo>() {
                    @Override
                    public void onSucceed(ResultModel<CartInfo> t) {
                        // A reply arriving after the fragment is detached is dropped instead of
                        // touching its views.
                        if (!rxFragment.isDetached()) {
                            if (t.getStatus() == 1) {
                                setGoodsList(t.getList());
                            } else {
                                Toast.makeText(GouWuCheFragment.this.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String t) {
                        Toast.makeText(GouWuCheFragment.this.getActivity(), t, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        mRecyclerView.refreshComplete();
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    public void setGoodsList(List<CartInfo> list) {
        if (listData != null) {
            // Clearing instead of replacing keeps one list instance, and a null list from the
            // server leaves the cart shown as empty.
            listData.clear();
        } else {
            listData = new ArrayList<>();
        }
        if (list != null) {
            listData.addAll(list);
        }
        // A new adapter is attached on every load, so any state held by the previous adapter is
        // dropped.
        adapter = new ShoppingAdapter(getActivity(), listData);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.reset();
        mRecyclerView.refreshComplete();
    }
}
