/*
 * Handles login for a screen whose server depends on a chosen region. onCreate wires the clicks
 * and calls getDomainName, which fetches the region list and sets both URLDomain and the region
 * label. The popup from showDomain can replace that choice through ServiceAdapter's callback. On
 * login, the chosen domain is written to preferences and to MyRetrofit before the presenter is
 * asked to log in, and a successful login arrives through openMainView. domains and URLDomain stay
 * null until the list loads, which blocks both login and the popup.
 */
package com.zensaren.adminxtx.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.entity.Domain;
import com.zensaren.adminxtx.entity.ResultModel;
import com.zensaren.adminxtx.net.retrofit.MyConsumer;
import com.zensaren.adminxtx.net.retrofit.MyRetrofit;
import com.zensaren.adminxtx.net.retrofit.api.UserApi;
import com.zensaren.adminxtx.ui.MVPBaseActivity;
import com.zensaren.adminxtx.ui.activity.main.MainActivity;
import com.zensaren.adminxtx.ui.activity.register.ForgetPasswordActivity;
import com.zensaren.adminxtx.ui.activity.register.Register1Activity;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.PreferenceUtils;
import com.zensaren.adminxtx.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * Login with phone and password after picking a region; the region's domain is saved as "Domain"
 * and applied before the request.
 */
public class LoginActivity extends MVPBaseActivity<LoginViewInterface, LoginPresenter> implements LoginViewInterface, View.OnClickListener {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.header_title)
    TextView tvTitle;
    @BindView(R.id.login_btn)
    Button login_btn;
    @BindView(R.id.tvRegion)
    TextView tvRegion;
    @BindView(R.id.login_go_register)
    TextView login_go_register;
    @BindView(R.id.tvReset)
    TextView tvReset;

    /**
     * The popup currently showing, or null when none is shown; dismissPop relies on the null to
     * act only once.
     */
    private PopupWindow mPopupWindow;
    /**
     * Filled only by a successful region load; while it is null, tapping the region label does
     * nothing.
     */
    List<Domain> domains = null;
    /**
     * The domain of the selected region; while it is null, login stops with a prompt to pick a
     * region.
     */
    String URLDomain = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        tvTitle.setText("登录");
        login_btn.setOnClickListener(this);
        tvRegion.setOnClickListener(this);
        login_go_register.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        // The region list is requested once per creation. If that load fails or the device is
        // offline, URLDomain stays null and every login attempt asks for a region.
        getDomainName();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                String phone = etPhone.getText().toString();
                String password = etPassword.getText().toString();
                // Phone, password and region are checked in that order; the first failure shows
                // its own toast and stops the login.
                if (StringUtils.isEmpty(phone)) {
                    showToast("请填写手机号码");
                    return;
                }
                if (StringUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                if (URLDomain == null) {
                    showToast("请选择地区！");
                    return;
                }
                // Saving the domain first lets the next region load preselect it. Setting it on
                // MyRetrofit makes this login request go to that region's server.
                PreferenceUtils.setPrefString(this, "Domain", URLDomain);
                MyRetrofit.setDomain(URLDomain);
                mPresenter.login(this, phone, password);
                break;
            case R.id.tvRegion:
                if (domains != null) {
                    showDomain(domains);
                }
                break;
            // Both screens preselect the region whose area equals "location".
            case R.id.login_go_register:
                startActivity(new Intent(this, Register1Activity.class)
                        .putExtra("location", tvRegion.getText().toString()));
                break;
            case R.id.tvReset:
                startActivity(new Intent(this, ForgetPasswordActivity.class)
                        .putExtra("location", tvRegion.getText().toString()));
                break;
        }
    }

    /**
     * Callback from LoginViewInterface. finish() removes the login screen, so pressing Back on the
     * main screen does not return here.
     */
    @Override
    public void openMainView() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Loads the region list and preselects the saved domain, or the first entry.
     */
    private void getDomainName() {
        // When the connectivity check fails, no request is made and domains stays null.
        if (NetUtils.isConnectedMes(this)) {
            showProgressDialog(true, "数据加载中...");
            // An empty parameter map is sent. bindToLifecycle ties the request to this activity,
            // and results are delivered on the main thread because they update views.
            MyRetrofit.get(this).create(UserApi.class).getDomainName(new HashMap<String, String>())
                    .compose(this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyConsumer<Domain>() {
                        @Override
                        public void onSucceed(ResultModel<Domain> resultModel) {
                            // Only a status of 1 with a non-null list counts as success; any other
                            // reply shows its message.
                            if (resultModel.getStatus() == 1 && resultModel.getList() != null) {
                                domains = resultModel.getList();
                                // An empty list leaves URLDomain null, so login stays blocked.
                                if (domains.size() == 0) return;
                                String saved = PreferenceUtils.getPrefString(LoginActivity.this, "Domain", "");
                                // Picks the entry whose domain equals the saved one, and otherwise
                                // the first. For example, if the saved domain matches the third
                                // entry, the third entry is selected; if it matches none, the
                                // first is.
                                Domain selected = domains.get(0);
                                for (Domain d : domains) {
                                    if (saved.equals(d.getDomain())) {
                                        selected = d;
                                        break;
                                    }
                                }
                                tvRegion.setText(selected.getArea());
                                URLDomain = selected.getDomain();
                            } else {
                                showToast(resultModel.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            showToast(message);
                        }

                        @Override
                        public void onFinish() {
                            // Closes the progress dialog that was opened before the request.
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Bottom popup listing regions, as on the register screens; the window is dimmed while shown.
     */
    private void showDomain(List<Domain> domains) {
        // The same LayoutParams object is dimmed here and restored in dismissPop, so every close
        // path passes it along.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        View contentView = View.inflate(this, R.layout.service_tel, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // The popup spans the screen width and wraps its height. The focusable flag lets it
        // receive the back key handled below.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // Restores the brightness when the popup closes by itself, for example after a touch
        // outside it.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPop(lp);
            }
        });
        mPopupWindow.showAtLocation((View) findViewById(R.id.activity_home), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // An alpha of 0.3 dims the activity window behind the popup; dismissPop sets it back to 1.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        // Any touch event on the content view closes the popup. Returning false leaves the event
        // unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPop(lp);
                return false;
            }
        });
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and is consumed, so it does not also leave the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPop(lp);
                    return true;
                }
                return false;
            }
        });
        RecyclerView rvService = (RecyclerView) contentView.findViewById(R.id.rvService);
        rvService.setLayoutManager(new LinearLayoutManager(this));
        ServiceAdapter serviceAdapter = new ServiceAdapter(this, domains);
        serviceAdapter.setOnClickListener(new ServiceAdapter.OnClickListener() {
            @Override
            public void onClickListener(String area, String domain) {
                // A picked row replaces both the label and URLDomain; nothing is saved until
                // login.
                tvRegion.setText(area);
                URLDomain = domain;
                dismissPop(lp);
            }
        });
        rvService.setAdapter(serviceAdapter);
        contentView.findViewById(R.id.pop_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(lp);
            }
        });
    }

    /**
     * Does nothing once mPopupWindow is null, so the several close paths undo the dimming only
     * once.
     */
    public void dismissPop(WindowManager.LayoutParams lp) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            mPopupWindow = null;
        }
    }

    /**
     * One row per region; a tap reports the row's area and domain.
     */
    public static class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ItemHolder> {

        Context context;
        List<Domain> list;
        /**
         * Optional; while it is unset, taps on rows do nothing.
         */
        OnClickListener onClickListener;

        public ServiceAdapter(Context context, List<Domain> list) {
            this.context = context;
            this.list = list;
        }

        public void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.layout_domain, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // The Domain is captured at each bind, so a recycled holder's new listener reports the
            // row it now shows.
            final Domain domain = list.get(position);
            holder.tvArea.setText(domain.getArea());
            holder.tvArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClickListener(domain.getArea(), domain.getDomain());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list must be non-null; its size is the row count.
            return list.size();
        }

        public interface OnClickListener {
            void onClickListener(String area, String domain);
        }

        public class ItemHolder extends RecyclerView.ViewHolder {

            TextView tvArea;

            public ItemHolder(View itemView) {
                super(itemView);
                tvArea = (TextView) itemView.findViewById(R.id.tvArea);
            }
        }
    }
}
