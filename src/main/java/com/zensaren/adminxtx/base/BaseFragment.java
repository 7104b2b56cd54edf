/*
 * Gives subclass fragments a fixed setup order. The layout is inflated into mRootView without
 * attaching it to the container, and initView works on that fresh view. initData runs only once
 * the host activity has been created. mActivity is captured on attach, so subclasses can use it
 * from initView onward.
 */
package com.zensaren.adminxtx.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflates getLayoutResId into mRootView, then runs initView and, once the activity exists, initData. */
public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, before onCreateView or onActivityCreated, so initView and initData never see
        // it null.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        initView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);
}
