/*
 * Base fragment for MVP screens, with the same presenter, dialog and toast handling as
 * MVPBaseActivity, plus ButterKnife binding and lazy loading. initData runs only when the view is
 * ready and the fragment is visible to the user. The view counts as ready once onActivityCreated
 * sets isPrepared, and stops being ready when onDestroyView clears it. Visibility comes from
 * setUserVisibleHint, which sets isVisible. Either event may come first; both call lazyLoad, which
 * checks the two flags.
 */
package com.zensaren.adminxtx.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zensaren.adminxtx.R;
import com.zensaren.adminxtx.ui.Interface.RequestNetInterface;
import com.zensaren.adminxtx.util.NetUtils;
import com.zensaren.adminxtx.util.StringUtils;
import com.zensaren.adminxtx.view.widget.MyProgressDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class MVPBaseFragment<V, T extends BasePresenter<V>> extends RxFragment implements BaseViewInterface {
    protected T mPresenter;
    private Dialog dialog;
    private Unbinder unbinder;
    private boolean isPrepared;
    protected boolean isVisible;
    private Toast toast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before the presenter is attached and initView runs, so initView can use
        // the bound fields.
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attach((V) this);
        }
        initView(savedInstanceState);
        return view;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract T createPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        progressDialogRelease();
    }

    @Override
    public void showProgressDialog(boolean cancelable, String message) {
        if (dialog == null) {
            // getContext must be non-null, so this works only while the fragment is attached.
            dialog = new MyProgressDialog(getContext()).init(cancelable, message);
        } else {
            dialog.dismiss();
        }
        setMessage(message);
        // Outside touches cancel only when cancelable is set. The empty listener replaces a
        // listener set by requestNet.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    @Override
    public void setMessage(String message) {
        TextView loadingText = (TextView) dialog.findViewById(R.id.tv_load_dialog);
        if (!StringUtils.isEmpty(message)) {
            loadingText.setText(message);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loadingText.setText("");
            loadingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void cencelProgressDialog() {
        if (dialog != null)
        dialog.cancel();
    }

    @Override
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        if (!StringUtils.isBlank(message)) {
            toast.show();
        }
    }

    @Override
    public void requestNet(boolean cancelable, final String message, final RequestNetInterface requestNetInterface) {
        // No connection means no dialog and no onMethod call.
        if (NetUtils.isConnectedMes(getContext())) {
            if (dialog == null) {
                dialog = new MyProgressDialog(getContext()).init(cancelable, message);
            } else {
                dialog.dismiss();
            }
            setMessage(message);
            // Outside touches never cancel a request dialog. cancelable governs only the back key.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (requestNetInterface != null) {
                        requestNetInterface.onCancelListener(dialog);
                    }
                }
            });
            dialog.show();
            if (requestNetInterface != null) {
                requestNetInterface.onMethod();
            }
        }
    }

    protected void progressDialogRelease() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view waits for onActivityCreated again before initData runs.
        isPrepared = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so views and the presenter exist before
        // lazyLoad can call initData.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters can call this before the view exists. Say a fragment is on the second
        // page: setUserVisibleHint(false) comes early, onActivityCreated then finds isVisible
        // false and skips loading, and swiping to the page calls setUserVisibleHint(true), which
        // loads.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    private void onVisible() {
        lazyLoad();
    }

    /**
     * Subclass hook for when the fragment is hidden. By default it does nothing.
     */
    protected void onInvisible() {
    }

    /**
     * initData runs again each time the fragment becomes visible while its view exists. It must
     * tolerate repeated calls.
     */
    private void lazyLoad() {
        // Both flags must hold. Whichever of onActivityCreated or setUserVisibleHint(true) comes
        // second triggers the load.
        if (!isVisible || !isPrepared) {
            return;
        }
        //请求数据
        initData();

    }

    /**
     * Subclasses fetch their data here. It is only ever called from lazyLoad.
     */
    protected abstract void initData();
}
