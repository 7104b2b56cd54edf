/*
 * Shows the signed-in user's expense records in a paged list with pull-to-refresh and load-more,
 * plus the current and frozen balances. onCreate inflates the layout and calls initView, which
 * wires the views and sends the first page request; getMoney then fetches the balances
 * independently. Refresh and load-more gestures change the shared page index and call requestData.
 * Its successful results pass through setAdapter into the one data list that ExpenseAdapter also
 * reads. Both requests are bound to the activity's lifecycle, run on an IO thread and deliver on
 * the main thread.
 */
package com.zensaren.adminxtx.ui.activity.main.Fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jakewharton.retrofit2.adapter.rxjava2.Result;
import com.zensaren.adminxtx.MyApplication;
import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Expense;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.entity.UserMoney;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.util.Mydialog;
import com.zensaren.adminxtx.util.NetUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpenseActivity extends RxAppCompatActivity implements XRecyclerView.LoadingListener {


    ImageButton header_left_btn;
    TextView header_title;

    XRecyclerView recyclerView;
    ExpenseAdapter adapter;
    /**
     * Zero-based page index sent with every list request. A refresh resets it to 0, and a
     * load-more that fails or is never sent moves it back by one.
     */
    int page=0;
    /**
     * Number of records requested per page.
     */
    int size=10;
    /**
     * This list object is handed to ExpenseAdapter itself, so clearing or appending here and then
     * notifying changes what the list shows.
     */
    List<Expense> data=new ArrayList<>();
    LinearLayout llEmpty;
    ImageView ivEmpty;
    TextView tvEmpty;
    Mydialog mydialog=new Mydialog();
    TextView tvBalance;
    TextView tvFreeze;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);
        // initView must run before the title is set because initView is what finds header_title.
        // It also sends the first page request, so records and balances load side by side.
        initView();
        header_title.setText("消费记录");
        getMoney(this);
    }
    private void initView() {
        ivEmpty = (ImageView) findViewById(R.id.ivEmpty);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        llEmpty = (LinearLayout) findViewById(R.id.llEmpty);
        ivEmpty.setImageResource(R.drawable.ic_def_order);
        tvEmpty.setText("您还没有相关记录~");

        recyclerView= (XRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingListener(this);
        header_left_btn = (ImageButton) findViewById(R.id.header_left_btn);
        header_title = (TextView) findViewById(R.id.header_title);
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        tvFreeze = (TextView) findViewById(R.id.tvFreeze);
        header_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        requestData(ExpenseActivity.this);
    }


    /**
     * Sends nothing and shows no progress dialog when the network check fails; the indicators are
     * then stopped and a load-more's page is taken back.
     */
    private void requestData(final RxAppCompatActivity rxActivity) {
        if (NetUtils.isConnectedMes(rxActivity)) {
            mydialog.showProgressDialog(true, "数据加载中...", this);
            Map<String,String> map=new HashMap<>();
            // The token comes from the current user, and page and size go as strings. For example,
            // the second load-more after opening sends page=2 and size=10.
            map.put("token",MyApplication.getInstant().getCureentUser().getToken());
            map.put("size",String.valueOf(size));
            map.put("page",String.valueOf(page));
            MyRetrofit.get(rxActivity).create(UserApi.class)
                    .expenseRecordList(map)
                    .compose(rxActivity.<Result<ResultModel<Expense>>>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Expense>(){

                        @Override
                        public void onSucceed(ResultModel<Expense> model) {
                            // Results that arrive after finish() are dropped, so the views of a
                            // closing screen are not touched.
                            if (!rxActivity.isFinishing()) {
                                if (model.getStatus() == 1 && model.getList() != null) {
                                    if (llEmpty.getVisibility() == View.VISIBLE) {
                                        llEmpty.setVisibility(View.GONE);
                                    }
                                    if (recyclerView.getVisibility() == View.GONE) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                    setAdapter(model.getList());
                                } else {
                                    // A non-success status or a missing list shows the empty state
                                    // only when nothing has been loaded yet, so rows from earlier
                                    // pages stay visible. Unlike onFailure, this path leaves page
                                    // unchanged.
                                    if (data == null || data.size() == 0) {
                                        llEmpty.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }

                                }
                            }

                        }
                        @Override
                        public void onFailure(String message) {
                            Toast.makeText(rxActivity, message, Toast.LENGTH_SHORT).show();
                            // Example: a load-more moved page from 1 to 2. On failure it returns
                            // to 1, so the next load-more asks for page 2 again.
                            if (page > 0) page--;
                        }
                        @Override
                        public void onFinish() {
                            // Both indicators are stopped because this callback does not know
                            // whether a refresh or a load-more started the request.
                            mydialog.dismissProgressDialog();
                            if (!rxActivity.isFinishing()) {
                                recyclerView.refreshComplete();
                                recyclerView.loadMoreComplete();
                            }
                        }
                    });

        } else {
            if (page > 0) page--;
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * The first successful result creates the adapter over data and appends without clearing.
     * Later results replace data when page is 0 (a refresh) and append otherwise, then notify the
     * adapter. A null list counts as empty.
     */
    private void setAdapter(List<Expense> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (data == null) {
            data = new ArrayList<>();
        }

        if (adapter == null) {
            data.addAll(list);
            adapter = new ExpenseAdapter(this, data);
            recyclerView.setAdapter(adapter);
        } else {
            if (page == 0) {
                data.clear();
            }
            if (list != null) {
                data.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sent only once, from onCreate, with just the token; the refresh gesture does not repeat it.
     */
    private void getMoney(final RxAppCompatActivity activity){
        Map<String,String> map=new HashMap<>();
        map.put("token", MyApplication.getInstant().getToken());
        MyRetrofit.get(activity)
                .create(UserApi.class)
                .getUserMoney(map)
                .compose(activity.<Result<ResultModel<UserMoney>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyConsumer<UserMoney>() {
                    @Override
                    public void onSucceed(ResultModel<UserMoney> model) {
                        // The two amounts are shown as the server's strings; any other status
                        // shows the server's message instead.
                        if (model.getStatus()==1&&model.getObject()!=null){
                            tvBalance.setText(model.getObject().getUser_money());
                            tvFreeze.setText(model.getObject().getFrozen_money());
                        }else {
                            Toast.makeText(activity,model.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }
    @Override
    public void onRefresh() {
        // Resetting to 0 makes setAdapter clear the old rows when the first page arrives.
        page=0;
        requestData(this);
    }

    @Override
    public void onLoadMore() {
        // The index advances before the request; a request that fails or is not sent takes it back.
        page++;
        requestData(this);
    }
}
