/*
 * Lists community notices in a pull-to-refresh, load-more list, fetching them page by page through
 * NoticeApi.getVillageNewss. The page field is shared by refresh, which resets it to 0, by load
 * more, which raises it, by the request map, and by setAdapter, which uses it to choose between
 * replacing and appending. Results go into the data list, which the adapter holds by reference.
 * Every request shows a progress dialog, and onFinish closes it.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.homepage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Article;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.NoticeApi;
import com.zensaren.adminxtx.util.Mydialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小区公告界面
 */
public class NoticeActivity extends RxAppCompatActivity implements View.OnClickListener {
    ImageView ivBack;
    NoticeAdapter adapter;
    XRecyclerView recyclerView;
    List<Article> data = new ArrayList<>();
    /**
     * Pages count from 0. Page 0 is the first page, and it also tells setAdapter to clear the old
     * rows.
     */
    int page = 0;
    int pageSize=10;
    int itemId=93;
    Mydialog mydialog=new Mydialog();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        recyclerView= (XRecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes setAdapter clear the list before it adds the new first
                // page.
                page=0;
                getNotice(NoticeActivity.this);
                // This runs as soon as the request is started, and the list itself is updated
                // later from onSucceed.
                recyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // page goes up before the request; a failure takes it back, an empty result does
                // not.
                page++;
                getNotice(NoticeActivity.this);
                recyclerView.loadMoreComplete();
            }
        });

        getNotice(this);

    }

    private void getNotice(final RxAppCompatActivity activity) {
        // The map is raw-typed, but every key and value put in it is a String. Example: page 2
        // sends itemId, token, page=2 and pageSize=10.
        Map maps = new HashMap();
        mydialog.showProgressDialog(false,"数据加载中...",this);
        maps.put("itemId",""+itemId);
        maps.put("token",MyApplication.getInstant().getToken());
        maps.put("page", Integer.toString(page));
        maps.put("pageSize", Integer.toString(pageSize));
        MyRetrofit.get(activity)
                .create(NoticeApi.class)
                .getVillageNewss(maps)
                .compose(activity.<Result<ResultModel<Article>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<Article>() {
                    @Override
                    public void onSucceed(ResultModel<Article> resultModel) {
                        if(resultModel.getStatus()==1){
                            // Status 1 with a null list counts as the end of the data. A non-null
                            // list, even an empty one, goes to setAdapter.
                            if(resultModel.getList()!=null)
                                setAdapter(resultModel.getList());
                            else
                                Toast.makeText(activity,"已经到底了！",Toast.LENGTH_SHORT).show();

                        }else{
                            Toast.makeText(activity,resultModel.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // The page > 0 guard keeps a failed first load or refresh at 0.
                        if (page > 0) page--;
                        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        mydialog.dismissProgressDialog();
                    }

                });
    }

    private void setAdapter(List<Article> list) {
        // The first data, or data that is still empty, creates the adapter over the list and
        // returns before the page check. After that page 0 clears the list and other pages append
        // to it. Example: the first load brings 10 rows, then a refresh brings 8, so data is
        // cleared and ends with 8 rows.
        if(adapter==null||data==null||data.size()==0){
            data.addAll(list);
            adapter=new NoticeAdapter(this,data);
            recyclerView.setAdapter(adapter);
            return;
        }
        if(page==0) data.clear();
        if(list!=null){
            data.addAll(list);
            // notifyDataSetChanged redraws every row, since the adapter reads this same list
            // object.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
